package org.cylavo.cleaner.fragments.optimization;

/**
 * Declares a single void method that accepts an AppKillerFragment for injection.
 */
public interface AppKillerFragment_GeneratedInjector {
  void injectAppKillerFragment(AppKillerFragment appKillerFragment);
}
