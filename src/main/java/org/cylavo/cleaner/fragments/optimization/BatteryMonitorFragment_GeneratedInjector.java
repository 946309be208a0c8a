package org.cylavo.cleaner.fragments.optimization;

public interface BatteryMonitorFragment_GeneratedInjector {
  /**
   * Declares a single void method that accepts a BatteryMonitorFragment for injection.
   */
  void injectBatteryMonitorFragment(BatteryMonitorFragment batteryMonitorFragment);
}
