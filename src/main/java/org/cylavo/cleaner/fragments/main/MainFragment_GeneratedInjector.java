package org.cylavo.cleaner.fragments.main;

/**
 * Declares a single void method that accepts a MainFragment for injection.
 */
public interface MainFragment_GeneratedInjector {
  void injectMainFragment(MainFragment mainFragment);
}
