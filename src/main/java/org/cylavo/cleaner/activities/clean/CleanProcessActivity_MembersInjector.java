/*
 * Supplies a CleanProcessActivity with its cleanMaster and prefDefaultUtil fields from two Dagger
 * providers captured at construction. injectMembers draws one value from each provider and routes
 * it through the matching static setter, and callers that already hold the values can use those
 * setters directly.
 */
package org.cylavo.cleaner.activities.clean;

import common.optimization.data.CleanMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class CleanProcessActivity_MembersInjector implements MembersInjector<CleanProcessActivity> {
  private final Provider<CleanMaster> cleanMasterProvider;

  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public CleanProcessActivity_MembersInjector(Provider<CleanMaster> cleanMasterProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.cleanMasterProvider = cleanMasterProvider;
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  public static MembersInjector<CleanProcessActivity> create(
      Provider<CleanMaster> cleanMasterProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new CleanProcessActivity_MembersInjector(cleanMasterProvider, prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(CleanProcessActivity instance) {
    // The clean master is assigned first. If the preference provider then throws, the activity is
    // left with cleanMaster set but prefDefaultUtil unset.
    injectCleanMaster(instance, cleanMasterProvider.get());
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  public static void injectCleanMaster(CleanProcessActivity instance, CleanMaster cleanMaster) {
    // A plain field write with no null check, so a null from the provider is stored as is.
    instance.cleanMaster = cleanMaster;
  }

  public static void injectPrefDefaultUtil(CleanProcessActivity instance,
      PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
