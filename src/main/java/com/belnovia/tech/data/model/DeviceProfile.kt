/*
 * Device profile fetched by MAC address, decoded by Gson from snake_case keys. Only the license
 * summary is nullable; every other field is declared non-null.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class DeviceProfile(
    @SerializedName("device_mac") val deviceMac: String,
    @SerializedName("hotel_id") val hotelId: String,
    @SerializedName("hotel_name") val hotelName: String,
    @SerializedName("hotel_code") val hotelCode: String,
    @SerializedName("room_number") val roomNumber: String,
    @SerializedName("is_paired") val isPaired: Boolean,
    @SerializedName("license") val license: LicenseSummary?
)
