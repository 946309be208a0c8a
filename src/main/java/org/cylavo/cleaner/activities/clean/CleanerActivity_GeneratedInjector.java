/*
 * Declares one method a component implements to inject a CleanerActivity's fields.
 */
package org.cylavo.cleaner.activities.clean;

public interface CleanerActivity_GeneratedInjector {
  void injectCleanerActivity(CleanerActivity activity);
}
