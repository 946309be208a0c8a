/*
 * Declares one method a component implements to inject a SplashActivity's fields.
 */
package org.cylavo.cleaner.activities;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity activity);
}
