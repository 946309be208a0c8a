/*
 * Sets a BoostFragment's appsMaster field from a Dagger Provider held since construction. Each
 * injectMembers call fetches a value from it and passes it to the static setter.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoostFragment_MembersInjector implements MembersInjector<BoostFragment> {
  private final Provider<AppsMaster> appsMasterProvider;

  public BoostFragment_MembersInjector(Provider<AppsMaster> appsMasterProvider) {
    this.appsMasterProvider = appsMasterProvider;
  }

  public static MembersInjector<BoostFragment> create(
      Provider<AppsMaster> appsMasterProvider) {
    return new BoostFragment_MembersInjector(appsMasterProvider);
  }

  @Override
  public void injectMembers(BoostFragment instance) {
    injectAppsMaster(instance, appsMasterProvider.get());
  }

  /**
   * Assigns the field directly, bypassing the provider; a null value is stored as is.
   */
  public static void injectAppsMaster(BoostFragment instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }
}
