/*
 * Request body that sends catalog frequency ids under the JSON key frequency_ids.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class AddChannelFromCatalogRequest(
    @SerializedName("frequency_ids")
    val frequencyIds: List<String>
)
