/*
 * Shows a looping scanner animation while large files are searched, then tells the parent the scan
 * is over through the "scan_finish" fragment result. onViewCreated starts the animation first and
 * then calls scan. scan launches the search only when all-files permission is granted; without it
 * nothing runs and no result is ever sent. The search runs in the fragment's lifecycleScope, so it
 * is cancelled if the fragment is destroyed before it finishes.
 */
package org.cylavo.cleaner.fragments.optimization

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import common.optimization.data.LargeFileMaster
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject
import org.cylavo.cleaner.databinding.FragmentLargeFileScannerBinding
import org.cylavo.cleaner.fragments.CommonFragment
import org.cylavo.cleaner.utils.PermissionUtil

/**
 * Builds the scanner layout binding that is passed to the base fragment's constructor.
 */
private val bindingInflater = object : CommonFragment.ViewBindingInflater<FragmentLargeFileScannerBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentLargeFileScannerBinding {
        return FragmentLargeFileScannerBinding.inflate(inflater, container, attachToParent)
    }
}

@AndroidEntryPoint(CommonFragment::class)
class LargeFileScanFragment : Hilt_LargeFileScanFragment<FragmentLargeFileScannerBinding>(bindingInflater) {

    @Inject
    lateinit var largeFileMaster: LargeFileMaster
    /**
     * Set to true once scan has passed the permission check and launched the search.
     */
    private var isScanStarted = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animateScanner()
        scan()
    }

    /**
     * Each call makes one full up-and-down pass, and the second end action calls this method
     * again, so the motion repeats for as long as the view exists. Example: at density 2 the
     * padding is 32 px, so with a 400 px box the image rises to -432 px and then returns to +32
     * px.
     */
    private fun animateScanner() {
        useVB {
            if (fileBox.height == 0) {
                // The box has not been laid out yet, retry shortly
                fileBox.postDelayed({ animateScanner() }, 50)
            } else {
                val padding = requireContext().resources.displayMetrics.density * 16f
                val offsetY = -(fileBox.height.toFloat() + padding)
                scannerImg.animate()
                    .setDuration(1200)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .translationY(offsetY)
                    .withEndAction {
                        // Return pass that settles the image one padding below its resting
                        // position before the next cycle reads the box height again.
                        scannerImg.animate()
                            .setDuration(1200)
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .translationY(padding)
                            .withEndAction { animateScanner() }
                            .start()
                    }.start()
            }
        }
    }

    /**
     * Times findLargeFiles and waits out whatever is left of the five-second minimum. Example: a
     * 1200 ms search waits another 3800 ms, while a 6000 ms search sends the result at once.
     */
    private fun launchFilesScan() {
        lifecycleScope.launch {
            val startMs = System.currentTimeMillis()
            largeFileMaster.findLargeFiles()
            val time = System.currentTimeMillis() - startMs
            // Keep the scanning screen visible for at least this long
            val scanDuration = 5000L
            if (time < scanDuration) {
                delay(scanDuration - time)
            }
            setFragmentResult("scan_finish", bundleOf())
        }
    }

    /**
     * Each call that passes the permission check starts another search, which sends its own
     * result.
     */
    fun scan() {
        if (PermissionUtil.isAllFilePermissionGranted(requireContext())) {
            isScanStarted = true
            launchFilesScan()
        }
    }
}
