/*
 * Gson maps a "statistic" reply onto three nested levels: a success string, a list of topics, and
 * a subtopic list for each topic. Weightages arrive as strings, so they must be parsed before any
 * arithmetic.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class StatisticModel(
    @SerializedName("statistic")
    val statistics: Statistics
) {
    data class Statistics(
        @SerializedName("success")
        val success: String,
        @SerializedName("statistic_list")
        val statistic_list: List<Statistic>
    ) {
        data class Statistic(
            @SerializedName("topic_name")
            val topic_name: String,
            @SerializedName("weightage")
            val weightage: String,
            @SerializedName("subtopic")
        val subtopic: List<SubTopic>
        ) {
            /**
             * One entry of a topic's subtopic list, with its own weightage string.
             */
            data class SubTopic(
                @SerializedName("subtopic_name")
                val subtopic_name: String,
                @SerializedName("subweightage")
                val subweightage: String
            )
        }
    }
}
