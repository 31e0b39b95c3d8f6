/*
 * Gson target holding a payment result's error and success strings.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class Payment(@SerializedName("error") val error : String,
                   @SerializedName("success") val success : String) {
}
