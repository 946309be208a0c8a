/*
 * Declares the hook a component uses to fill AboutActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface AboutActivity_GeneratedInjector {
  void injectAboutActivity(AboutActivity aboutActivity);
}
