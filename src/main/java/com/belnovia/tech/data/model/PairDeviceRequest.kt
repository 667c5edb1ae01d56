/*
 * Holds a device-pairing payload: code, hotel and room are required strings, while device MAC and
 * sec_hotel_id may be null; Gson maps each to its annotated key.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class PairDeviceRequest(
    @SerializedName("pairing_code") val pairingCode: String,
    @SerializedName("hotel_id") val hotelId: String,
    @SerializedName("room_number") val roomNumber: String,
    @SerializedName("device_mac") val deviceMac: String?,
    @SerializedName("sec_hotel_id") val secHotelId: String?
)
