/*
 * Sets the prefDefaultUtil field of a MainActivity from a Dagger provider. Each injectMembers call
 * reads the stored provider once and writes its value through the static injectPrefDefaultUtil,
 * which callers already holding a value can also use.
 */
package org.cylavo.cleaner.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public MainActivity_MembersInjector(Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new MainActivity_MembersInjector(prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  public static void injectPrefDefaultUtil(MainActivity instance,
      PrefDefaultUtil prefDefaultUtil) {
    // The assignment is direct rather than through a setter, so the field must not be private.
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
