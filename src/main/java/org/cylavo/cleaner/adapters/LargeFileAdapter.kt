/*
 * Shows large files in a RecyclerView backed by the list from CommonFileAdapter. Each holder keeps
 * the file it last bound, so the click and check listeners set once in init act on whatever row
 * the holder currently shows; a check change updates isSelect and then calls onFileSelected.
 */
package org.cylavo.cleaner.adapters

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import common.optimization.data.files.LargeFile
import java.io.File
import org.cylavo.cleaner.databinding.FileItemBinding
import org.cylavo.cleaner.util.BytesFormatter

/**
 * Large files with their cover, size and date. The check marks a file for deletion; a tap on the
 * row opens it.
 */
class LargeFileAdapter(
    itemClickListener: OnFileItemClickListener<LargeFile>
) : CommonFileAdapter<LargeFile, LargeFileAdapter.VH>(itemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(FileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getData()[position])
    }

    inner class VH(private val binding: FileItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private var file: LargeFile? = null

        init {
            // A CheckBox fires this only when its state changes, so binding a row whose isSelect
            // differs from the recycled holder's state also calls onFileSelected.
            binding.check.setOnCheckedChangeListener { _, isChecked ->
                file?.isSelect = isChecked
                itemClickListener.onFileSelected()
            }
            // Before the first bind, file is null and a tap does nothing.
            binding.root.setOnClickListener { file?.let { itemClickListener.onFileClick(it) } }
        }

        fun bind(item: LargeFile) {
            // file is set first: setting the check fires the listener, which writes to file.
            file = item
            binding.check.isChecked = item.isSelect
            binding.name.text = item.name
            binding.info.text = "${BytesFormatter(item.size()).byteSize().format()} · " +
                    DateFormat.format("dd.MM.yyyy", item.lastModify)
            setCover(binding.cover, File(item.path()))
        }
    }
}
