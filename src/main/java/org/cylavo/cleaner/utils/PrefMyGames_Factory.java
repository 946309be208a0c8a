/*
 * Makes a new PrefMyGames from the provided Context on each get() call. newInstance performs that
 * construction directly from a Context, and create only wraps the Context provider.
 */
package org.cylavo.cleaner.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefMyGames_Factory implements Factory<PrefMyGames> {
  private final Provider<Context> contextProvider;

  public PrefMyGames_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefMyGames get() {
    return newInstance(contextProvider.get());
  }

  public static PrefMyGames_Factory create(Provider<Context> contextProvider) {
    return new PrefMyGames_Factory(contextProvider);
  }

  public static PrefMyGames newInstance(Context context) {
    return new PrefMyGames(context);
  }
}
