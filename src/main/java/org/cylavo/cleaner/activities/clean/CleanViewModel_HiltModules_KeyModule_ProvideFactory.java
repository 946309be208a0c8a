/*
 * Exposes KeyModule's key string as a Dagger Factory. create returns one shared instance held in a
 * holder class that Java initialises on first access, and get and provide both pass the module's
 * result through a null check.
 */
package org.cylavo.cleaner.activities.clean;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CleanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CleanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CleanViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CleanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CleanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
