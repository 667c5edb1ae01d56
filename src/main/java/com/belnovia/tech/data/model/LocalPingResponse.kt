/*
 * Decodes a ping reply carrying service name, version, hotel name, local IP and port, all declared
 * non-null.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class LocalPingResponse(
    @SerializedName("service") val service: String,
    @SerializedName("version") val version: String,
    @SerializedName("hotel_name") val hotelName: String,
    @SerializedName("local_ip") val localIp: String,
    @SerializedName("port") val port: Int
)
