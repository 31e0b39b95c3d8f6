/*
 * Wraps the Login object found under the JSON key "login".
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class LoginModel(
    @SerializedName("login")
    val login: Login
)
