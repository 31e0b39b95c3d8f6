/*
 * Wraps one MCQs value that Gson reads from the key singlemcq, not mcq.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MCQSolutionModel(

    @SerializedName("singlemcq")
    val mcq:MCQs,

    ):Serializable
