/*
 * Declares the hook a component uses to fill AppInstallScannerActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface AppInstallScannerActivity_GeneratedInjector {
  void injectAppInstallScannerActivity(AppInstallScannerActivity appInstallScannerActivity);
}
