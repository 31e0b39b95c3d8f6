package com.milerix.iti.model

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Wraps an MCQs value bound to the "mcq" key.
 */
data class MCQModel(
    @c_2("mcq")
    val mcq:MCQs,



):Serializable
