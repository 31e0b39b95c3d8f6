/*
 * Gson maps the "favorite" JSON key to a nested pair of success and error strings.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

class AddFavModel(
    @SerializedName("favorite")
    val fav: Fav
) {
    data class Fav(
        @SerializedName("success")
        val success: String,
        @SerializedName("error")
        val error: String
    )
}
