/*
 * Shows a list of apps with their icon, name and a count of their sensitive permissions, and
 * passes the tapped app to the callback given at construction. setData replaces the whole list and
 * redraws every row, while remove drops one app by package name and animates only that row.
 */
package org.cylavo.cleaner.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.cylavo.cleaner.R
import org.cylavo.cleaner.classes.AppPermInfo
import org.cylavo.cleaner.databinding.AppItemSpBinding
import splitties.init.appCtx

class AppAdapterSP(
    private val clickCallback: (AppPermInfo) -> Unit
) :
    RecyclerView.Adapter<AppAdapterSP.AppPermHolder>() {
    private var data: List<AppPermInfo> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<AppPermInfo>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppPermHolder {
        val binding = AppItemSpBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false
        )
        return AppPermHolder(binding)
    }

    override fun onBindViewHolder(holder: AppPermHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    @SuppressLint("NotifyDataSetChanged")
    fun remove(packageName: String) {
        // Finds the row by package name; a name that matches no row leaves the list and the view
        // unchanged. The list is copied before the removal, so the list handed to setData is not
        // altered.
        val index = data.indexOfFirst { it.packageName == packageName }
        if (index > -1) {
            val list = data.toMutableList()
            list.removeAt(index)
            data = list
            notifyItemRemoved(index)
        }
    }

    inner class AppPermHolder(private val binding: AppItemSpBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener is set once per holder and reads app at tap time, so a recycled holder
            // reports the app it shows now. Before the first bind, app is null and a tap does
            // nothing.
            binding.root.setOnClickListener {
                app?.let { clickCallback(it) }
            }
        }

        private var app: AppPermInfo? = null
        fun bind(appPermInfo: AppPermInfo) {
            app = appPermInfo
            binding.name.text = appPermInfo.name
            binding.icon.setImageDrawable(appPermInfo.icon)
            binding.permissions.text = appCtx.resources.getString(
                R.string.num_sensitive_permissions,
                appPermInfo.permissions.size.toString()
            )
        }
    }
}
