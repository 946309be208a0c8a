/*
 * Sets a LargeFileSelectionFragment's largeFileMaster field from a Dagger Provider held since
 * construction. Each injectMembers call fetches a value from it and hands it to the static setter.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.LargeFileMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LargeFileSelectionFragment_MembersInjector implements MembersInjector<LargeFileSelectionFragment> {
  private final Provider<LargeFileMaster> largeFileMasterProvider;

  public LargeFileSelectionFragment_MembersInjector(
      Provider<LargeFileMaster> largeFileMasterProvider) {
    this.largeFileMasterProvider = largeFileMasterProvider;
  }

  public static MembersInjector<LargeFileSelectionFragment> create(
      Provider<LargeFileMaster> largeFileMasterProvider) {
    return new LargeFileSelectionFragment_MembersInjector(largeFileMasterProvider);
  }

  @Override
  public void injectMembers(LargeFileSelectionFragment instance) {
    // A fresh get is made on every call, so injecting twice may store a different object.
    injectLargeFileMaster(instance, largeFileMasterProvider.get());
  }

  /**
   * Writes the field directly, so it must be reachable from this package; a null value is stored
   * as is.
   */
  public static void injectLargeFileMaster(LargeFileSelectionFragment instance,
      LargeFileMaster largeFileMaster) {
    instance.largeFileMaster = largeFileMaster;
  }
}
