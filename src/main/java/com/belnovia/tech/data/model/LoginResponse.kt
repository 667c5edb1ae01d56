/*
 * Pairs the login token string with its non-null User object.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("token") val token: String,
    @SerializedName("user") val user: User
)
