/*
 * Sets a BatteryScanFragment's appsMaster field from a Dagger Provider stored at construction.
 * injectMembers asks the provider for a value on each call and hands it to the static setter.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatteryScanFragment_MembersInjector implements MembersInjector<BatteryScanFragment> {
  private final Provider<AppsMaster> appsMasterProvider;

  public BatteryScanFragment_MembersInjector(Provider<AppsMaster> appsMasterProvider) {
    this.appsMasterProvider = appsMasterProvider;
  }

  public static MembersInjector<BatteryScanFragment> create(
      Provider<AppsMaster> appsMasterProvider) {
    return new BatteryScanFragment_MembersInjector(appsMasterProvider);
  }

  @Override
  public void injectMembers(BatteryScanFragment instance) {
    injectAppsMaster(instance, appsMasterProvider.get());
  }

  /**
   * Writes the field directly, so it must be reachable from this package; a null instance throws
   * NullPointerException.
   */
  public static void injectAppsMaster(BatteryScanFragment instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }
}
