/*
 * Declares the hook a component uses to fill GameSelectionActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface GameSelectionActivity_GeneratedInjector {
  void injectGameSelectionActivity(GameSelectionActivity gameSelectionActivity);
}
