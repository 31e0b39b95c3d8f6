/*
 * Gson maps the "abstract favorite" key, space included, to a success and error string pair.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

class AddAbstractModel(
    @SerializedName("abstract favorite")
    val fav: Fav
) {
    data class Fav(
        @SerializedName("success")
        val success: String,
        @SerializedName("error")
        val error: String
    )
}
