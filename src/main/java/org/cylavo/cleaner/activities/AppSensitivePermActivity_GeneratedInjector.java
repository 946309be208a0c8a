/*
 * Declares the hook a component uses to fill AppSensitivePermActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface AppSensitivePermActivity_GeneratedInjector {
  void injectAppSensitivePermActivity(AppSensitivePermActivity appSensitivePermActivity);
}
