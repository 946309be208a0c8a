/*
 * Sets an AppSensitivePermScanFragment's appsMaster field from a Dagger Provider stored at
 * construction. injectMembers fetches a value on every call and passes it to the static setter,
 * which assigns the field.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSensitivePermScanFragment_MembersInjector implements MembersInjector<AppSensitivePermScanFragment> {
  private final Provider<AppsMaster> appsMasterProvider;

  public AppSensitivePermScanFragment_MembersInjector(Provider<AppsMaster> appsMasterProvider) {
    this.appsMasterProvider = appsMasterProvider;
  }

  public static MembersInjector<AppSensitivePermScanFragment> create(
      Provider<AppsMaster> appsMasterProvider) {
    return new AppSensitivePermScanFragment_MembersInjector(appsMasterProvider);
  }

  @Override
  public void injectMembers(AppSensitivePermScanFragment instance) {
    // Any exception thrown by the provider's get leaves the field unchanged.
    injectAppsMaster(instance, appsMasterProvider.get());
  }

  /**
   * Assigns directly; a null value is stored as is.
   */
  public static void injectAppsMaster(AppSensitivePermScanFragment instance,
      AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }
}
