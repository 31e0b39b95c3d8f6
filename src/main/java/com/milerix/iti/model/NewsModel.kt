/*
 * Gson parses a news response through three nested levels: the outer object wraps the "news" key,
 * whose paged body holds a success string and a list of items.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NewsModel(@SerializedName("news") val news : NewsMain) : Serializable {
    data class NewsMain(@SerializedName("success") val success : String,
                        @SerializedName("page") val page : Int,
                        @SerializedName("news_list") val news_list : List<News>):Serializable {
        /**
         * Each item keeps its ID, detail and date as raw strings, so nothing here parses or checks
         * the date.
         */
        data class News(@SerializedName("news_id") val news_id: String,
                        @SerializedName("news_detail") val news_detail : String,
                        @SerializedName("news_date") val news_date:String) : Serializable
    }
}
