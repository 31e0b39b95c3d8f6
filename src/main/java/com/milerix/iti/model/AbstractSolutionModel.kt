/*
 * Wraps the Abstracts object that Gson reads from the "singlea_quetion" JSON key.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AbstractSolutionModel(
    @SerializedName("singlea_quetion")
    val abstract: Abstracts
): Serializable
