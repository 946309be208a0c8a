/*
 * Fills three fields of an AppManagerActivity from Dagger providers: the interstitial ad manager,
 * the AppsMaster and the AppUninstallMaster. The constructor and create only store the providers.
 * injectMembers calls get on each provider in turn and hands each value to a static setter that
 * writes one field. Those setters can also be called on their own to set a single field.
 */
package org.cylavo.cleaner.activities;

import common.optimization.data.AppUninstallMaster;
import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.InterstitialAdManager;

public final class AppManagerActivity_MembersInjector implements MembersInjector<AppManagerActivity> {
  private final Provider<InterstitialAdManager> interstitialAdManagerProvider;

  private final Provider<AppsMaster> appsMasterProvider;

  private final Provider<AppUninstallMaster> uninstallMasterProvider;

  /**
   * The providers are stored as given and are not called here, so nothing is obtained from them
   * until injectMembers runs.
   */
  public AppManagerActivity_MembersInjector(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<AppsMaster> appsMasterProvider,
      Provider<AppUninstallMaster> uninstallMasterProvider) {
    this.interstitialAdManagerProvider = interstitialAdManagerProvider;
    this.appsMasterProvider = appsMasterProvider;
    this.uninstallMasterProvider = uninstallMasterProvider;
  }

  public static MembersInjector<AppManagerActivity> create(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<AppsMaster> appsMasterProvider,
      Provider<AppUninstallMaster> uninstallMasterProvider) {
    return new AppManagerActivity_MembersInjector(interstitialAdManagerProvider, appsMasterProvider, uninstallMasterProvider);
  }

  @Override
  public void injectMembers(AppManagerActivity instance) {
    // The fields are filled in this order. If a later provider's get throws, the fields already
    // written stay set and the remaining ones keep their prior values.
    injectInterstitialAdManager(instance, interstitialAdManagerProvider.get());
    injectAppsMaster(instance, appsMasterProvider.get());
    injectUninstallMaster(instance, uninstallMasterProvider.get());
  }

  public static void injectInterstitialAdManager(AppManagerActivity instance,
      InterstitialAdManager interstitialAdManager) {
    instance.interstitialAdManager = interstitialAdManager;
  }

  public static void injectAppsMaster(AppManagerActivity instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }

  /**
   * The value goes into the field named uninstallMaster, which matches the provider's name rather
   * than the AppUninstallMaster type name.
   */
  public static void injectUninstallMaster(AppManagerActivity instance,
      AppUninstallMaster uninstallMaster) {
    instance.uninstallMaster = uninstallMaster;
  }
}
