/*
 * Fills the interstitialAdManager field of an AppInstallScannerActivity from a Dagger provider. A
 * component builds the injector through create or the constructor, which only stores the provider.
 * Each later injectMembers call asks the provider for a value and passes it to the static setter.
 */
package org.cylavo.cleaner.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.InterstitialAdManager;

public final class AppInstallScannerActivity_MembersInjector implements MembersInjector<AppInstallScannerActivity> {
  private final Provider<InterstitialAdManager> interstitialAdManagerProvider;

  public AppInstallScannerActivity_MembersInjector(
      Provider<InterstitialAdManager> interstitialAdManagerProvider) {
    this.interstitialAdManagerProvider = interstitialAdManagerProvider;
  }

  public static MembersInjector<AppInstallScannerActivity> create(
      Provider<InterstitialAdManager> interstitialAdManagerProvider) {
    return new AppInstallScannerActivity_MembersInjector(interstitialAdManagerProvider);
  }

  @Override
  public void injectMembers(AppInstallScannerActivity instance) {
    injectInterstitialAdManager(instance, interstitialAdManagerProvider.get());
  }

  /**
   * The setter is static so other code can set the field without an injector instance. It writes
   * the field directly, so that field must be visible from this package.
   */
  public static void injectInterstitialAdManager(AppInstallScannerActivity instance,
      InterstitialAdManager interstitialAdManager) {
    instance.interstitialAdManager = interstitialAdManager;
  }
}
