/*
 * Shows the game's icon while the background apps are stopped on the IO dispatcher, then starts
 * the game's launch intent and finishes. start builds the intent with the package name this screen
 * requires.
 */
package org.cylavo.cleaner.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import common.optimization.data.AppsMaster
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.databinding.ActivityGameOpenBinding
import org.cylavo.cleaner.util.OptimizationUtil

/**
 * Stops the background apps, as the boost does, then launches the game and closes.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class GameOpenActivity : Hilt_GameOpenActivity() {

    private val binding by lazy { ActivityGameOpenBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Required extra; start always sets it.
        val game = intent.getStringExtra("package_name")!!
        // A package that is not installed gives a null icon, which leaves the image empty.
        binding.icon.setImageDrawable(AppsMaster.appIcon(this, game))
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                OptimizationUtil.killAllBackgroundProcesses(this@GameOpenActivity)
            }
            // A package without a launch intent is not started, but the screen still finishes.
            packageManager.getLaunchIntentForPackage(game)?.let { startActivity(it) }
            // Finishing after the launch keeps this screen off the back stack, so Back from the
            // game does not return here.
            finish()
        }
    }

    companion object {
        fun start(context: Context, packageName: String) {
            context.startActivity(Intent(context, GameOpenActivity::class.java).putExtra("package_name", packageName))
        }
    }
}
