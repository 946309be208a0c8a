/*
 * Fills the interstitialAdManager and prefDefaultUtil fields of any CommonScanActivity, whatever
 * ViewBinding type it is parameterised with. injectMembers asks both stored providers for values,
 * ad manager first, and writes them through the static setters. Those setters are generic and
 * public, so subclass injectors such as CpuScannerActivity_MembersInjector call them directly to
 * fill these inherited fields.
 */
package org.cylavo.cleaner.activities;

import androidx.viewbinding.ViewBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.InterstitialAdManager;
import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class CommonScanActivity_MembersInjector<VB extends ViewBinding> implements MembersInjector<CommonScanActivity<VB>> {
  private final Provider<InterstitialAdManager> interstitialAdManagerProvider;

  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public CommonScanActivity_MembersInjector(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.interstitialAdManagerProvider = interstitialAdManagerProvider;
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  /**
   * VB is inferred where create is called. The injector uses it only to match
   * CommonScanActivity<VB> and never touches the binding itself.
   */
  public static <VB extends ViewBinding> MembersInjector<CommonScanActivity<VB>> create(
      Provider<InterstitialAdManager> interstitialAdManagerProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new CommonScanActivity_MembersInjector<VB>(interstitialAdManagerProvider, prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(CommonScanActivity<VB> instance) {
    injectInterstitialAdManager(instance, interstitialAdManagerProvider.get());
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  /**
   * Any subclass of CommonScanActivity can be passed here, and VB is inferred from it. This is how
   * the CPU scanner's injector reaches this field.
   */
  public static <VB extends ViewBinding> void injectInterstitialAdManager(
      CommonScanActivity<VB> instance, InterstitialAdManager interstitialAdManager) {
    instance.interstitialAdManager = interstitialAdManager;
  }

  public static <VB extends ViewBinding> void injectPrefDefaultUtil(CommonScanActivity<VB> instance,
      PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
