/*
 * Opens the paywall chosen by the remote config string paywall_type: "v2" starts
 * PayWallActivityV2, and any other value starts the first variant.
 */
package org.cylavo.cleaner.activities.paywall

import android.content.Context
import android.content.Intent
import org.cylavo.cleaner.remote_config.FireConfig

object PayWallLauncher {
    fun launch(context: Context) {

        val activityClass = when (FireConfig.string("paywall_type")) {
            "v2" -> PayWallActivityV2::class.java
            else -> PayWallActivityV1::class.java
        }

        context.startActivity(
            Intent(context, activityClass)
        )
    }
}
