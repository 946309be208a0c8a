package org.cylavo.cleaner.fragments.optimization;

public interface LargeFileScanFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts a LargeFileScanFragment for injection.
   */
  void injectLargeFileScanFragment(LargeFileScanFragment largeFileScanFragment);
}
