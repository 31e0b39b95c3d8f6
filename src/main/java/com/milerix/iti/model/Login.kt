/*
 * Gson maps a login response into these fields by their JSON keys: user details, a paid value held
 * as an Int, and success and error strings.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class Login(
    @SerializedName("email")
    val email: String,
    @SerializedName("error")
    val error: String,
    @SerializedName("mobileno")
    val mobileno: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("paid")
    val paid: Int,
    @SerializedName("success")
    val success: String,
    @SerializedName("user_id")
    val user_id: String
)
