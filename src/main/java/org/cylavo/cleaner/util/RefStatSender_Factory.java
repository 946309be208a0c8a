/*
 * Creates a new RefStatSender from the Context its provider returns, once per get() call. create
 * wraps a Context provider, while newInstance is the bare constructor call for callers that
 * already hold a Context.
 */
package org.cylavo.cleaner.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefStatSender_Factory implements Factory<RefStatSender> {
  private final Provider<Context> contextProvider;

  public RefStatSender_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RefStatSender get() {
    return newInstance(contextProvider.get());
  }

  public static RefStatSender_Factory create(Provider<Context> contextProvider) {
    return new RefStatSender_Factory(contextProvider);
  }

  public static RefStatSender newInstance(Context context) {
    return new RefStatSender(context);
  }
}
