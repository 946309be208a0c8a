/*
 * Checks the permission screen's storage and usage access cards. state() reduces a card to
 * granted, ask or mixed, depending on which of its two views are visible. Enabling usage access
 * starts the settings screen for a result, plus a hint screen. The card is expected to update when
 * that result comes back with access now on.
 */
package org.cylavo.cleaner.usage

import android.Manifest
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.ManagePermissionActivity
import org.cylavo.cleaner.activities.ToastActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsScreenTest {
    @Before
    fun setUp() = setUpUsage()

    /** "granted" when the card shows Enabled, "ask" when it offers Enable now. */
    private fun state(card: View): String {
        val enabled = card.findViewById<View>(R.id.checkEnabled).visibility == View.VISIBLE
        val ask = card.findViewById<View>(R.id.enableNowBtn).visibility == View.VISIBLE
        // Both views visible, or both hidden, counts as mixed, which no assert accepts.
        return if (enabled && !ask) "granted" else if (ask && !enabled) "ask" else "mixed"
    }

    @Test
    fun cardsShowGrantStatesAndEnableAsksSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        usageAccess(false)
        val activity = Robolectric.buildActivity(ManagePermissionActivity::class.java).setup().get()
        val storage = activity.findViewById<View>(R.id.storageAccess)
        val usage = activity.findViewById<View>(R.id.usageAccess)
        // Storage permission granted and usage access off give one card in each state.
        assertEquals(listOf("granted", "ask"), listOf(state(storage), state(usage)))

        usage.findViewById<View>(R.id.enableNowBtn).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.action)
        // The hint over the settings screen follows (after the settings intent in the started list).
        val hint = waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(ToastActivity::class.java.name, hint.component!!.className)
        val toast = Robolectric.buildActivity(ToastActivity::class.java, hint).setup().get()
        // The hint's switch is expected to become checked on its own.
        assertTrue(waitFor { toast.findViewById<SwitchCompat>(R.id.switchBtn).isChecked.takeIf { it } })

        usageAccess(true)
        // Returning from settings with access now on must refresh the card.
        shadowOf(activity).receiveResult(request, 0, null)
        assertEquals("granted", state(usage))
    }
}
