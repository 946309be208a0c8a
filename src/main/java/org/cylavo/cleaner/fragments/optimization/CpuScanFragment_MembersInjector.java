/*
 * Sets a CpuScanFragment's appsMaster field from a Dagger Provider held since construction. Each
 * injectMembers call asks the provider for a value and passes it to the static setter.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CpuScanFragment_MembersInjector implements MembersInjector<CpuScanFragment> {
  private final Provider<AppsMaster> appsMasterProvider;

  public CpuScanFragment_MembersInjector(Provider<AppsMaster> appsMasterProvider) {
    this.appsMasterProvider = appsMasterProvider;
  }

  public static MembersInjector<CpuScanFragment> create(
      Provider<AppsMaster> appsMasterProvider) {
    return new CpuScanFragment_MembersInjector(appsMasterProvider);
  }

  @Override
  public void injectMembers(CpuScanFragment instance) {
    injectAppsMaster(instance, appsMasterProvider.get());
  }

  /**
   * Can set the field without a provider; the field must be reachable from this package.
   */
  public static void injectAppsMaster(CpuScanFragment instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }
}
