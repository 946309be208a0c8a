/*
 * Declares the hook a component uses to fill BoostActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface BoostActivity_GeneratedInjector {
  void injectBoostActivity(BoostActivity boostActivity);
}
