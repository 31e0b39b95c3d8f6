/*
 * Gson reads the "payment" key into the nested Payment, a separate class from the package-level
 * Payment that adds an orderid string.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class RPOrders(@SerializedName("payment") val payment : Payment) {
    data class Payment(@SerializedName("success") val success : String,
                       @SerializedName("error") val error : String,
                       @SerializedName("orderid") val orderid : String) {

    }
}
