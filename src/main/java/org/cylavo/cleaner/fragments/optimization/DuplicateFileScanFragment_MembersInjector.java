/*
 * Sets a DuplicateFileScanFragment's duplicateFileMaster field from a Dagger Provider stored at
 * construction. injectMembers fetches a value on each call and hands it to the static setter,
 * which assigns the field.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.DuplicateFileMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DuplicateFileScanFragment_MembersInjector implements MembersInjector<DuplicateFileScanFragment> {
  private final Provider<DuplicateFileMaster> duplicateFileMasterProvider;

  public DuplicateFileScanFragment_MembersInjector(
      Provider<DuplicateFileMaster> duplicateFileMasterProvider) {
    this.duplicateFileMasterProvider = duplicateFileMasterProvider;
  }

  public static MembersInjector<DuplicateFileScanFragment> create(
      Provider<DuplicateFileMaster> duplicateFileMasterProvider) {
    return new DuplicateFileScanFragment_MembersInjector(duplicateFileMasterProvider);
  }

  @Override
  public void injectMembers(DuplicateFileScanFragment instance) {
    // The provider is asked again on every call, so repeated injection may replace the field with
    // a different object.
    injectDuplicateFileMaster(instance, duplicateFileMasterProvider.get());
  }

  /**
   * Writes directly; a null instance throws NullPointerException and a null value is stored as is.
   */
  public static void injectDuplicateFileMaster(DuplicateFileScanFragment instance,
      DuplicateFileMaster duplicateFileMaster) {
    instance.duplicateFileMaster = duplicateFileMaster;
  }
}
