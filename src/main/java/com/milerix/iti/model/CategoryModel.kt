/*
 * Gson mapping for a category response: a wrapper under "category" holds a success string and a
 * list of categories, each category lists subcategories, and each subcategory lists papers. Every
 * level is Serializable, so the whole tree can be passed as one Serializable value.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoryModel(@SerializedName("category") val category: CategoryMain) : Serializable {

    data class CategoryMain(@SerializedName("success") val success: String, @SerializedName("category_list") val category_list: List<Category>) : Serializable {

        data class Category(@SerializedName("cat_id") val cat_id: String, @SerializedName("cat_name") val cat_name: String, @SerializedName("subcount") val subcount: String, @SerializedName("subcategory_list") val subcategory_list: List<SubCategory>) : Serializable {

            /**
             * Counts arrive as strings, and nothing here checks papercount against the size of
             * paper_list.
             */
            data class SubCategory(@SerializedName("subcat_id") val subcat_id: String, @SerializedName("subcat_name") val subcat_name: String, @SerializedName("papercount") val papercount: String, @SerializedName("paper_list") val paper_list: List<Paper>) : Serializable {

                data class Paper(@SerializedName("paper_id") val paper_id: String, @SerializedName("paper_name") val paper_name: String,
                                 @SerializedName("paper_detail") val paper_detail: String) : Serializable
            }

        }
    }
}
