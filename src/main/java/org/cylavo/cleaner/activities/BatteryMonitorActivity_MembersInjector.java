/*
 * Fills the interstitialAdManager field of a BatteryMonitorActivity from a Dagger provider. The
 * constructor and create just store the provider. injectMembers fetches a value and hands it to
 * the static setter, which writes the field directly.
 */
package org.cylavo.cleaner.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.InterstitialAdManager;

public final class BatteryMonitorActivity_MembersInjector implements MembersInjector<BatteryMonitorActivity> {
  private final Provider<InterstitialAdManager> interstitialAdManagerProvider;

  public BatteryMonitorActivity_MembersInjector(
      Provider<InterstitialAdManager> interstitialAdManagerProvider) {
    this.interstitialAdManagerProvider = interstitialAdManagerProvider;
  }

  public static MembersInjector<BatteryMonitorActivity> create(
      Provider<InterstitialAdManager> interstitialAdManagerProvider) {
    return new BatteryMonitorActivity_MembersInjector(interstitialAdManagerProvider);
  }

  @Override
  public void injectMembers(BatteryMonitorActivity instance) {
    injectInterstitialAdManager(instance, interstitialAdManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package.
   */
  public static void injectInterstitialAdManager(BatteryMonitorActivity instance,
      InterstitialAdManager interstitialAdManager) {
    instance.interstitialAdManager = interstitialAdManager;
  }
}
