package org.cylavo.cleaner.fragments.optimization;

public interface BatteryScanFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts a BatteryScanFragment for injection.
   */
  void injectBatteryScanFragment(BatteryScanFragment batteryScanFragment);
}
