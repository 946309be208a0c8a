/*
 * Shows the games saved in PrefMyGames as rows, each starting GameOpenActivity for its package.
 * Add and remove open the picker screens, which edit PrefMyGames, and onResume rebuilds the rows
 * so those edits show on return. The shortcut button hands the games' icons to ShortcutGames.
 * Back, from the toolbar or the system, first calls openMainIfFromShortcut.
 */
package org.cylavo.cleaner.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.cylavo.cleaner.databinding.ActivityGameBoosterBinding
import org.cylavo.cleaner.databinding.GameItemBinding
import org.cylavo.cleaner.utils.PrefMyGames
import org.cylavo.cleaner.widget.ShortcutGames

/**
 * The user's games; tapping one boosts and opens it. Also opened by the games shortcut.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class GameBoosterActivity : Hilt_GameBoosterActivity() {
    @Inject
    lateinit var appsMaster: AppsMaster

    @Inject
    lateinit var prefMyGames: PrefMyGames

    private val binding by lazy { ActivityGameBoosterBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar arrow goes through onBackPressed, so it takes the same path as the system
        // Back.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.add.setOnClickListener { startActivity(Intent(this, GameSelectionActivity::class.java)) }
        binding.remove.setOnClickListener { startActivity(Intent(this, GameRemovingActivity::class.java)) }
        // Icons of games that are no longer installed are skipped by mapNotNull.
        binding.shortcut.setOnClickListener {
            // Fresh icons: the shortcut's layers take over the drawables they are given.
            ShortcutGames.requestBoostShortcut(this, prefMyGames.games.mapNotNull { AppsMaster.appIcon(this, it) })
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each return, after games were added or removed.
        lifecycleScope.launch {
            val myGames = prefMyGames.games
            // installedApps filters apply, so a saved game that is uninstalled, a system app or
            // not launchable stays in preferences but is not shown.
            val games = appsMaster.installedApps().filter { it.packageName in myGames }
            // Old rows are cleared first, so repeated resumes do not add them twice.
            binding.games.removeAllViews()
            games.forEach { game ->
                GameItemBinding.inflate(layoutInflater, binding.games, true).apply {
                    icon.setImageDrawable(game.icon)
                    name.text = game.name
                    root.setOnClickListener { GameOpenActivity.start(this@GameBoosterActivity, game.packageName) }
                }
            }
            // With no game shown, remove and shortcut are disabled, as they would have nothing to
            // act on.
            binding.emptyText.isVisible = games.isEmpty()
            binding.remove.isEnabled = games.isNotEmpty()
            binding.shortcut.isEnabled = games.isNotEmpty()
        }
    }

    override fun onBackPressed() {
        // Runs before the default handling finishes this screen.
        openMainIfFromShortcut()
        super.onBackPressed()
    }
}
