/*
 * Sets a UsageTimeFragment's appsMaster field from a Dagger Provider stored at construction.
 * injectMembers fetches a value on every call and passes it to the static setter.
 */
package org.cylavo.cleaner.fragments.main;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsageTimeFragment_MembersInjector implements MembersInjector<UsageTimeFragment> {
  private final Provider<AppsMaster> appsMasterProvider;

  public UsageTimeFragment_MembersInjector(Provider<AppsMaster> appsMasterProvider) {
    this.appsMasterProvider = appsMasterProvider;
  }

  public static MembersInjector<UsageTimeFragment> create(
      Provider<AppsMaster> appsMasterProvider) {
    return new UsageTimeFragment_MembersInjector(appsMasterProvider);
  }

  @Override
  public void injectMembers(UsageTimeFragment instance) {
    injectAppsMaster(instance, appsMasterProvider.get());
  }

  /**
   * Assigns the field directly, bypassing the provider; a null instance throws
   * NullPointerException.
   */
  public static void injectAppsMaster(UsageTimeFragment instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }
}
