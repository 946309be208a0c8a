/*
 * Fills the prefDefaultUtil field of a RateDialogFragment from a Dagger Provider kept since
 * construction. Each injectMembers call asks the provider for a value and passes it to the static
 * setter.
 */
package org.cylavo.cleaner.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class RateDialogFragment_MembersInjector implements MembersInjector<RateDialogFragment> {
  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public RateDialogFragment_MembersInjector(Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  public static MembersInjector<RateDialogFragment> create(
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new RateDialogFragment_MembersInjector(prefDefaultUtilProvider);
  }

  @Override
  public void injectMembers(RateDialogFragment instance) {
    // The provider is asked again on every call, so injecting twice may store a different object.
    injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
  }

  /**
   * Writes the field directly, so the field must be reachable from this package; a null instance
   * throws NullPointerException.
   */
  public static void injectPrefDefaultUtil(RateDialogFragment instance,
      PrefDefaultUtil prefDefaultUtil) {
    instance.prefDefaultUtil = prefDefaultUtil;
  }
}
