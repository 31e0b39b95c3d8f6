/*
 * Wraps the payload read from the a_quetion key.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Backticks allow abstract as a name.
 */
data class AbstractMCQModel
    (
    @SerializedName("a_quetion") val `abstract`: Abstracts
    ):Serializable{

}
