/*
 * Binds usage records to rows, showing name, icon, formatted time and a bar. periodLength converts
 * the chosen Period into milliseconds once, and each row's bar divides the app's usage time by it;
 * setData swaps the whole list and redraws every row.
 */
package org.cylavo.cleaner.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import org.cylavo.cleaner.classes.UsageAppInfo
import org.cylavo.cleaner.databinding.UsageAppItemBinding
import org.cylavo.cleaner.fragments.main.UsageTimeFragment.Period

/**
 * Lists apps with their usage time; each row's bar shows that time as a share of the whole
 * period (a day, a week or a month).
 */
class UsageAppAdapter(period: Period) : RecyclerView.Adapter<UsageAppAdapter.UsageAppHolder>() {
    private var data: List<UsageAppInfo> = emptyList()

    private val periodLength = TimeUnit.DAYS.toMillis(
        when (period) {
            Period.DAY -> 1
            Period.WEEK -> 7
            // A month is counted as 30 days, whatever the calendar month.
            Period.MONTH -> 30
        }
    )

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<UsageAppInfo>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UsageAppHolder(
        UsageAppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: UsageAppHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    inner class UsageAppHolder(private val binding: UsageAppItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(app: UsageAppInfo) {
            binding.name.text = app.name
            binding.icon.setImageDrawable(app.icon)
            binding.time.text = UsageAppInfo.formatUsageTime(app.usageTime)
            // The bar's max is set in the layout to 1000, so progress is in thousandths of the period.
            binding.usageBar.progress = (app.usageTime * binding.usageBar.max / periodLength).toInt()
        }
    }
}
