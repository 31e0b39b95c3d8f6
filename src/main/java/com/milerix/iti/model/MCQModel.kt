/*
 * Wraps one MCQs value that Gson reads from the JSON key mcq.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCQModel(
    @SerializedName("mcq")
    val mcq:MCQs,



):Serializable
