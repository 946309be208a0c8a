package org.cylavo.cleaner.fragments.optimization;

public interface AppSelectionFragmentSP_GeneratedInjector {
  /**
   * Declares a single void method that accepts an AppSelectionFragmentSP for injection.
   */
  void injectAppSelectionFragmentSP(AppSelectionFragmentSP appSelectionFragmentSP);
}
