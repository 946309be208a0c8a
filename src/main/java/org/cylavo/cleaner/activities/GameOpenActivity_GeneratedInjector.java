/*
 * Declares the hook a component uses to fill GameOpenActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface GameOpenActivity_GeneratedInjector {
  void injectGameOpenActivity(GameOpenActivity gameOpenActivity);
}
