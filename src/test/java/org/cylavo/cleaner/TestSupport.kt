/*
 * Makes a Robolectric sandbox behave like a phone for the app. AppTestEnvironment installs
 * manifest content providers before Application.onCreate. Before each test's application is set
 * up, it clears the static instances of androidx.startup and WorkManager so they start anew.
 * setUpApp runs at the start of each test: it adds external storage, pauses Choreographer so
 * frames follow the fake clock, and strips RamStateUtil's LiveData of observers left by earlier
 * tests. AppTestEnvironmentSpec is the sandbox entry that points Robolectric at this environment.
 */
package org.cylavo.cleaner

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import javax.inject.Named
import org.cylavo.cleaner.util.RamStateUtil
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.ShadowProvider
import org.robolectric.manifest.AndroidManifest
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.pluginapi.config.ConfigurationStrategy
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment

/**
 * Called first in each test's @Before. The app's androidx.startup provider has already run for this application
 * (AppTestEnvironment below). Sets up what the host has under every test:
 * - the phone's primary external storage is Robolectric's external storage folder, new for each test
 *   (Environment.isExternalStorageManager reads it);
 * - frames come as the test's clock advances (idleFor), as time passes for a user. Robolectric's default draws the
 *   next frame at once, so a screen that animates forever (the main and scan screens) never lets a test go on.
 * RamStateUtil outlives each test's application here (on a phone it goes with the process): the observers that
 * earlier tests' screens, never destroyed, left on its LiveData are dropped.
 */
fun setUpApp() {
    ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
    ShadowChoreographer.setPaused(true)
    RamStateUtil.ramUsageLiveData.run {
        // mObservers is read by reflection from LiveData; the cast only names entries by their
        // observer key, and the values are not used.
        @Suppress("UNCHECKED_CAST")
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(this)
            as Iterable<Map.Entry<Observer<in Int>, *>>
        // Keys are gathered into a list before any removal, so removeObserver never runs during
        // the walk over the map.
        observers.map { it.key }.forEach(::removeObserver)
    }
}

/**
 * As on Android, the manifest's content providers (androidx.startup: WorkManager, ProcessLifecycleOwner, splitties
 * appCtx) are created before Application.onCreate, which MainApplication needs (it schedules its workers there).
 * Robolectric 4.18 has this switch but no setting for it; META-INF/services names this environment. The libraries'
 * process-wide singletons are dropped before each test, so that every test's application gets its own.
 */
class AppTestEnvironment(
    @Named("runtimeSdk") runtimeSdk: Sdk,
    @Named("compileSdk") compileSdk: Sdk,
    shadowProviders: Array<ShadowProvider>,
    plugins: Array<TestEnvironmentLifecyclePlugin>,
) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
    init {
        // Set in init, so providers are installed from the first application on.
        setInstallContentProviders(true)
    }

    override fun setUpApplicationState(tmpDirName: String, config: ConfigurationStrategy.Configuration, appManifest: AndroidManifest) {
        // Cleared before super, which creates the application and runs the providers, so each
        // initializes anew instead of finding the previous test's instance.
        clearStatic(AppInitializer::class.java, "sInstance")
        // Both the delegated and the default instance are cleared, so neither survives into the
        // next test.
        clearStatic(WorkManagerImpl::class.java, "sDelegatedInstance", "sDefaultInstance")
        super.setUpApplicationState(tmpDirName, config, appManifest)
    }

    private fun clearStatic(type: Class<*>, vararg names: String) = names.forEach {
        // set(null, null) writes null into the static field; a missing name throws
        // NoSuchFieldException and stops the setup.
        type.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
}

/**
 * The class META-INF/services names; it gives Robolectric AppTestEnvironment as the environment to
 * build.
 */
class AppTestEnvironmentSpec : AndroidSandbox.TestEnvironmentSpec(AppTestEnvironment::class.java)
