/*
 * Hands a CleanerActivity its interstitial ad manager and battery state manager from two Dagger
 * providers stored by the constructor or create. injectMembers reads each provider once per call
 * and writes the results through the static setters, which other code may also call with values it
 * already holds.
 */
package org.cylavo.cleaner.activities.clean;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.InterstitialAdManager;
import org.cylavo.cleaner.util.BatteryStateManager;

public final class CleanerActivity_MembersInjector implements MembersInjector<CleanerActivity> {
  private final Provider<InterstitialAdManager> interstitialAdManagerProvider;

  private final Provider<BatteryStateManager> batteryStateManagerProvider;

  public CleanerActivity_MembersInjector(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<BatteryStateManager> batteryStateManagerProvider) {
    this.interstitialAdManagerProvider = interstitialAdManagerProvider;
    this.batteryStateManagerProvider = batteryStateManagerProvider;
  }

  public static MembersInjector<CleanerActivity> create(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<BatteryStateManager> batteryStateManagerProvider) {
    return new CleanerActivity_MembersInjector(interstitialAdManagerProvider, batteryStateManagerProvider);
  }

  @Override
  public void injectMembers(CleanerActivity instance) {
    // The ad manager is fetched and assigned before the battery manager. If the second provider
    // throws, the activity keeps only the first field.
    injectInterstitialAdManager(instance, interstitialAdManagerProvider.get());
    injectBatteryStateManager(instance, batteryStateManagerProvider.get());
  }

  public static void injectInterstitialAdManager(CleanerActivity instance,
      InterstitialAdManager interstitialAdManager) {
    // A direct write to a field that must be visible to this package. A repeated injection
    // replaces the earlier value.
    instance.interstitialAdManager = interstitialAdManager;
  }

  public static void injectBatteryStateManager(CleanerActivity instance,
      BatteryStateManager batteryStateManager) {
    instance.batteryStateManager = batteryStateManager;
  }
}
