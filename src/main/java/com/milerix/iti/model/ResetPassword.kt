/*
 * Holds the error and success strings that Gson reads from a password-reset reply object.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class ResetPassword(
    @SerializedName("error")
    val error: String,
    @SerializedName("success")
    val success: String
)
