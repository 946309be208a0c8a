/*
 * Sets a LargeFileScanFragment's largeFileMaster field from a Dagger Provider stored at
 * construction. injectMembers asks the provider for a value on each call and passes it to the
 * static setter.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.LargeFileMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LargeFileScanFragment_MembersInjector implements MembersInjector<LargeFileScanFragment> {
  private final Provider<LargeFileMaster> largeFileMasterProvider;

  public LargeFileScanFragment_MembersInjector(
      Provider<LargeFileMaster> largeFileMasterProvider) {
    this.largeFileMasterProvider = largeFileMasterProvider;
  }

  public static MembersInjector<LargeFileScanFragment> create(
      Provider<LargeFileMaster> largeFileMasterProvider) {
    return new LargeFileScanFragment_MembersInjector(largeFileMasterProvider);
  }

  @Override
  public void injectMembers(LargeFileScanFragment instance) {
    // If the provider's get throws, the field keeps its previous value.
    injectLargeFileMaster(instance, largeFileMasterProvider.get());
  }

  /**
   * Assigns directly; a null instance throws NullPointerException.
   */
  public static void injectLargeFileMaster(LargeFileScanFragment instance,
      LargeFileMaster largeFileMaster) {
    instance.largeFileMaster = largeFileMaster;
  }
}
