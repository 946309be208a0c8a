/*
 * Declares one method a component implements to inject a CleanProcessActivity's fields.
 */
package org.cylavo.cleaner.activities.clean;

public interface CleanProcessActivity_GeneratedInjector {
  void injectCleanProcessActivity(CleanProcessActivity activity);
}
