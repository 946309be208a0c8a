/*
 * Builds an AppLifecycleHandler with its no-argument constructor, then sets its prefDefaultUtil
 * field through AppLifecycleHandler_MembersInjector's static setter, using one value from the
 * stored provider. Each get() call returns a new handler. newInstance skips the field step,
 * leaving that field unset.
 */
package org.cylavo.cleaner.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppLifecycleHandler_Factory implements Factory<AppLifecycleHandler> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public AppLifecycleHandler_Factory(Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  @Override
  public AppLifecycleHandler get() {
    AppLifecycleHandler instance = newInstance();
    AppLifecycleHandler_MembersInjector.injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
    return instance;
  }

  public static AppLifecycleHandler_Factory create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new AppLifecycleHandler_Factory(prefDefaultUtilProvider);
  }

  public static AppLifecycleHandler newInstance() {
    return new AppLifecycleHandler();
  }
}
