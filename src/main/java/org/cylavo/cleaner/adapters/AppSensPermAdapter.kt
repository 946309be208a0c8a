/*
 * Shows a read-only list of sensitive permissions, each row with a name and a description. There
 * is no click handling: setData replaces the whole list and redraws every row, and the holder
 * fills its two text views from the item at bind time.
 */
package org.cylavo.cleaner.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.cylavo.cleaner.classes.SensitivePermission
import org.cylavo.cleaner.databinding.SensPermissionItemBinding

class AppSensPermAdapter :
    RecyclerView.Adapter<AppSensPermAdapter.SensPermHolder>() {
    /**
     * Starts empty, so getItemCount is zero and nothing is drawn until setData is called.
     */
    private var data: List<SensitivePermission> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<SensitivePermission>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SensPermHolder {
        val binding = SensPermissionItemBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false
        )
        return SensPermHolder(binding)
    }

    override fun onBindViewHolder(holder: SensPermHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    inner class SensPermHolder(private val binding: SensPermissionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var permission: SensitivePermission? = null
        fun bind(permInfo: SensitivePermission) {
            permission = permInfo
            binding.name.text = permInfo.name
            binding.description.text = permInfo.description
        }
    }
}
