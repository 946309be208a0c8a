/*
 * Runs the cleaning step behind a progress screen. In one coroutine on the activity's lifecycle
 * scope it formats the selected size, has CleanMaster delete while showing each path, stores the
 * clean time, refreshes the tools notification and then replaces itself with FinishedActivity; the
 * coroutine is cancelled if the activity is destroyed first.
 */
package org.cylavo.cleaner.activities.clean

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import common.optimization.data.CleanMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.FinishedActivity
import org.cylavo.cleaner.databinding.ActivityCleanProcessBinding
import org.cylavo.cleaner.notification.tools.ToolState
import org.cylavo.cleaner.service.MainService
import org.cylavo.cleaner.util.BytesFormatter
import org.cylavo.cleaner.utils.PrefDefaultUtil

/**
 * Deletes the categories checked on the scan screen, then opens the result screen with the
 * launch action passed on.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class CleanProcessActivity : Hilt_CleanProcessActivity() {

    @Inject
    lateinit var cleanMaster: CleanMaster

    @Inject
    lateinit var prefDefaultUtil: PrefDefaultUtil

    private val binding by lazy { ActivityCleanProcessBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        lifecycleScope.launch {
            // Formatted before clean is called, so the freed figure is the selection's size as it
            // stood when cleaning began.
            val freed = BytesFormatter(cleanMaster.selectedSize).byteSize().format()
            cleanMaster.clean { binding.cleanPath.text = it.path() }
            // Saved before ToolState.get reads prefDefaultUtil, so the notification is built from
            // prefs that already hold this clean.
            prefDefaultUtil.lastCleanTime = System.currentTimeMillis()
            MainService.updateToolsNotification(this@CleanProcessActivity, tools = ToolState.get(prefDefaultUtil))

            val resultIntent = Intent(this@CleanProcessActivity, FinishedActivity::class.java)
            resultIntent.action = intent.action
            resultIntent.putExtra("title", getString(R.string.junk_cleaned))
            resultIntent.putExtra("sub_title", getString(R.string.junk_freed, freed))
            startActivity(resultIntent)
            // Removes this screen from the back stack, so Back from the result screen does not
            // return to it.
            finish()
        }
    }
}
