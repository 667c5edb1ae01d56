/*
 * Models one pairing as Gson maps it from the snake_case keys in each annotation.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

/**
 * Status and creation time stay raw strings; Gson fills fields by reflection, so a missing key can
 * leave even a non-null property null.
 */
data class PairingRecord(
    @SerializedName("pairing_id") val pairingId: String,
    @SerializedName("pairing_code") val pairingCode: String,
    @SerializedName("device_mac") val deviceMac: String,
    @SerializedName("hotel_name") val hotelName: String?,
    @SerializedName("room_number") val roomNumber: String?,
    @SerializedName("status") val status: String,
    @SerializedName("created_at") val createdAt: String
)
