package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

/**
 * Single global channel frequency entry.
 */
data class GlobalFrequency(
    @SerializedName("frequency_id") val frequencyId: String,
    @SerializedName("satellite") val satellite: String,
    @SerializedName("lcn") val lcn: Int,
    @SerializedName("channel_name") val channelName: String,
    @SerializedName("frequency_khz") val frequencyKhz: Long,
    @SerializedName("symbol_rate") val symbolRate: Int,
    @SerializedName("polarization") val polarization: String,
    @SerializedName("category") val category: String?,
    @SerializedName("language") val language: String?
)
