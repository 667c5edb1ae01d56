/*
 * Represents a user read by Gson from snake_case keys; role is a plain string, and hotel ID may be
 * null.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("user_id") val userId: String,
    @SerializedName("email") val email: String,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("role") val role: String,
    @SerializedName("hotel_id") val hotelId: String?
)
