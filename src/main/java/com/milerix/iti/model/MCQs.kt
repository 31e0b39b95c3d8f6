/*
 * Gson maps one page of a multiple-choice response onto these classes: a success string, the page
 * number, summary entries holding only IDs, and a mutable question list.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCQs(@SerializedName("success") val success : String,
                @SerializedName("page") val page : Int,
                @SerializedName("summary") val summary : List<Summary>,
                @SerializedName("mcq_list") val mcq_list : MutableList<MCQ>) : Serializable {

    data class Summary(
        @SerializedName("mcq_id") val mcq_id: String
    ):Serializable
}
