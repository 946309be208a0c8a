/*
 * Starts one system uninstall request per package and listens for package-removed broadcasts to
 * learn which of them actually went away. A single receiver, registered before any request starts,
 * owns the set of packages still awaited. Each removal shrinks that set and is reported, and the
 * last one unregisters the receiver and reports the end.
 */
package common.optimization.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Asks the system to uninstall apps and reports each one once the system has really removed it.
 */
class AppUninstallMaster @Inject constructor(@ApplicationContext private val context: Context) {

    interface UninstallCallback {
        fun uninstall(packageName: String)
        fun uninstallFinish()
    }

    /**
     * One system uninstall dialog per package. Calls uninstall for each package removed, then
     * uninstallFinish once all are gone; a package the user keeps is never reported.
     */
    fun uninstallApps(packages: List<String>, callback: UninstallCallback) {
        // A set copy of the list, so a package listed twice is awaited and reported only once.
        val waiting = packages.toMutableSet()
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                val packageName = intent.data?.schemeSpecificPart
                // Removals of other packages, or of ones already reported, are ignored; a true
                // result also means packageName is not null.
                if (!waiting.remove(packageName)) return
                callback.uninstall(packageName!!)
                if (waiting.isEmpty()) {
                    context.unregisterReceiver(this)
                    callback.uninstallFinish()
                }
            }
        }, IntentFilter(Intent.ACTION_PACKAGE_REMOVED).apply { addDataScheme("package") })
        // The receiver is registered before this loop, so a removal that completes quickly is
        // still seen.
        packages.forEach {
            // No activity is at hand, so each request starts in a task of its own.
            context.startActivity(
                Intent(Intent.ACTION_DELETE, Uri.fromParts("package", it, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
