/*
 * Describes one device record: non-null MAC, room number and heartbeat text, an online flag and a
 * minutes-ago count, with IP address and status optional.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class LocalDevice(
    @SerializedName("device_mac") val deviceMac: String,
    @SerializedName("room_number") val roomNumber: String,
    @SerializedName("ip_address") val ipAddress: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("last_heartbeat") val lastHeartbeat: String,
    @SerializedName("is_online") val isOnline: Boolean,
    @SerializedName("minutes_ago") val minutesAgo: Int
)
