/*
 * Reuses the games-pick layout with remove titles. The list is built on the main thread straight
 * from PrefMyGames, so the progress bar is hidden at once. The adapter reports the current
 * selection, which is kept and enables done. Done takes the selected package names out of the
 * saved games and closes.
 */
package org.cylavo.cleaner.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.cylavo.cleaner.R
import org.cylavo.cleaner.adapters.AppFileAdapter
import org.cylavo.cleaner.classes.AppInfo
import org.cylavo.cleaner.databinding.ActivityGamesPickBinding
import org.cylavo.cleaner.utils.PrefMyGames

/**
 * The booster's games; the checked ones are taken off the list (the apps stay installed).
 */
@AndroidEntryPoint(AppCompatActivity::class)
class GameRemovingActivity : Hilt_GameRemovingActivity() {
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
        binding.toolbar.setTitle(R.string.remove_games)
        binding.done.setText(R.string.remove_games)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.recycler.adapter = adapter
        binding.progressBar.isVisible = false
        // A game uninstalled meanwhile has no label any more; it is left out.
        adapter.setData(prefMyGames.games.mapNotNull { game ->
            runCatching { packageManager.getApplicationInfo(game, 0) }.getOrNull()?.let {
                AppInfo(it.loadLabel(packageManager).toString(), game, AppsMaster.appIcon(this, game))
            }
        })
        binding.done.setOnClickListener {
            // GameBoosterActivity rebuilds its rows in onResume, so the removed games are gone
            // once this screen finishes.
            prefMyGames.games -= selected.map { it.packageName }
            finish()
        }
    }
}
