/*
 * Declares the hook a component uses to fill BatteryScannerActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface BatteryScannerActivity_GeneratedInjector {
  void injectBatteryScannerActivity(BatteryScannerActivity batteryScannerActivity);
}
