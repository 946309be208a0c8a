/*
 * Builds CleanViewModel instances for Dagger. get constructs one through the no-argument
 * newInstance and then sets its cleanMaster field with the static setter from
 * CleanViewModel_MembersInjector, so the view model gets this dependency through a field, not its
 * constructor.
 */
package org.cylavo.cleaner.activities.clean;

import common.optimization.data.CleanMaster;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CleanViewModel_Factory implements Factory<CleanViewModel> {
  private final Provider<CleanMaster> cleanMasterProvider;

  public CleanViewModel_Factory(Provider<CleanMaster> cleanMasterProvider) {
    this.cleanMasterProvider = cleanMasterProvider;
  }

  @Override
  public CleanViewModel get() {
    // Each get call returns a new view model. Because cleanMaster is assigned only after
    // construction, the constructor cannot use it.
    CleanViewModel instance = newInstance();
    CleanViewModel_MembersInjector.injectCleanMaster(instance, cleanMasterProvider.get());
    return instance;
  }

  public static CleanViewModel_Factory create(Provider<CleanMaster> cleanMasterProvider) {
    return new CleanViewModel_Factory(cleanMasterProvider);
  }

  public static CleanViewModel newInstance() {
    return new CleanViewModel();
  }
}
