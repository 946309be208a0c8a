/*
 * Declares the hook a component uses to fill BatteryAboutActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface BatteryAboutActivity_GeneratedInjector {
  void injectBatteryAboutActivity(BatteryAboutActivity batteryAboutActivity);
}
