/*
 * Declares the hook a component uses to fill FirstBoostOfferActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface FirstBoostOfferActivity_GeneratedInjector {
  void injectFirstBoostOfferActivity(FirstBoostOfferActivity firstBoostOfferActivity);
}
