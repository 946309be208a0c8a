/*
 * Declares the hook a component uses to fill BatteryMonitorActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface BatteryMonitorActivity_GeneratedInjector {
  void injectBatteryMonitorActivity(BatteryMonitorActivity batteryMonitorActivity);
}
