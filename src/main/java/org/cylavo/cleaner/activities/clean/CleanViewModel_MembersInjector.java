/*
 * Assigns the cleanMaster field of an existing CleanViewModel from a Dagger provider.
 * injectMembers reads the provider on every call, and CleanViewModel_Factory calls the static
 * injectCleanMaster directly right after it constructs a view model.
 */
package org.cylavo.cleaner.activities.clean;

import common.optimization.data.CleanMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CleanViewModel_MembersInjector implements MembersInjector<CleanViewModel> {
  private final Provider<CleanMaster> cleanMasterProvider;

  public CleanViewModel_MembersInjector(Provider<CleanMaster> cleanMasterProvider) {
    this.cleanMasterProvider = cleanMasterProvider;
  }

  public static MembersInjector<CleanViewModel> create(Provider<CleanMaster> cleanMasterProvider) {
    return new CleanViewModel_MembersInjector(cleanMasterProvider);
  }

  @Override
  public void injectMembers(CleanViewModel instance) {
    injectCleanMaster(instance, cleanMasterProvider.get());
  }

  public static void injectCleanMaster(CleanViewModel instance, CleanMaster cleanMaster) {
    instance.cleanMaster = cleanMaster;
  }
}
