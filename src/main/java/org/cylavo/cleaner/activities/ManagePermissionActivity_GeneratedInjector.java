/*
 * Declares one method a component implements to inject a ManagePermissionActivity's fields.
 */
package org.cylavo.cleaner.activities;

public interface ManagePermissionActivity_GeneratedInjector {
  void injectManagePermissionActivity(ManagePermissionActivity activity);
}
