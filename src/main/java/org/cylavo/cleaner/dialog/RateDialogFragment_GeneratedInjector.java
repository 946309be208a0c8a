/*
 * Declares a single void method that accepts a RateDialogFragment for injection.
 */
package org.cylavo.cleaner.dialog;

public interface RateDialogFragment_GeneratedInjector {
  void injectRateDialogFragment(RateDialogFragment rateDialogFragment);
}
