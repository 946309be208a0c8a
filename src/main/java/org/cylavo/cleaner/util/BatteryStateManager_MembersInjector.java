/*
 * Writes a PrefDefaultUtil into the prefDefaultUtil field of a BatteryStateManager. injectMembers
 * fetches one value from the stored provider per call. The static injectPrefDefaultUtil does the
 * assignment, and it is the same setter BatteryStateManager_Factory calls right after constructing
 * an instance, so both paths fill the field identically.
 */
package org.cylavo.cleaner.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class BatteryStateManager_MembersInjector implements MembersInjector<BatteryStateManager> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public BatteryStateManager_MembersInjector(Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  public static MembersInjector<BatteryStateManager> create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new BatteryStateManager_MembersInjector(prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(BatteryStateManager instance) {
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  public static void injectPrefDefaultUtil(BatteryStateManager instance,
      PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
