/*
 * Declares one method a component implements to inject a PrivacyPoliceActivity's fields.
 */
package org.cylavo.cleaner.activities;

public interface PrivacyPoliceActivity_GeneratedInjector {
  void injectPrivacyPoliceActivity(PrivacyPoliceActivity activity);
}
