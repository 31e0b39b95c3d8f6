/*
 * Wraps ResetPassword, which Gson fills from the lowercase JSON key "resetpassword".
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class ResetPasswordModel(
    @SerializedName("resetpassword")
    val resetPassword: ResetPassword
)
