package org.cylavo.cleaner.fragments.optimization;

public interface AppSelectionFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts an AppSelectionFragment for injection.
   */
  void injectAppSelectionFragment(AppSelectionFragment appSelectionFragment);
}
