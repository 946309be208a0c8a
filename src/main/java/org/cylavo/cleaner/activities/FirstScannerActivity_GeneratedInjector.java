/*
 * Declares the hook a component uses to fill FirstScannerActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface FirstScannerActivity_GeneratedInjector {
  void injectFirstScannerActivity(FirstScannerActivity firstScannerActivity);
}
