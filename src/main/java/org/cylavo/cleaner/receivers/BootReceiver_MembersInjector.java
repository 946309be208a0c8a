/*
 * Assigns a PrefDefaultUtil into the prefDefaultUtil field of a BootReceiver that already exists.
 * create and the constructor only store the provider. Nothing is fetched until injectMembers,
 * which calls get() once per call and passes the result to the static setter.
 */
package org.cylavo.cleaner.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public BootReceiver_MembersInjector(Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  public static MembersInjector<BootReceiver> create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new BootReceiver_MembersInjector(prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  public static void injectPrefDefaultUtil(BootReceiver instance,
      PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
