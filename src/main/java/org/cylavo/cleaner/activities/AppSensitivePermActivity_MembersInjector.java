/*
 * Fills the interstitialAdManager and appsMaster fields of an AppSensitivePermActivity from two
 * Dagger providers. The providers are stored at construction. Each injectMembers call asks both
 * providers for values, ad manager first, and writes them through static setters.
 */
package org.cylavo.cleaner.activities;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.InterstitialAdManager;

public final class AppSensitivePermActivity_MembersInjector implements MembersInjector<AppSensitivePermActivity> {
  private final Provider<InterstitialAdManager> interstitialAdManagerProvider;

  private final Provider<AppsMaster> appsMasterProvider;

  public AppSensitivePermActivity_MembersInjector(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<AppsMaster> appsMasterProvider) {
    this.interstitialAdManagerProvider = interstitialAdManagerProvider;
    this.appsMasterProvider = appsMasterProvider;
  }

  public static MembersInjector<AppSensitivePermActivity> create(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<AppsMaster> appsMasterProvider) {
    return new AppSensitivePermActivity_MembersInjector(interstitialAdManagerProvider, appsMasterProvider);
  }

  @Override
  public void injectMembers(AppSensitivePermActivity instance) {
    // Each call to injectMembers calls get again, so the instance a field receives depends on how
    // the provider's binding is scoped.
    injectInterstitialAdManager(instance, interstitialAdManagerProvider.get());
    injectAppsMaster(instance, appsMasterProvider.get());
  }

  /**
   * Static and public, so a component or test can set this one field directly without running the
   * full injection.
   */
  public static void injectInterstitialAdManager(AppSensitivePermActivity instance,
      InterstitialAdManager interstitialAdManager) {
    instance.interstitialAdManager = interstitialAdManager;
  }

  public static void injectAppsMaster(AppSensitivePermActivity instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }
}
