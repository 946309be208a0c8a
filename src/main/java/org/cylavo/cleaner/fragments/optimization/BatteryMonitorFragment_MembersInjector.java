/*
 * Sets a BatteryMonitorFragment's appsMaster and batteryStateManager fields from two Dagger
 * Providers held since construction. Each injectMembers call fetches one value from each provider
 * and passes it to the matching static setter, which writes the field directly.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.util.BatteryStateManager;

public final class BatteryMonitorFragment_MembersInjector implements MembersInjector<BatteryMonitorFragment> {
  private final Provider<AppsMaster> appsMasterProvider;

  private final Provider<BatteryStateManager> batteryStateManagerProvider;

  public BatteryMonitorFragment_MembersInjector(Provider<AppsMaster> appsMasterProvider,
      Provider<BatteryStateManager> batteryStateManagerProvider) {
    this.appsMasterProvider = appsMasterProvider;
    this.batteryStateManagerProvider = batteryStateManagerProvider;
  }

  public static MembersInjector<BatteryMonitorFragment> create(
      Provider<AppsMaster> appsMasterProvider,
      Provider<BatteryStateManager> batteryStateManagerProvider) {
    // Static factory that does the same as the constructor but returns the MembersInjector
    // interface type.
    return new BatteryMonitorFragment_MembersInjector(appsMasterProvider, batteryStateManagerProvider);
  }

  @Override
  public void injectMembers(BatteryMonitorFragment instance) {
    // The apps value is fetched and assigned first; if that get throws, batteryStateManager is
    // never fetched or set.
    injectAppsMaster(instance, appsMasterProvider.get());
    injectBatteryStateManager(instance, batteryStateManagerProvider.get());
  }

  public static void injectAppsMaster(BatteryMonitorFragment instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }

  /**
   * Can be used alone to set the field without a provider; a null value is stored as is.
   */
  public static void injectBatteryStateManager(BatteryMonitorFragment instance,
      BatteryStateManager batteryStateManager) {
    instance.batteryStateManager = batteryStateManager;
  }
}
