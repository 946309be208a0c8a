/*
 * Fills the prefDefaultUtil field of an AppLifecycleHandler that already exists. injectMembers
 * draws one PrefDefaultUtil from the provider per call and delegates to the static setter.
 * AppLifecycleHandler_Factory uses that same setter after construction, so both paths write the
 * field the same way.
 */
package org.cylavo.cleaner.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppLifecycleHandler_MembersInjector implements MembersInjector<AppLifecycleHandler> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public AppLifecycleHandler_MembersInjector(Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  public static MembersInjector<AppLifecycleHandler> create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new AppLifecycleHandler_MembersInjector(prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(AppLifecycleHandler instance) {
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  public static void injectPrefDefaultUtil(AppLifecycleHandler instance,
      PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
