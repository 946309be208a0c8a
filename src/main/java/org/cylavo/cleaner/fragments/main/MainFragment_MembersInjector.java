/*
 * Sets a MainFragment's batteryStateManager and prefDefaultUtil fields from two Dagger Providers
 * held since construction. Each injectMembers call fetches one value from each provider and hands
 * it to the matching static setter, which assigns the field directly.
 */
package org.cylavo.cleaner.fragments.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.util.BatteryStateManager;
import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<BatteryStateManager> batteryStateManagerProvider;

  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public MainFragment_MembersInjector(Provider<BatteryStateManager> batteryStateManagerProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.batteryStateManagerProvider = batteryStateManagerProvider;
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<BatteryStateManager> batteryStateManagerProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new MainFragment_MembersInjector(batteryStateManagerProvider, prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // The battery manager is fetched and assigned before the preferences helper; if the first get
    // throws, the second field is left untouched.
    injectBatteryStateManager(instance, batteryStateManagerProvider.get());
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  /**
   * Can be called on its own to set one field without any provider; a null value is stored as is.
   */
  public static void injectBatteryStateManager(MainFragment instance,
      BatteryStateManager batteryStateManager) {
    instance.batteryStateManager = batteryStateManager;
  }

  public static void injectPrefDefaultUtil(MainFragment instance,
      PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
