package org.cylavo.cleaner.fragments.optimization;

public interface CpuScanFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts a CpuScanFragment for injection.
   */
  void injectCpuScanFragment(CpuScanFragment cpuScanFragment);
}
