/*
 * Gson maps the response's nesting: a topics object holds a success string and topic_list, and
 * each topic carries an id, a name and its subtopic_list. Every level implements Serializable, so
 * a whole model or a single topic can be put in an Intent extra.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * topicwise.php: the topics of a category, each with its sub-topics.
 */
data class TopicModel(@SerializedName("topics") val topics: Topics) : Serializable {
    data class Topics(@SerializedName("success") val success: String,
                      @SerializedName("topic_list") val topic_list: List<Topic>) : Serializable {
        data class Topic(@SerializedName("topic_id") val topic_id: String,
                         @SerializedName("topic_name") val topic_name: String,
                         @SerializedName("subtopic_list") val subtopic_list: List<SubTopic>) : Serializable {
            data class SubTopic(@SerializedName("subtopic_id") val subtopic_id: String,
                                @SerializedName("subtopic_name") val subtopic_name: String) : Serializable
        }
    }
}
