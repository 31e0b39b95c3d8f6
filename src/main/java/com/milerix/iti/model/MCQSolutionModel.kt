package com.milerix.iti.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Same MCQs payload, but bound to the "singlemcq" key instead.
 */
data class MCQSolutionModel(

    @c_2("singlemcq")
    val mcq:MCQs,

    ):Serializable
