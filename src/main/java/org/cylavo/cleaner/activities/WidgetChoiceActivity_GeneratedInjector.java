/*
 * Declares one method a component implements to inject a WidgetChoiceActivity's fields.
 */
package org.cylavo.cleaner.activities;

public interface WidgetChoiceActivity_GeneratedInjector {
  void injectWidgetChoiceActivity(WidgetChoiceActivity activity);
}
