package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

/**
 * A hotel-specific channel.
 */
data class HotelChannel(
    @SerializedName("channel_id") val channelId: String,
    @SerializedName("lcn") val lcn: Int,
    @SerializedName("channel_name") val channelName: String,
    @SerializedName("satellite") val satellite: String,
    @SerializedName("frequency_khz") val frequencyKhz: Long,
    @SerializedName("symbol_rate") val symbolRate: Int,
    @SerializedName("polarization") val polarization: String,
    @SerializedName("category") val category: String?,
    @SerializedName("language") val language: String?
)
