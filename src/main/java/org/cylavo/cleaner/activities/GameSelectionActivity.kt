/*
 * Loads the installed apps off the main thread through AppsMaster and lists those not yet among
 * the saved games; the progress bar hides once the list is set. The adapter reports the selection,
 * which enables done. Done adds the chosen package names to PrefMyGames and closes, and the
 * booster screen shows them on its next resume.
 */
package org.cylavo.cleaner.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.adapters.AppFileAdapter
import org.cylavo.cleaner.classes.AppInfo
import org.cylavo.cleaner.databinding.ActivityGamesPickBinding
import org.cylavo.cleaner.utils.PrefMyGames

/**
 * Installed apps that are not games of the booster yet; the checked ones are added.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class GameSelectionActivity : Hilt_GameSelectionActivity() {
    @Inject
    lateinit var appsMaster: AppsMaster

    @Inject
    lateinit var prefMyGames: PrefMyGames

    private val binding by lazy { ActivityGamesPickBinding.inflate(layoutInflater) }

    /**
     * The last selection the adapter reported, replaced whole on each change.
     */
    private var selected = emptyList<AppInfo>()
    private val adapter = AppFileAdapter {
        selected = it
        binding.done.isEnabled = it.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setTitle(R.string.add_games)
        binding.done.setText(R.string.add_games)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.recycler.adapter = adapter
        lifecycleScope.launch {
            // Read once before the load; apps already saved are left out, so one game cannot be
            // offered twice here.
            val myGames = prefMyGames.games
            adapter.setData(appsMaster.installedApps().filterNot { it.packageName in myGames })
            binding.progressBar.isVisible = false
        }
        binding.done.setOnClickListener {
            // Games are stored by package name, which the booster screen matches against
            // installedApps.
            prefMyGames.games += selected.map { it.packageName }
            finish()
        }
    }
}
