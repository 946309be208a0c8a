/*
 * Declares the hook a component uses to fill GameBoosterActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface GameBoosterActivity_GeneratedInjector {
  void injectGameBoosterActivity(GameBoosterActivity gameBoosterActivity);
}
