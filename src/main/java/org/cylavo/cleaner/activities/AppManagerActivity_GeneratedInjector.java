/*
 * Declares the hook a component uses to fill AppManagerActivity's injected members.
 */
package org.cylavo.cleaner.activities;

public interface AppManagerActivity_GeneratedInjector {
  void injectAppManagerActivity(AppManagerActivity appManagerActivity);
}
