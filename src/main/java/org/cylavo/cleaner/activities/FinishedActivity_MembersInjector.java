/*
 * Fills three fields of a FinishedActivity, prefDefaultUtil, appsUtil and interstitialAdManager,
 * from Dagger providers in that order. The constructor and create only keep the providers.
 * injectMembers fetches one value from each provider and writes it through a static setter per
 * field. If a later provider's get throws, the earlier fields stay written.
 */
package org.cylavo.cleaner.activities;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.InterstitialAdManager;
import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class FinishedActivity_MembersInjector implements MembersInjector<FinishedActivity> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  /**
   * Supplies an AppsMaster, but the field it fills on the activity is named appsUtil.
   */
  private final Provider<AppsMaster> appsUtilProvider;

  private final Provider<InterstitialAdManager> interstitialAdManagerProvider;

  /**
   * The argument order here differs from most sibling injectors, with prefDefaultUtil first. The
   * distinct types keep a swapped argument from compiling.
   */
  public FinishedActivity_MembersInjector(Provider<PrefDefaultUtil> prefDefaultUtilProvider,
      Provider<AppsMaster> appsUtilProvider,
      Provider<InterstitialAdManager> interstitialAdManagerProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
    this.appsUtilProvider = appsUtilProvider;
    this.interstitialAdManagerProvider = interstitialAdManagerProvider;
  }

  public static MembersInjector<FinishedActivity> create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider, Provider<AppsMaster> appsUtilProvider,
      Provider<InterstitialAdManager> interstitialAdManagerProvider) {
    return new FinishedActivity_MembersInjector(prefDefaultUtilProvider, appsUtilProvider, interstitialAdManagerProvider);
  }

  @Override
  public void injectMembers(FinishedActivity instance) {
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
    injectAppsUtil(instance, appsUtilProvider.get());
    injectInterstitialAdManager(instance, interstitialAdManagerProvider.get());
  }

  public static void injectPrefDefaultUtil(FinishedActivity instance,
      PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }

  /**
   * The parameter type is AppsMaster even though the name says util, so callers must pass an
   * AppsMaster.
   */
  public static void injectAppsUtil(FinishedActivity instance, AppsMaster appsUtil) {
    instance.appsUtil = appsUtil;
  }

  public static void injectInterstitialAdManager(FinishedActivity instance,
      InterstitialAdManager interstitialAdManager) {
    instance.interstitialAdManager = interstitialAdManager;
  }
}
