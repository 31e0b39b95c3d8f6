/*
 * Gson reads a favourites response into these classes. The outer "favorite" key maps to FavMCQ,
 * which carries success text, a page number, summary entries and a mutable mcq_list. Every level
 * is Serializable.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FavMCQModel(
    @SerializedName("favorite")
    val model: FavMCQ
) : Serializable {
    data class FavMCQ(
        @SerializedName("success")
        val success: String,
        @SerializedName("page")
        val page: Int,
        @SerializedName("summary")
        val summary: List<Summary>,
        @SerializedName("mcq_list")
        val mcq_list: MutableList<MCQ>
    ) : Serializable{
        /**
         * Each summary entry holds only an mcq_id string.
         */
        data class Summary(
            @SerializedName("mcq_id")
            val mcq_id: String
        ): Serializable
    }
}
