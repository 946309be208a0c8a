/*
 * Fills the batteryStateManager field of a BatteryAboutActivity from a Dagger provider. The
 * provider is kept at construction and asked for a value on every injectMembers call. That value
 * is then written through the static setter.
 */
package org.cylavo.cleaner.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.util.BatteryStateManager;

public final class BatteryAboutActivity_MembersInjector implements MembersInjector<BatteryAboutActivity> {
  private final Provider<BatteryStateManager> batteryStateManagerProvider;

  public BatteryAboutActivity_MembersInjector(
      Provider<BatteryStateManager> batteryStateManagerProvider) {
    this.batteryStateManagerProvider = batteryStateManagerProvider;
  }

  public static MembersInjector<BatteryAboutActivity> create(
      Provider<BatteryStateManager> batteryStateManagerProvider) {
    return new BatteryAboutActivity_MembersInjector(batteryStateManagerProvider);
  }

  @Override
  public void injectMembers(BatteryAboutActivity instance) {
    // This is the only field set here. The activity gets no ad manager from this injector.
    injectBatteryStateManager(instance, batteryStateManagerProvider.get());
  }

  public static void injectBatteryStateManager(BatteryAboutActivity instance,
      BatteryStateManager batteryStateManager) {
    instance.batteryStateManager = batteryStateManager;
  }
}
