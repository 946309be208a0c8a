/*
 * Fills the interstitialAdManager field of a FirstScannerActivity from a Dagger provider. The
 * constructor stores the provider and does not call it. Each injectMembers call asks the provider
 * for a value and writes it through the static setter.
 */
package org.cylavo.cleaner.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.InterstitialAdManager;

public final class FirstScannerActivity_MembersInjector implements MembersInjector<FirstScannerActivity> {
  private final Provider<InterstitialAdManager> interstitialAdManagerProvider;

  public FirstScannerActivity_MembersInjector(
      Provider<InterstitialAdManager> interstitialAdManagerProvider) {
    this.interstitialAdManagerProvider = interstitialAdManagerProvider;
  }

  public static MembersInjector<FirstScannerActivity> create(
      Provider<InterstitialAdManager> interstitialAdManagerProvider) {
    return new FirstScannerActivity_MembersInjector(interstitialAdManagerProvider);
  }

  @Override
  public void injectMembers(FirstScannerActivity instance) {
    injectInterstitialAdManager(instance, interstitialAdManagerProvider.get());
  }

  /**
   * The setter is public and static, so the field can be set without building an injector, for
   * example with a hand-made manager.
   */
  public static void injectInterstitialAdManager(FirstScannerActivity instance,
      InterstitialAdManager interstitialAdManager) {
    instance.interstitialAdManager = interstitialAdManager;
  }
}
