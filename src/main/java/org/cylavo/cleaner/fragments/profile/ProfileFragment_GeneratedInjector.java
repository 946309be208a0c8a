/*
 * Declares the one method through which a ProfileFragment instance has its injected members
 * filled.
 */
package org.cylavo.cleaner.fragments.profile;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
