package org.cylavo.cleaner.fragments.optimization;

public interface AppSensitivePermScanFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts an AppSensitivePermScanFragment for injection.
   */
  void injectAppSensitivePermScanFragment(AppSensitivePermScanFragment appSensitivePermScanFragment);
}
