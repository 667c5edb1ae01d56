package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

/**
 * Credentials sent to the login endpoint.
 */
data class LoginRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
)
