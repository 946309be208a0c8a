/*
 * Shows duplicate files as a flat list in which each group of equal md5 sums must sit together.
 * onBindViewHolder decides whether a row starts a group by comparing its md5 with the row before;
 * the holder then shows or hides the heading, which counts all rows sharing that md5. Checking a
 * box writes isSelect on the file and tells the listener the selection changed.
 */
package org.cylavo.cleaner.adapters

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import common.optimization.data.files.DuplicateFile
import java.io.File
import org.cylavo.cleaner.R
import org.cylavo.cleaner.databinding.FileItemBinding
import org.cylavo.cleaner.util.BytesFormatter

/**
 * Duplicate files, one group after another; the first row of each group carries its heading.
 * The check marks a copy for deletion; a tap on the row opens it.
 */
class DuplicateFileAdapter(
    itemClickListener: OnFileItemClickListener<DuplicateFile>
) : CommonFileAdapter<DuplicateFile, DuplicateFileAdapter.VH>(itemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(FileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getData()[position]
        // Example: md5 values a, a, b, b, b give headings on positions 0 and 2 only; a group split
        // across the list would show two headings.
        holder.bind(item, position == 0 || getData()[position - 1].md5 != item.md5)
    }

    inner class VH(private val binding: FileItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private var file: DuplicateFile? = null

        init {
            binding.check.setOnCheckedChangeListener { _, isChecked ->
                file?.isSelect = isChecked
                itemClickListener.onFileSelected()
            }
            binding.root.setOnClickListener { file?.let { itemClickListener.onFileClick(it) } }
        }

        fun bind(item: DuplicateFile, isGroupStart: Boolean) {
            // file is set first: setting the check fires the listener, which writes to file.
            file = item
            binding.groupTitle.isVisible = isGroupStart
            binding.groupTitle.text = binding.root.context.getString(
                R.string.identical_files, getData().count { it.md5 == item.md5 }
            )
            binding.check.isChecked = item.isSelect
            binding.name.text = item.name
            binding.info.text = "${BytesFormatter(item.size()).byteSize().format()} · " +
                    DateFormat.format("dd.MM.yyyy", item.lastModify)
            setCover(binding.cover, File(item.path()))
        }
    }
}
