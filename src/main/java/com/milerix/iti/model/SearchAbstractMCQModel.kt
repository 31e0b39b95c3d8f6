/*
 * Gson reads the JSON "search" object into Abstracts, under a backticked field named with the
 * keyword abstract.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchAbstractMCQModel(
    @SerializedName("search")
    val `abstract`: Abstracts
) : Serializable
