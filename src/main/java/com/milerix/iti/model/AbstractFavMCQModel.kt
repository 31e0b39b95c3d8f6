/*
 * Wraps a page of favorite abstract questions from JSON, pairing id summaries with full Abstract
 * records.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key contains a space and must match exactly.
 */
data class AbstractFavMCQModel
    (
    @SerializedName("abstract favorite") val model : AbstractFavMCQ):Serializable{
    // The mcq_list key fills aq_list.
    data class AbstractFavMCQ(
        @SerializedName("success") val success : String,
        @SerializedName("page") val page : Int,
        @SerializedName("summary") val summary : List<Summary>,
        @SerializedName("mcq_list") val aq_list : MutableList<Abstract>):Serializable{
        data class Summary
            (
            @SerializedName("aq_id") val aq_id : String
            ):Serializable{
        }

    }
}
