/*
 * Lists the duplicate groups from DuplicateFileMaster, flattened into one adapter, and lets the
 * user mark copies for deletion. Selections come in two ways. Item taps are reported through
 * onFileSelected. A "selection_changed" result carries a Selection mode that rewrites the isSelect
 * flags of every group. The delete button opens a confirmation dialog, and its "delete_confirm"
 * result starts deleteSelected. From then on isDeletingBegin freezes the selection and the button,
 * and each removed file shrinks the list and adds to the freed total posted at the end.
 */
package org.cylavo.cleaner.fragments.optimization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import common.optimization.data.DuplicateFileMaster
import common.optimization.data.files.DuplicateFile
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.duplicates.Selection
import org.cylavo.cleaner.adapters.CommonFileAdapter
import org.cylavo.cleaner.adapters.DuplicateFileAdapter
import org.cylavo.cleaner.databinding.FragmentDuplicateFileSelectionBinding
import org.cylavo.cleaner.dialog.DeleteFilesConfirmDialog
import org.cylavo.cleaner.dialog.DuplicateFilePrevDialog
import org.cylavo.cleaner.fragments.CommonFragment
import org.cylavo.cleaner.util.BytesFormatter

private val duplicateSelectionBindingInflater =
    object : CommonFragment.ViewBindingInflater<FragmentDuplicateFileSelectionBinding> {
        override fun inflate(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToParent: Boolean
        ): FragmentDuplicateFileSelectionBinding {
            return FragmentDuplicateFileSelectionBinding.inflate(inflater, container, attachToParent)
        }
    }

/**
 * The groups of duplicate files. The user picks copies, or a selection mode from the host's
 * button, and deletes them; the freed size is posted as "deleted" with "size".
 */
@AndroidEntryPoint(CommonFragment::class)
class DuplicateFileSelectionFragment :
    Hilt_DuplicateFileSelectionFragment<FragmentDuplicateFileSelectionBinding>(duplicateSelectionBindingInflater),
    CommonFileAdapter.OnFileItemClickListener<DuplicateFile> {

    @Inject
    lateinit var duplicateFileMaster: DuplicateFileMaster

    /**
     * Created with the fragment, so it lasts across view recreation. Its click callbacks come back
     * to this fragment, which is its listener.
     */
    private val adapter = DuplicateFileAdapter(this)

    // Once deletion starts, selection changes are ignored.
    private var isDeletingBegin = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All groups go into one list, so the adapter sees no group boundaries. For example,
        // groups of 3 and 2 files give 5 items.
        adapter.setData(duplicateFileMaster.duplicateFiles.flatten())

        useVB {
            // Shows the empty text when there are no duplicates at all.
            emptyTV.isVisible = adapter.itemCount <= 0
            recycler.adapter = adapter
            delete.setOnClickListener {
                // Ignored once deletion has started, so the confirmation cannot be asked for a
                // second time.
                if (!isDeletingBegin) DeleteFilesConfirmDialog.show(parentFragmentManager)
            }
        }

        // Registered on parentFragmentManager, the same manager the confirmation dialog is shown
        // on, so its result reaches this listener. A false confirm does nothing.
        setFragmentResultListener("delete_confirm") { _, bundle ->
            if (bundle.getBoolean("confirm")) deleteSelected()
        }

        setFragmentResultListener("selection_changed") { _, bundle ->
            applySelection(bundle.get("selection") as Selection)
        }
    }

    /**
     * keepNewest / keepOldest select every copy of a group but the newest / oldest one.
     */
    private fun applySelection(selection: Selection) {
        if (isDeletingBegin) return
        duplicateFileMaster.duplicateFiles.forEach { group ->
            val kept = when (selection) {
                // If two files share the same lastModify, maxBy and minBy keep whichever comes
                // first in the group.
                Selection.keepNewest -> group.maxBy { it.lastModify }
                Selection.keepOldest -> group.minBy { it.lastModify }
                else -> null
            }
            // For example, keepNewest on files modified at 10, 20 and 30 selects the ones at 10
            // and 20, and unselectAll clears them all. Any other mode leaves kept null, so every
            // file in the group is selected.
            group.forEach { it.isSelect = selection != Selection.unselectAll && it != kept }
        }
        // Sets the adapter's own list again so its rows are redrawn with the changed flags.
        adapter.setData(adapter.getData())
        // Updates the button's size label and enabled state to match the new selection.
        onFileSelected()
    }

    private fun deleteSelected() {
        // Set before the coroutine starts, so selection changes and further delete taps are shut
        // out at once.
        isDeletingBegin = true
        useVB { delete.setText(R.string.deleting) }
        lifecycleScope.launch {
            var deletedSize = 0L
            // The callback runs once for each deleted file. It adds the file's size to the total,
            // removes the file from the list, and shows the empty text if the list is now empty.
            duplicateFileMaster.deleteSelected {
                deletedSize += it.size()
                adapter.remove(it)
                useVB { emptyTV.isVisible = adapter.itemCount <= 0 }
            }
            // The total counts only files the callback reported. For example, sizes of 2,097,152
            // and 3,145,728 give 5,242,880 under "size".
            setFragmentResult("deleted", bundleOf("size" to deletedSize))
        }
    }

    override fun onFileSelected() {
        useVB {
            // During deletion the button keeps its "deleting" label instead of showing a size.
            if (isDeletingBegin) return@useVB
            val selectedFiles = adapter.getData().filter { it.isSelect }
            // Sums over the adapter's current list, so files already removed from it are not
            // counted.
            val sizeStr = BytesFormatter(selectedFiles.sumOf { it.size() }).byteSize(1).format()
            delete.text = "${getString(R.string.delete)} $sizeStr"
            // The button stays disabled while nothing is selected.
            delete.isEnabled = selectedFiles.isNotEmpty()
        }
    }

    override fun onFileClick(file: DuplicateFile) {
        // Opens a preview for the tapped file's path.
        DuplicateFilePrevDialog.show(file.path(), parentFragmentManager)
    }
}
