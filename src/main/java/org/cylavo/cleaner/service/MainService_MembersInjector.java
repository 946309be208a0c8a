/*
 * Assigns a PrefDefaultUtil into the prefDefaultUtil field of a MainService that already exists.
 * The provider is stored at construction and queried only when injectMembers runs, once per call.
 * The static setter performs the actual field write.
 */
package org.cylavo.cleaner.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class MainService_MembersInjector implements MembersInjector<MainService> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public MainService_MembersInjector(Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  public static MembersInjector<MainService> create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new MainService_MembersInjector(prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(MainService instance) {
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  public static void injectPrefDefaultUtil(MainService instance, PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
