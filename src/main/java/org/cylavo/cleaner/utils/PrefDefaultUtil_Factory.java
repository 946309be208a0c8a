/*
 * Makes a new PrefDefaultUtil from the provided Context on each get() call. newInstance does the
 * same construction for a Context already in hand, and create only wraps the provider.
 */
package org.cylavo.cleaner.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefDefaultUtil_Factory implements Factory<PrefDefaultUtil> {
  private final Provider<Context> contextProvider;

  public PrefDefaultUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefDefaultUtil get() {
    return newInstance(contextProvider.get());
  }

  public static PrefDefaultUtil_Factory create(Provider<Context> contextProvider) {
    return new PrefDefaultUtil_Factory(contextProvider);
  }

  public static PrefDefaultUtil newInstance(Context context) {
    return new PrefDefaultUtil(context);
  }
}
