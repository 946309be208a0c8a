package org.cylavo.cleaner.fragments.optimization;

public interface BoostFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts a BoostFragment for injection.
   */
  void injectBoostFragment(BoostFragment boostFragment);
}
