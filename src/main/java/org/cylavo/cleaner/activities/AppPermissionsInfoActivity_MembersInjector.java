/*
 * Fills the uninstallMaster and appsMaster fields of an AppPermissionsInfoActivity from two Dagger
 * providers. The constructor and create only keep the providers. injectMembers pulls one value
 * from each provider and writes it through the matching static setter. There is no ad manager
 * field here, unlike several sibling injectors.
 */
package org.cylavo.cleaner.activities;

import common.optimization.data.AppUninstallMaster;
import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppPermissionsInfoActivity_MembersInjector implements MembersInjector<AppPermissionsInfoActivity> {
  private final Provider<AppUninstallMaster> uninstallMasterProvider;

  private final Provider<AppsMaster> appsMasterProvider;

  /**
   * The parameter order, uninstall provider first, is kept the same in create, the constructor and
   * injectMembers.
   */
  public AppPermissionsInfoActivity_MembersInjector(
      Provider<AppUninstallMaster> uninstallMasterProvider,
      Provider<AppsMaster> appsMasterProvider) {
    this.uninstallMasterProvider = uninstallMasterProvider;
    this.appsMasterProvider = appsMasterProvider;
  }

  public static MembersInjector<AppPermissionsInfoActivity> create(
      Provider<AppUninstallMaster> uninstallMasterProvider,
      Provider<AppsMaster> appsMasterProvider) {
    return new AppPermissionsInfoActivity_MembersInjector(uninstallMasterProvider, appsMasterProvider);
  }

  @Override
  public void injectMembers(AppPermissionsInfoActivity instance) {
    // The uninstall master is written before the apps master. If the second get throws, the first
    // field is already set.
    injectUninstallMaster(instance, uninstallMasterProvider.get());
    injectAppsMaster(instance, appsMasterProvider.get());
  }

  public static void injectUninstallMaster(AppPermissionsInfoActivity instance,
      AppUninstallMaster uninstallMaster) {
    instance.uninstallMaster = uninstallMaster;
  }

  public static void injectAppsMaster(AppPermissionsInfoActivity instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }
}
