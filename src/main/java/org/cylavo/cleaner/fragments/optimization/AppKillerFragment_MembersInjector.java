/*
 * Sets an AppKillerFragment's appsMaster field from a Dagger Provider held since construction.
 * Each injectMembers call fetches a fresh value from it and hands it to the static setter.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppKillerFragment_MembersInjector implements MembersInjector<AppKillerFragment> {
  private final Provider<AppsMaster> appsMasterProvider;

  public AppKillerFragment_MembersInjector(Provider<AppsMaster> appsMasterProvider) {
    this.appsMasterProvider = appsMasterProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<AppKillerFragment> create(
      Provider<AppsMaster> appsMasterProvider) {
    return new AppKillerFragment_MembersInjector(appsMasterProvider);
  }

  @Override
  public void injectMembers(AppKillerFragment instance) {
    injectAppsMaster(instance, appsMasterProvider.get());
  }

  public static void injectAppsMaster(AppKillerFragment instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }
}
