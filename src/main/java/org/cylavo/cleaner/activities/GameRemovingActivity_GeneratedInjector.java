/*
 * Declares the hook a component uses to fill GameRemovingActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface GameRemovingActivity_GeneratedInjector {
  void injectGameRemovingActivity(GameRemovingActivity gameRemovingActivity);
}
