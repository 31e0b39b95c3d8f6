/*
 * Gson maps a Serializable page of results: a success string, page number, summary entries and a
 * mutable Abstract list.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Abstracts(
    @SerializedName("success")
    val success: String,
    @SerializedName("page")
    val page: Int,
    @SerializedName("summary")
    val summary: List<Summary>,
    @SerializedName("aq_list")
    val aq_list: MutableList<Abstract>
): Serializable {
    /**
     * Each summary entry holds only the "aq_id" string.
     */
    data class Summary(
        @SerializedName("aq_id")
        val aq_id: String
    ): Serializable
}
