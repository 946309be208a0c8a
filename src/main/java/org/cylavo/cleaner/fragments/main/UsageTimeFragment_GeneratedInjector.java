package org.cylavo.cleaner.fragments.main;

/**
 * Declares a single void method that accepts a UsageTimeFragment for injection.
 */
public interface UsageTimeFragment_GeneratedInjector {
  void injectUsageTimeFragment(UsageTimeFragment usageTimeFragment);
}
