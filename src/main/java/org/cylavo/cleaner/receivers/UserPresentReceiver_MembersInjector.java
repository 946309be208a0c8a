/*
 * Assigns a PrefDefaultUtil into the prefDefaultUtil field of a UserPresentReceiver that already
 * exists. The constructor and create only keep the provider. Each injectMembers call fetches one
 * value from it and writes it through the static setter, which can also be used directly.
 */
package org.cylavo.cleaner.receivers;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class UserPresentReceiver_MembersInjector implements MembersInjector<UserPresentReceiver> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public UserPresentReceiver_MembersInjector(Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  public static MembersInjector<UserPresentReceiver> create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new UserPresentReceiver_MembersInjector(prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(UserPresentReceiver instance) {
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  public static void injectPrefDefaultUtil(UserPresentReceiver instance,
      PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
