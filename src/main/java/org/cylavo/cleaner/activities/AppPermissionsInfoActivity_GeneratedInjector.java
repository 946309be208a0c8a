/*
 * Declares the hook a component uses to fill AppPermissionsInfoActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface AppPermissionsInfoActivity_GeneratedInjector {
  void injectAppPermissionsInfoActivity(AppPermissionsInfoActivity appPermissionsInfoActivity);
}
