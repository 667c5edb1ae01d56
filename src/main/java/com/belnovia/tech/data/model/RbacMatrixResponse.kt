/*
 * Carries role names, permission items and a two-level map of string keys to Boolean flags, each
 * read by Gson from its annotated key.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class RbacMatrixResponse(
    @SerializedName("roles") val roles: List<String>,
    @SerializedName("permissions") val permissions: List<RbacPermissionItem>,
    @SerializedName("matrix") val matrix: Map<String, Map<String, Boolean>>
)
