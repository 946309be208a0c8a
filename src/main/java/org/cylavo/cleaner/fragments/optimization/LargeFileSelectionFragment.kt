/*
 * Lists the large files held by the injected LargeFileMaster, lets the user narrow the list by
 * type, size and last-modified age, and deletes the checked files. Filter dialogs send their
 * choice back as a "filter_selected" result. updateFilter turns the chosen position into a new
 * copy of the filter, and filterList then rebuilds the list off the main thread from the master's
 * full list. The delete button opens a confirmation dialog, and its "delete_confirm" result starts
 * deletion through clearCache. The freed byte total is then sent upward as the "deleted" result.
 * While deletion runs, isDeletingBegin stops the selection summary from updating.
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
import common.optimization.data.LargeFileMaster
import common.optimization.data.files.LargeFile
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.large_file.FileType
import org.cylavo.cleaner.activities.large_file.FilterBy
import org.cylavo.cleaner.activities.large_file.LargeFileFilter
import org.cylavo.cleaner.adapters.CommonFileAdapter
import org.cylavo.cleaner.adapters.LargeFileAdapter
import org.cylavo.cleaner.databinding.FragmentLargeFileSelectionBinding
import org.cylavo.cleaner.dialog.DeleteFilesConfirmDialog
import org.cylavo.cleaner.dialog.DuplicateFilePrevDialog
import org.cylavo.cleaner.dialog.FilterLargeFileDialog
import org.cylavo.cleaner.fragments.CommonFragment
import org.cylavo.cleaner.util.BytesFormatter
import org.cylavo.cleaner.utils.gb
import org.cylavo.cleaner.utils.mb
import org.cylavo.cleaner.utils.monthToMls
import org.cylavo.cleaner.utils.weekToMls
import org.cylavo.cleaner.utils.yearToMls

private val bindingInflater = object : CommonFragment.ViewBindingInflater<FragmentLargeFileSelectionBinding> {
    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentLargeFileSelectionBinding {
        return FragmentLargeFileSelectionBinding.inflate(inflater, container, attachToParent)
    }
}

@AndroidEntryPoint(CommonFragment::class)
class LargeFileSelectionFragment : Hilt_LargeFileSelectionFragment<FragmentLargeFileSelectionBinding>(bindingInflater),
    CommonFileAdapter.OnFileItemClickListener<LargeFile> {

    /**
     * Total bytes of the checked items, recomputed on every selection change.
     */
    private var selectedFileSize = 0L
    /**
     * Current filter criteria; each dialog choice replaces it with a copy that has one field
     * changed.
     */
    private var filter = LargeFileFilter()

    @Inject
    lateinit var largeFileMaster: LargeFileMaster

    /**
     * The adapter reports taps and selection changes back to this fragment.
     */
    private val adapter = LargeFileAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen starts with the master's full, unfiltered list, in the order the master holds
        // it.
        adapter.setData(largeFileMaster.largeFiles)

        useVB {
            emptyTV.isVisible = adapter.itemCount <= 0
            recycler.adapter = adapter
            // A click while deletion is running removes this listener, so the button stops
            // responding; otherwise the confirmation dialog is shown.
            delete.setOnClickListener {
                if (isDeletingBegin) {
                    delete.setOnClickListener(null)
                } else {
                    DeleteFilesConfirmDialog.show(parentFragmentManager)
                }
            }
        }

        setFragmentResultListener("delete_confirm") { _, bundle ->
            useVB {
                if (bundle.getBoolean("confirm")) {
                    // Set before the coroutine starts, so onFileSelected stops changing the button
                    // text from this point on.
                    isDeletingBegin = true
                    delete.setText(R.string.deleting)
                    lifecycleScope.launch {
                        var deletedSize = 0L
                        // The callback runs once for each file that clearCache reports: it adds
                        // the file's size, removes the file from the list and refreshes the empty
                        // label. The total is sent only after clearCache returns.
                        largeFileMaster.clearCache {
                            deletedSize += it.size()
                            adapter.remove(it)
                            emptyTV.isVisible = adapter.itemCount <= 0
                        }
                        setFragmentResult("deleted", bundleOf("size" to deletedSize))
                    }
                }
            }
        }

        setFragmentResultListener("filter_selected") { _, bundle ->
            updateFilter(bundle)
            lifecycleScope.launch {
                // Filtering runs on the IO dispatcher; the adapter and views are updated only
                // after control returns to the main thread.
                val newData = withContext(Dispatchers.IO) { filterList() }
                adapter.setData(newData)
                useVB {
                    emptyTV.isVisible = newData.isEmpty()
                }
            }
        }
        useVB {
            typeFilter.setOnClickListener {
                // Opens the dialog at the current type's index in FileType.values(), the same
                // order updateFilter uses to read the choice back.
                FilterLargeFileDialog.show(parentFragmentManager, FilterBy.type, FileType.values().indexOf(filter.type))
            }
            sizeFilter.setOnClickListener {
                // Reverse of the size mapping in updateFilter. Example: a filter of 100.mb opens
                // the dialog at position 2. Any size not listed here, including the 10.mb stored
                // for position 0, maps to 0.
                val position = when (filter.size) {
                    50.mb -> 1
                    100.mb -> 2
                    500.mb -> 3
                    1.gb -> 4
                    else -> 0
                }
                FilterLargeFileDialog.show(parentFragmentManager, FilterBy.size, position)
            }
            lastModifyFilter.setOnClickListener {
                // Same reverse mapping for age; a time of 0, which sets no age limit, falls to
                // position 0.
                val position = when (filter.time) {
                    1.weekToMls() -> 1
                    1.monthToMls() -> 2
                    3.monthToMls() -> 3
                    6.monthToMls() -> 4
                    1.yearToMls() -> 5
                    else -> 0
                }
                FilterLargeFileDialog.show(parentFragmentManager, FilterBy.lastModify, position)
            }
        }
    }

    /**
     * The bundle must hold a FilterBy under "type" and the chosen index under "selected_position",
     * which defaults to 0. That index picks both the new filter value and the button label from
     * the matching string array. Each array must therefore list its items in the same order as
     * these when branches.
     */
    private fun updateFilter(bundle: Bundle) {
        val filterBy = bundle.get("type") as FilterBy
        val pos = bundle.getInt("selected_position", 0)
        when (filterBy) {
            FilterBy.type -> {
                filter = filter.copy(type = FileType.values()[pos])
                useVB {
                    typeFilter.text = context!!.resources.getStringArray(R.array.typeFilterItems)[pos]
                }
            }

            FilterBy.size -> {
                val size = when (pos) {
                    1 -> 50.mb
                    2 -> 100.mb
                    3 -> 500.mb
                    4 -> 1.gb
                    else -> 10.mb
                }
                filter = filter.copy(size = size)
                useVB {
                    sizeFilter.text = context!!.resources.getStringArray(R.array.sizeFilterItems)[pos]
                }
            }

            FilterBy.lastModify -> {
                val time = when (pos) {
                    1 -> 1.weekToMls()
                    2 -> 1.monthToMls()
                    3 -> 3.monthToMls()
                    4 -> 6.monthToMls()
                    5 -> 1.yearToMls()
                    else -> 0L
                }
                filter = filter.copy(time = time)
                useVB {
                    lastModifyFilter.text = context!!.resources.getStringArray(R.array.lastModifyFilterItems)[pos]
                }
            }
        }
    }

    /**
     * Keeps files strictly larger than filter.size, last modified before now minus filter.time,
     * and matching the chosen type, then sorts them largest first. Example: with 100.mb and
     * 1.weekToMls(), a 150 MB file edited three days ago is dropped for its age, while a 200 MB
     * file edited a month ago stays.
     */
    private fun filterList(): List<LargeFile> {
        val current = System.currentTimeMillis()
        return largeFileMaster
            .largeFiles
            .filter {
                val fileType = filter.type
                var isMatchType = false
                fun containAnyOf(list: List<String>): Boolean {
                    return list.any { ext -> it.mimeType.contains(ext) }
                }

                when (fileType) {
                    // Audio, image and video match when the MIME type contains the enum name, such
                    // as "video" inside "video/mp4".
                    FileType.audio, FileType.image, FileType.video -> isMatchType = containAnyOf(listOf(fileType.name))
                    FileType.apk -> isMatchType = it.extension == "apk"
                    // Checks whether the extension appears as a substring of this comma-separated
                    // text.
                    FileType.document -> isMatchType = "docx,xlsx,txt,pdf,pptx".contains(it.extension)
                    FileType.archive -> isMatchType = "zip,7z,rar".contains(it.extension)
                    // Files that fall into none of the other categories
                    FileType.other -> isMatchType = it.extension != "apk"
                            && !"docx,xlsx,txt,pdf,pptx".contains(it.extension)
                            && !"zip,7z,rar".contains(it.extension)
                            && !containAnyOf(listOf(FileType.audio.name, FileType.image.name, FileType.video.name))

                    else -> isMatchType = true
                }
                // With a time of 0, the age check only requires a modification time earlier than
                // the moment filtering started.
                it.size() > filter.size
                        && it.lastModify < (current - filter.time)
                        && isMatchType
            }
            .sortedByDescending { it.size() }
    }

    private var isDeletingBegin = false
    /**
     * Does nothing once deletion has begun. Otherwise it sums the sizes of all checked items in
     * the adapter's current data and shows the formatted total after the delete label. The button
     * is enabled only when at least one item is checked.
     */
    override fun onFileSelected() {
        useVB {
            if (isDeletingBegin) return@useVB
            val selectedFiles = adapter.getData().filter { it.isSelect }
            selectedFileSize = selectedFiles.sumOf { it.size() }
            val sizeStr = BytesFormatter(selectedFileSize).byteSize(1).format()
            val deleteStr = getString(R.string.delete)
            delete.text = "$deleteStr $sizeStr"
            delete.isEnabled = selectedFiles.isNotEmpty()
        }
    }

    /**
     * Opens a preview of the tapped file, looked up by its path.
     */
    override fun onFileClick(file: LargeFile) {
        DuplicateFilePrevDialog.show(file.path(), parentFragmentManager)
    }
}
