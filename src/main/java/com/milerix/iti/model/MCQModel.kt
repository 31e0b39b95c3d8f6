package com.milerix.iti.model

import e9.c_2
import java.io.Serializable

/**
 * Wraps an MCQs value bound to the "mcq" key.
 */
data class MCQModel(
    @c_2("mcq")
    val mcq:MCQs,



):Serializable
