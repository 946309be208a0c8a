package org.cylavo.cleaner.fragments.optimization;

public interface LargeFileSelectionFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts a LargeFileSelectionFragment for injection.
   */
  void injectLargeFileSelectionFragment(LargeFileSelectionFragment largeFileSelectionFragment);
}
