package org.cylavo.cleaner

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import javax.inject.Named
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.ShadowProvider
import org.robolectric.manifest.AndroidManifest
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.pluginapi.config.ConfigurationStrategy

private const val STARTUP_AUTHORITY = "org.cylavo.cleaner.androidx-startup"
private var startedFor: Any? = null

/** Called first in each test class's @Before: the app's androidx.startup provider has run for this app instance. */
fun setUpApp() {
    val app = RuntimeEnvironment.getApplication()
    if (startedFor !== app && app.contentResolver.acquireContentProviderClient(STARTUP_AUTHORITY)?.release() != true) {
        Robolectric.setupContentProvider(InitializationProvider::class.java, STARTUP_AUTHORITY)
    }
    startedFor = app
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
        setInstallContentProviders(true)
    }

    override fun setUpApplicationState(tmpDirName: String, config: ConfigurationStrategy.Configuration, appManifest: AndroidManifest) {
        clearStatic(AppInitializer::class.java, "sInstance")
        clearStatic(WorkManagerImpl::class.java, "sDelegatedInstance", "sDefaultInstance")
        super.setUpApplicationState(tmpDirName, config, appManifest)
    }

    private fun clearStatic(type: Class<*>, vararg names: String) = names.forEach {
        type.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
}

class AppTestEnvironmentSpec : AndroidSandbox.TestEnvironmentSpec(AppTestEnvironment::class.java)
