package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

/**
 * A hotel's metadata.
 */
data class Hotel(
    @SerializedName("hotel_id") val hotelId: String,
    @SerializedName("name") val name: String,
    @SerializedName("code") val code: String,
    @SerializedName("city") val city: String?,
    @SerializedName("deployment_type") val deploymentType: String?,
    @SerializedName("total_rooms") val totalRooms: Int?,
    @SerializedName("satellites") val satellites: List<String>?,
    @SerializedName("custom_channel_count") val customChannelCount: Int?
)
