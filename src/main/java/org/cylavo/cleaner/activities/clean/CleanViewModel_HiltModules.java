/*
 * Registers CleanViewModel with Hilt under its fully qualified class name. BindsModule maps that
 * string to the view model, and KeyModule adds the same string to a set of keys.
 */
package org.cylavo.cleaner.activities.clean;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CleanViewModel_HiltModules {
  private CleanViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("org.cylavo.cleaner.activities.clean.CleanViewModel")
    public abstract ViewModel binds(CleanViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey above so that both entries name the same view model.
      return "org.cylavo.cleaner.activities.clean.CleanViewModel";
    }
  }
}
