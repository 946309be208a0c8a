/*
 * Lists installed apps with name, icon, date, size and a checkbox, and reports every selected app
 * to the callback after each tap. Selection is kept in each AppInfo's isSelect, and
 * removeByPackage lets the caller drop a single app from the list.
 */
package org.cylavo.cleaner.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.cylavo.cleaner.classes.AppInfo
import org.cylavo.cleaner.databinding.InstallAppBinding

class AppManagerAdapter(
    private val selectCallback: (List<AppInfo>) -> Unit
) :
    RecyclerView.Adapter<AppManagerAdapter.UninstallAppHolder>() {

    private var data: List<AppInfo> = emptyList()
    fun getData() = data
    
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<AppInfo>) {
        // Copies the list, so later changes to the caller's list do not reach the adapter's rows.
        data = list.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UninstallAppHolder {
        val binding = InstallAppBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false
        )
        return UninstallAppHolder(binding)
    }

    override fun onBindViewHolder(holder: UninstallAppHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    inner class UninstallAppHolder(private val binding: InstallAppBinding) :
        RecyclerView.ViewHolder(binding.root) {


        init {
            // A tap on any part of the row flips isSelect on the bound app and mirrors it on the
            // checkbox. It then rebuilds the selection from all rows, so with three apps of which
            // two are selected, the callback gets both.
            binding.root.setOnClickListener {
                app?.let {
                    it.isSelect = !it.isSelect
                    binding.check.isChecked = it.isSelect
                    val apps = data.filter { f -> f.isSelect }
                    selectCallback(apps)
                }
            }
        }

        private var app: AppInfo? = null
        fun bind(appInfo: AppInfo) {
            app = appInfo
            binding.name.text = appInfo.name
            binding.check.isChecked = appInfo.isSelect
            binding.date.text = DateFormat.format("yyyy-MM-dd", appInfo.lastUpdateTime)
            binding.icon.setImageDrawable(appInfo.icon)
            binding.size.text = appInfo.sizeFormatted
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun remove(appInfo: AppInfo) {
        val list = data.toMutableList()
        val index = list.indexOf(appInfo)
        // A match by equality removes one row with an animation. Otherwise the list is reset as a
        // whole, which rebinds every row.
        if (index > -1) {
            list.removeAt(index)
            data = list
            notifyItemRemoved(index)
        } else {
            list.remove(appInfo)
            setData(list)
        }
    }

    fun removeByPackage(packageName: String) {
        data.firstOrNull { it.packageName == packageName }?.let { remove(it) }
    }
}
