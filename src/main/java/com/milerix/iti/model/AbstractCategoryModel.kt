/*
 * Mirrors a nested JSON category tree for Gson: a root wraps a category block listing categories,
 * each holding subcategories, each holding papers. Every level is Serializable, so the whole tree
 * serializes together.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Root wrapper whose only key is category.
 */
data class AbstractCategoryModel
    (
    @SerializedName("category") val category : CategoryMain
):Serializable{
    // category_list is mutable, unlike the nested lists, and success arrives as text.
    data class CategoryMain
        (
        @SerializedName("category_list") val category_list : MutableList<Category>,
        @SerializedName("success") val success : String
    ):Serializable{
        // subcount is kept as the text sent.
        data class Category
            (
            @SerializedName("ac_id") val ac_id : String,
            @SerializedName("ac_name") val ac_name : String,
            @SerializedName("subcategory_list") val subcategory_list : List<Subcategory>,
            @SerializedName("subcount") val subcount : String
        ):Serializable{
            // Groups papers; papercount stays text.
            data class Subcategory
                (
                @SerializedName("asc_id") val asc_id : String,
                @SerializedName("asc_name") val asc_name : String,
                @SerializedName("paper_list") val paper_list : List<Paper>,
                @SerializedName("papercount") val papercount : String
            ):Serializable{
                // Leaf level, carrying only an id and name.
                data class Paper
                    (
                    @SerializedName("assc_id") val assc_id : String,
                    @SerializedName("assc_name") val assc_name : String
                ):Serializable{
                }
            }
        }
    }
}
