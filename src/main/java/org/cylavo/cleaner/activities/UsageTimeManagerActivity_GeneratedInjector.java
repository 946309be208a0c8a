/*
 * Declares one method a component implements to inject a UsageTimeManagerActivity's fields.
 */
package org.cylavo.cleaner.activities;

public interface UsageTimeManagerActivity_GeneratedInjector {
  void injectUsageTimeManagerActivity(UsageTimeManagerActivity activity);
}
