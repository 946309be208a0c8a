/*
 * Populates a SplashActivity's appOpenManager and defaultUtil fields from two Dagger providers
 * kept since construction. injectMembers takes one value from each provider in a fixed order and
 * passes it to the matching static setter.
 */
package org.cylavo.cleaner.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.ads.AppOpenManager;
import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<AppOpenManager> appOpenManagerProvider;

  private final Provider<PrefDefaultUtil> defaultUtilProvider;

  public SplashActivity_MembersInjector(Provider<AppOpenManager> appOpenManagerProvider,
      Provider<PrefDefaultUtil> defaultUtilProvider) {
    this.appOpenManagerProvider = appOpenManagerProvider;
    this.defaultUtilProvider = defaultUtilProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<AppOpenManager> appOpenManagerProvider,
      Provider<PrefDefaultUtil> defaultUtilProvider) {
    return new SplashActivity_MembersInjector(appOpenManagerProvider, defaultUtilProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The app-open manager is fetched and assigned before the preference helper. If the first
    // provider throws, neither field is set, and if the second throws, only appOpenManager is set.
    injectAppOpenManager(instance, appOpenManagerProvider.get());
    injectDefaultUtil(instance, defaultUtilProvider.get());
  }

  public static void injectAppOpenManager(SplashActivity instance,
      AppOpenManager appOpenManager) {
    instance.appOpenManager = appOpenManager;
  }

  public static void injectDefaultUtil(SplashActivity instance, PrefDefaultUtil defaultUtil) {
    // This setter writes the activity's field named defaultUtil, not prefDefaultUtil as in the
    // other injectors, so it must follow a rename of that field.
    instance.defaultUtil = defaultUtil;
  }
}
