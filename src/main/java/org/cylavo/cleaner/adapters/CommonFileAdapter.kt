/*
 * Base adapter for lists of cached files: it owns the list, replacing it and removing single
 * items, and offers a shared helper that picks a cover for a file, while subclasses create and
 * bind their own view holders. Covers for images and videos are loaded through Glide with a
 * placeholder, and videos also get a play overlay once a frame is shown. Other known types get a
 * fixed icon. Subclasses reach the click listener through the protected itemClickListener.
 */
package org.cylavo.cleaner.adapters

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import common.optimization.data.files.CommonCacheFile
import org.cylavo.cleaner.R
import splitties.init.appCtx
import splitties.resources.drawable
import java.io.File

abstract class CommonFileAdapter<T : CommonCacheFile, V : RecyclerView.ViewHolder>(
    protected val itemClickListener: OnFileItemClickListener<T>
) : RecyclerView.Adapter<V>() {
    protected val holders = mutableSetOf<V>()
    private var data: List<T> = emptyList()

    fun getData(): List<T> = data

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<T>) {
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    @SuppressLint("NotifyDataSetChanged")
    fun remove(item: T) {
        val list = data.toMutableList()
        // Items are matched by path rather than by equality, so a different object for the same
        // file still removes its row.
        val index = list.indexOfFirst { it.path() == item.path() }
        if (index > -1) {
            list.removeAt(index)
            data = list
            notifyItemRemoved(index)
        } else {
            list.remove(item)
            setData(list)
        }
    }

    protected fun setCover(imageView: AppCompatImageView, file: File) {
        // Reused views may still carry the video play overlay or an unfinished cover load, so both
        // are cleared before every cover.
        imageView.foreground = null
        Glide.with(imageView).clear(imageView)
        // The extension is lowercased, so a name such as IMG.JPG takes the image branch; a name
        // with no extension falls through to the unknown icon.
        when (file.extension.lowercase()) {
            in listOf("png", "gif", "jpeg", "jpg") -> {
                Glide
                    .with(imageView)
                    .load(file)
                    .error(R.drawable.ic_file_image)
                    .placeholder(R.drawable.ic_file_image)
                    .optionalCenterCrop()
                    .into(imageView)
            }

            in listOf("mp4", "3gp", "avi", "mov") -> {
                Glide
                    .with(imageView)
                    .load(file)
                    .optionalCenterCrop()
                    .error(R.drawable.ic_file_video)
                    .placeholder(R.drawable.ic_file_video)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The overlay is added only after a frame has loaded, so a failed load
                            // shows no play mark. Returning false lets Glide still put the frame
                            // into the view.
                            imageView.foreground = appCtx.drawable(R.drawable.ic_play_dupfile)
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean = true

                    })
                    .into(imageView)
            }

            in listOf("mp3", "aac", "m4a", "opus", "amr", "wav") -> {
                // From here on, each type gets a fixed icon with no load. The clear above keeps an
                // older image load from replacing that icon later.
                imageView.setImageResource(R.drawable.ic_file_audio)
            }

            in listOf("doc", "docx") -> {
                imageView.setImageResource(R.drawable.ic_file_word)
            }

            in listOf("doc", "docx") -> {
                imageView.setImageResource(R.drawable.ic_file_word)
            }

            in listOf("ppt", "pptx") -> {
                imageView.setImageResource(R.drawable.ic_file_ppt)
            }

            in listOf("xls", "xlsx") -> {
                imageView.setImageResource(R.drawable.ic_file_xlc)
            }

            "pdf" -> {
                imageView.setImageResource(R.drawable.ic_file_pdf)
            }

            "txt" -> {
                imageView.setImageResource(R.drawable.ic_file_txt)
            }

            else -> {
                imageView.setImageResource(R.drawable.ic_file_unknown)
            }
        }
    }

    /**
     * Handlers that the subclasses' rows can call: onFileSelected takes no argument, and
     * onFileClick receives the file of the row.
     */
    interface OnFileItemClickListener<T : CommonCacheFile> {
        fun onFileSelected()
        fun onFileClick(file: T)
    }
}
