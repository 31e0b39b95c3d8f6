/*
 * Gson maps a JSON reply whose "register" object holds success and error strings onto these nested
 * classes.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class RegisterModel(
    @SerializedName("register")
    val register: Register
) {
    data class Register(
        @SerializedName("success")
        val success: String,
        @SerializedName("error")
        val error: String
    )
}
