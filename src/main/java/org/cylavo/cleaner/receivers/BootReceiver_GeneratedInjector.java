/*
 * Declares the one method through which a BootReceiver instance has its injected members filled.
 */
package org.cylavo.cleaner.receivers;

public interface BootReceiver_GeneratedInjector {
  void injectBootReceiver(BootReceiver bootReceiver);
}
