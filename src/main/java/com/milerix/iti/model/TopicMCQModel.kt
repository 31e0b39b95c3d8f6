/*
 * Gson maps the "mcq" reply onto a page of questions: a page number, a summary list of question
 * ids, and the mcq_list of MCQ entries. The outer class, TopicMCQ and Summary implement
 * Serializable.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TopicMCQModel(
    @SerializedName("mcq")
    val topic: TopicMCQ
) : Serializable {
    data class TopicMCQ(
        @SerializedName("success")
        val success: String,
        @SerializedName("page")
        val page: Int,
        @SerializedName("summary")
        val summary: List<Summary>,
        @SerializedName("mcq_list")
        val mcq_list: MutableList<MCQ>
        ) : Serializable{
        data class Summary(
            @SerializedName("mcq_id")
            val mcq_id: String
            ) : Serializable
    }
}
