package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

/**
 * One permission row of the RBAC matrix.
 */
data class RbacPermissionItem(
    @SerializedName("key") val key: String,
    @SerializedName("description") val description: String?
)
