/*
 * Wraps the Payment read from the response's "payment" key.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class PaymentModel(@SerializedName("payment") val payment : Payment) {
}
