/*
 * Declares the hook a component uses to fill FinishedActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface FinishedActivity_GeneratedInjector {
  void injectFinishedActivity(FinishedActivity finishedActivity);
}
