/*
 * Sets an AppSelectionFragmentSP's appsUtil field from a Dagger Provider stored at construction.
 * injectMembers asks the provider for a value on each call and passes it to the static setter.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSelectionFragmentSP_MembersInjector implements MembersInjector<AppSelectionFragmentSP> {
  /**
   * The provider and field are named appsUtil but carry an AppsMaster.
   */
  private final Provider<AppsMaster> appsUtilProvider;

  public AppSelectionFragmentSP_MembersInjector(Provider<AppsMaster> appsUtilProvider) {
    this.appsUtilProvider = appsUtilProvider;
  }

  public static MembersInjector<AppSelectionFragmentSP> create(
      Provider<AppsMaster> appsUtilProvider) {
    return new AppSelectionFragmentSP_MembersInjector(appsUtilProvider);
  }

  @Override
  public void injectMembers(AppSelectionFragmentSP instance) {
    injectAppsUtil(instance, appsUtilProvider.get());
  }

  /**
   * Writes the field directly; a null instance throws NullPointerException.
   */
  public static void injectAppsUtil(AppSelectionFragmentSP instance, AppsMaster appsUtil) {
    instance.appsUtil = appsUtil;
  }
}
