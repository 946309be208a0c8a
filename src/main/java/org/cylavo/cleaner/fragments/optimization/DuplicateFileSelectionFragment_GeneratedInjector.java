package org.cylavo.cleaner.fragments.optimization;

public interface DuplicateFileSelectionFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts a DuplicateFileSelectionFragment for injection.
   */
  void injectDuplicateFileSelectionFragment(
      DuplicateFileSelectionFragment duplicateFileSelectionFragment);
}
