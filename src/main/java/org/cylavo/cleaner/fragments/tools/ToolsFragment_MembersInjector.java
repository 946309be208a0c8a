/*
 * Assigns a PrefDefaultUtil and a BatteryStateManager into the fields of a ToolsFragment that
 * already exists. The object keeps one provider per dependency. On each call, injectMembers pulls
 * a value from each provider and hands it to the matching static setter, which writes the field
 * directly. Those setters can also be called on their own with values obtained some other way.
 */
package org.cylavo.cleaner.fragments.tools;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.util.BatteryStateManager;
import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class ToolsFragment_MembersInjector implements MembersInjector<ToolsFragment> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  private final Provider<BatteryStateManager> batteryStateManagerProvider;

  public ToolsFragment_MembersInjector(Provider<PrefDefaultUtil> prefDefaultUtilProvider,
      Provider<BatteryStateManager> batteryStateManagerProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
    this.batteryStateManagerProvider = batteryStateManagerProvider;
  }

  public static MembersInjector<ToolsFragment> create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider,
      Provider<BatteryStateManager> batteryStateManagerProvider) {
    return new ToolsFragment_MembersInjector(prefDefaultUtilProvider, batteryStateManagerProvider);
  }

  @Override
  public void injectMembers(ToolsFragment instance) {
    // Preferences are assigned before the battery manager. Each get() runs at this moment, so how
    // the providers are scoped decides whether the fragment shares these objects with others.
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
    injectBatteryStateManager(instance, batteryStateManagerProvider.get());
  }

  public static void injectPrefDefaultUtil(ToolsFragment instance, PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }

  public static void injectBatteryStateManager(ToolsFragment instance,
      BatteryStateManager batteryStateManager) {
    instance.batteryStateManager = batteryStateManager;
  }
}
