/*
 * Declares one method a component implements to inject a MainActivity's fields.
 */
package org.cylavo.cleaner.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity activity);
}
