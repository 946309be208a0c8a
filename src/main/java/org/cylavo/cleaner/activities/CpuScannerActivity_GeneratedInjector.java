/*
 * Declares the hook a component uses to fill CpuScannerActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface CpuScannerActivity_GeneratedInjector {
  void injectCpuScannerActivity(CpuScannerActivity cpuScannerActivity);
}
