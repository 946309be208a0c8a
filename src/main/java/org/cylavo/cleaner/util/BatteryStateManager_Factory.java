/*
 * Builds a BatteryStateManager on each get() call. The Context from one provider goes to the
 * constructor, and then the PrefDefaultUtil from the other is written into the new object's field
 * through BatteryStateManager_MembersInjector's static setter. newInstance only runs the
 * constructor, so an object made by it alone has its preferences field unset until that setter is
 * called.
 */
package org.cylavo.cleaner.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefDefaultUtil;

public final class BatteryStateManager_Factory implements Factory<BatteryStateManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PrefDefaultUtil> prefDefaultUtilProvider;

  public BatteryStateManager_Factory(Provider<Context> contextProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    this.contextProvider = contextProvider;
    this.prefDefaultUtilProvider = prefDefaultUtilProvider;
  }

  @Override
  public BatteryStateManager get() {
    BatteryStateManager instance = newInstance(contextProvider.get());
    // The field is set only after the constructor returns, so it is still unset while the
    // constructor runs.
    BatteryStateManager_MembersInjector.injectPrefDefaultUtil(instance, prefDefaultUtilProvider.get());
    return instance;
  }

  public static BatteryStateManager_Factory create(Provider<Context> contextProvider,
      Provider<PrefDefaultUtil> prefDefaultUtilProvider) {
    return new BatteryStateManager_Factory(contextProvider, prefDefaultUtilProvider);
  }

  public static BatteryStateManager newInstance(Context context) {
    return new BatteryStateManager(context);
  }
}
