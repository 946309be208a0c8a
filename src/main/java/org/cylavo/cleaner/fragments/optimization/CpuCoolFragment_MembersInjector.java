/*
 * Sets a CpuCoolFragment's appsMaster field from a Dagger Provider stored at construction.
 * injectMembers fetches a value on every call and hands it to the static setter.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CpuCoolFragment_MembersInjector implements MembersInjector<CpuCoolFragment> {
  private final Provider<AppsMaster> appsMasterProvider;

  public CpuCoolFragment_MembersInjector(Provider<AppsMaster> appsMasterProvider) {
    this.appsMasterProvider = appsMasterProvider;
  }

  public static MembersInjector<CpuCoolFragment> create(
      Provider<AppsMaster> appsMasterProvider) {
    return new CpuCoolFragment_MembersInjector(appsMasterProvider);
  }

  @Override
  public void injectMembers(CpuCoolFragment instance) {
    injectAppsMaster(instance, appsMasterProvider.get());
  }

  /**
   * Writes the field directly; a null instance throws NullPointerException.
   */
  public static void injectAppsMaster(CpuCoolFragment instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }
}
