/*
 * Gson maps the "appprice" JSON object into AppPrice, which holds status strings, an app id, a
 * price, a year and an expiry date.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class AppPriceModel(

    @SerializedName("appprice")
    val appPrice: AppPrice
) {
    /**
     * Only paid is an Int; every other field stays a raw string for callers to parse.
     */
    data class AppPrice(
        @SerializedName("success")
        val success: String,
        @SerializedName("error")
        val error: String,
        @SerializedName("apps_id")
        val apps_id: String,
        @SerializedName("price")
        val price: String,
        @SerializedName("year")
        val year: String,
        @SerializedName("paid")
        val paid: Int,
        @SerializedName("expiredate")
        val expiredate: String
    )
}
