package org.cylavo.cleaner.fragments.optimization;

public interface DuplicateFileScanFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts a DuplicateFileScanFragment for injection.
   */
  void injectDuplicateFileScanFragment(DuplicateFileScanFragment duplicateFileScanFragment);
}
