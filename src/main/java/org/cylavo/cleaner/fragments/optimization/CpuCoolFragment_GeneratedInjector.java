package org.cylavo.cleaner.fragments.optimization;

public interface CpuCoolFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts a CpuCoolFragment for injection.
   */
  void injectCpuCoolFragment(CpuCoolFragment cpuCoolFragment);
}
