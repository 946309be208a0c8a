/*
 * Sets a DuplicateFileSelectionFragment's duplicateFileMaster field from a Dagger Provider held
 * since construction. Each injectMembers call fetches a value and passes it to the static setter,
 * which writes the field directly.
 */
package org.cylavo.cleaner.fragments.optimization;

import common.optimization.data.DuplicateFileMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DuplicateFileSelectionFragment_MembersInjector implements MembersInjector<DuplicateFileSelectionFragment> {
  private final Provider<DuplicateFileMaster> duplicateFileMasterProvider;

  public DuplicateFileSelectionFragment_MembersInjector(
      Provider<DuplicateFileMaster> duplicateFileMasterProvider) {
    this.duplicateFileMasterProvider = duplicateFileMasterProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<DuplicateFileSelectionFragment> create(
      Provider<DuplicateFileMaster> duplicateFileMasterProvider) {
    return new DuplicateFileSelectionFragment_MembersInjector(duplicateFileMasterProvider);
  }

  @Override
  public void injectMembers(DuplicateFileSelectionFragment instance) {
    injectDuplicateFileMaster(instance, duplicateFileMasterProvider.get());
  }

  /**
   * Can be used alone to set the field without a provider; the field must be reachable from this
   * package.
   */
  public static void injectDuplicateFileMaster(DuplicateFileSelectionFragment instance,
      DuplicateFileMaster duplicateFileMaster) {
    instance.duplicateFileMaster = duplicateFileMaster;
  }
}
