/*
 * Fills a CpuScannerActivity's fields from three Dagger providers. Two of the fields,
 * interstitialAdManager and prefDefaultUtil, are set through CommonScanActivity_MembersInjector's
 * static setters, which accept this activity because it is a CommonScanActivity. The third,
 * launchedAppsMaster, is set by this class's own setter. The constructor only stores the
 * providers, and all values are fetched when injectMembers runs.
 */
package org.cylavo.cleaner.activities;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.InterstitialAdManager;
import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class CpuScannerActivity_MembersInjector implements MembersInjector<CpuScannerActivity> {
  private final Provider<InterstitialAdManager> interstitialAdManagerProvider;

  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  private final Provider<AppsMaster> launchedAppsMasterProvider;

  /**
   * All three parameters have different types, so passing them in the wrong order fails to compile
   * rather than injecting the wrong object.
   */
  public CpuScannerActivity_MembersInjector(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider,
      Provider<AppsMaster> launchedAppsMasterProvider) {
    this.interstitialAdManagerProvider = interstitialAdManagerProvider;
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
    this.launchedAppsMasterProvider = launchedAppsMasterProvider;
  }

  public static MembersInjector<CpuScannerActivity> create(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider,
      Provider<AppsMaster> launchedAppsMasterProvider) {
    return new CpuScannerActivity_MembersInjector(interstitialAdManagerProvider, prefDefaultUtilProvider, launchedAppsMasterProvider);
  }

  @Override
  public void injectMembers(CpuScannerActivity instance) {
    // The base-class fields are filled first through the base injector's setters, so both
    // injectors share one write path for them. The subclass's own field is filled last.
    CommonScanActivity_MembersInjector.injectInterstitialAdManager(instance, interstitialAdManagerProvider.get());
    CommonScanActivity_MembersInjector.injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
    injectLaunchedAppsMaster(instance, launchedAppsMasterProvider.get());
  }

  /**
   * The field is typed as AppsMaster, the same type that sibling injectors store in fields named
   * appsMaster.
   */
  public static void injectLaunchedAppsMaster(CpuScannerActivity instance,
      AppsMaster launchedAppsMaster) {
    instance.launchedAppsMaster = launchedAppsMaster;
  }
}
