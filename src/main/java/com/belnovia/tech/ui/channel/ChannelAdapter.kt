/*
 * Shows hotel channels in a RecyclerView. The owner pushes a whole new list through submitList,
 * each row is bound from one HotelChannel, and the row's delete button reports that channel
 * through the callback given at construction.
 */
package com.belnovia.tech.ui.channel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.tech.data.model.HotelChannel
import com.belnovia.tech.databinding.ItemChannelBinding

class ChannelAdapter(
    private val onDeleteClicked: (HotelChannel) -> Unit
) : RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {

    private var items: List<HotelChannel> = emptyList()

    /**
     * Swaps in the new list and redraws every row; an empty list shows no rows.
     */
    fun submitList(newItems: List<HotelChannel>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], onDeleteClicked)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val binding: ItemChannelBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HotelChannel, onDeleteClicked: (HotelChannel) -> Unit) {
            binding.tvChLcn.text = item.lcn.toString()
            binding.tvChName.text = item.channelName
            // Integer division truncates to whole megahertz, so 11766500 kHz shows as 11766 MHz.
            binding.tvChInfo.text = "${item.satellite} • ${item.frequencyKhz / 1000L} MHz ${item.polarization} ${item.symbolRate}"
            // The listener is set again on every bind, so a recycled row reports the channel it
            // shows now, not the one it showed before.
            binding.btnDeleteChannel.setOnClickListener {
                onDeleteClicked(item)
            }
        }
    }
}
