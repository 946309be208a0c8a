/*
 * Lists apps with a checkbox each and reports the full set of checked apps to the callback
 * whenever any box changes. The check state lives in each AppInfo's isSelect, so it survives row
 * recycling.
 */
package org.cylavo.cleaner.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.cylavo.cleaner.classes.AppInfo
import org.cylavo.cleaner.databinding.AppItemBinding

class AppFileAdapter(
    private val selectCallback: (List<AppInfo>) -> Unit
) :
    RecyclerView.Adapter<AppFileAdapter.AppVideoHolder>() {
    private var data: List<AppInfo> = emptyList()


    fun setData(list: List<AppInfo>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppVideoHolder {
        val binding = AppItemBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false
        )
        return AppVideoHolder(binding)
    }

    override fun onBindViewHolder(holder: AppVideoHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    inner class AppVideoHolder(private val binding: AppItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var app: AppInfo? = null

        init {
            // This also fires when bind sets isChecked on a reused row. Because bind assigns app
            // first, the write goes to the newly bound app with its own value, and the callback
            // just gets the current selection again.
            binding.check.setOnCheckedChangeListener { _, isChecked ->
                app?.isSelect = isChecked
                val apps = data.filter { it.isSelect }
                selectCallback(apps)
            }
        }

        fun bind(appInfo: AppInfo) {
            app = appInfo
            binding.name.text = appInfo.name
            binding.check.isChecked = appInfo.isSelect
            binding.icon.setImageDrawable(appInfo.icon)

        }
    }
}
