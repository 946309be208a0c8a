/*
 * Declares the one method through which a UserPresentReceiver instance has its injected members
 * filled.
 */
package org.cylavo.cleaner.receivers;

public interface UserPresentReceiver_GeneratedInjector {
  void injectUserPresentReceiver(UserPresentReceiver userPresentReceiver);
}
