/*
 * Sets an AppSelectionFragment's appsUtil field, typed AppsMaster, from a Dagger Provider held
 * since construction. Each injectMembers call fetches a value and hands it to the static setter.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSelectionFragment_MembersInjector implements MembersInjector<AppSelectionFragment> {
  private final Provider<AppsMaster> appsUtilProvider;

  public AppSelectionFragment_MembersInjector(Provider<AppsMaster> appsUtilProvider) {
    this.appsUtilProvider = appsUtilProvider;
  }

  public static MembersInjector<AppSelectionFragment> create(
      Provider<AppsMaster> appsUtilProvider) {
    return new AppSelectionFragment_MembersInjector(appsUtilProvider);
  }

  @Override
  public void injectMembers(AppSelectionFragment instance) {
    injectAppsUtil(instance, appsUtilProvider.get());
  }

  /**
   * Can set the field without a provider; the field must be reachable from this package.
   */
  public static void injectAppsUtil(AppSelectionFragment instance, AppsMaster appsUtil) {
    instance.appsUtil = appsUtil;
  }
}
