/*
 * Lists licenses in a RecyclerView with the same flow as the channel list. submitList replaces all
 * rows, each row shows one License, and its renew button passes that license to the callback from
 * the constructor.
 */
package com.belnovia.tech.ui.license

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.tech.data.model.License
import com.belnovia.tech.databinding.ItemLicenseBinding

class LicenseAdapter(
    private val onRenewClicked: (License) -> Unit
) : RecyclerView.Adapter<LicenseAdapter.ViewHolder>() {

    private var items: List<License> = emptyList()

    /**
     * Stores the list and refreshes every row at once; no per-item change is computed.
     */
    fun submitList(newItems: List<License>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemLicenseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], onRenewClicked)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val binding: ItemLicenseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: License, onRenewClicked: (License) -> Unit) {
            // A null hotel name falls back to a fixed label.
            binding.tvLicenseHotel.text = item.hotelName ?: "Tesis"
            binding.tvLicenseKey.text = item.licenseKey
            // Shows active over maximum devices, so 3 and 10 render as 3 / 10.
            binding.tvQuota.text = "Cihaz Kotası: ${item.activeDevices} / ${item.maxDevices} TV"
            binding.tvDaysRemaining.text = "Kalan: ${item.daysRemaining} Gün"
            binding.tvLicenseBadge.text = item.status
            // Rebinding replaces the listener, so a recycled row renews the license it now shows.
            binding.btnRenewLicense.setOnClickListener {
                onRenewClicked(item)
            }
        }
    }
}
