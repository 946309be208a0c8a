/*
 * Opens a preview for one file path. The path is kept in the fragment arguments, so it survives
 * recreation. onCreateDialog builds the view from the File each time, letting Glide load the image
 * and falling back to an icon.
 */
package org.cylavo.cleaner.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.DialogFilePreviewBinding
import org.cylavo.cleaner.util.BytesFormatter
import splitties.fragmentargs.arg

/**
 * Shows the file at a path: a picture or a video frame where there is one, else a file icon, and
 * its name, path, size and date.
 */
class DuplicateFilePrevDialog : DialogFragment() {

    private var path by arg<String>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogFilePreviewBinding.inflate(layoutInflater)
        val file = File(path)
        // The error drawable stands in whenever Glide cannot decode the file.
        Glide.with(this).load(file).error(R.drawable.ic_file_unknown).into(binding.preview)
        binding.name.text = file.name
        binding.path.text = file.path
        // For a file that no longer exists, length and lastModified return 0, so the row shows 0
        // bytes and the epoch date.
        binding.info.text = "${BytesFormatter(file.length()).byteSize().format()} · " +
                DateFormat.format("dd.MM.yyyy HH:mm", file.lastModified())
        return MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded)
            .setView(binding.root)
            .setPositiveButton(R.string.close, null)
            .create()
    }

    companion object {
        fun show(path: String, fm: FragmentManager) {
            DuplicateFilePrevDialog().also { it.path = path }.show(fm, "file_preview_dialog")
        }
    }
}
