/*
 * Shows a scanning screen while duplicate files are searched, then reports completion to the
 * parent with the fragment result "scan_finish". When the view is created, a scanner image starts
 * looping up and down over the file box, and the scan starts only if all-file permission is
 * granted. The scan coroutine runs the search alongside a five-second timer and swaps the wait
 * text when that timer ends. The result is posted only after both the search and the minimum five
 * seconds have finished.
 */
package org.cylavo.cleaner.fragments.optimization

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import common.optimization.data.DuplicateFileMaster
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.FragmentDuplicateFileScannerBinding
import org.cylavo.cleaner.fragments.CommonFragment
import org.cylavo.cleaner.utils.PermissionUtil

@AndroidEntryPoint(CommonFragment::class)
class DuplicateFileScanFragment : Hilt_DuplicateFileScanFragment<FragmentDuplicateFileScannerBinding>(duplicateScanBindingInflater) {
    @Inject
    lateinit var duplicateFileMaster: DuplicateFileMaster

    /**
     * Set once a scan has been launched, so later calls to scan() on this instance start no second
     * search.
     */
    private var isScanStarted = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animateScanner()
        scan()
    }

    private fun animateScanner() {
        useVB {
            val containerHeight = fileBox.height
            if (containerHeight == 0) {
                // layout not measured yet, retry shortly
                fileBox.postDelayed({ animateScanner() }, 50)
            } else {
                val density = requireContext().resources.displayMetrics.density
                // Converts 16dp to pixels, so at density 2.0 the offset is 32px.
                val offset = 16f * density

                // Moves the image up past the top of the box; a 300px box with a 32px offset gives
                // -332.
                val yTo = -containerHeight.toFloat() - offset

                scannerImg.animate()
                    .setDuration(1200)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .translationY(yTo)
                    .withEndAction {
                        // Moves the image back down to 32px below its resting place, then calls
                        // itself to repeat the cycle while the view exists.
                        scannerImg.animate()
                            .setDuration(1200)
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .translationY(offset)
                            .withEndAction { animateScanner() }
                            .start()
                    }
                    .start()
            }
        }
    }

    private fun launchFilesScan() {
        if(isScanStarted) return

        lifecycleScope.launch {
            // Runs as a child of the outer coroutine, so it is cancelled along with the fragment's
            // lifecycle.
            val job = launch {
                duplicateFileMaster.findDuplicateFiles()
            }

            launch {
                // after 5 sec tell the user the search may take a while
                delay(5000)
                useVB {
                    waitText.setText(R.string.msg_many_duplicate_files)
                }
            }

            // keep the scan screen for at least 5 sec
            delay(5000)
            // The result fires after whichever ends later, so a 2s search still waits the full 5s
            // and a 12s search waits 12s.
            job.join()
            setFragmentResult("scan_finish", bundleOf())
        }
    }

    fun scan() {
        val context = requireContext()
        // Without the permission nothing starts and no result is sent.
        if (PermissionUtil.isAllFilePermissionGranted(context)) {
            launchFilesScan()
            isScanStarted = true
        }
    }

}
