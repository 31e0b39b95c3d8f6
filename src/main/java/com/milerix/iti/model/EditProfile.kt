/*
 * Result of a profile update, carrying the error and success strings.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class EditProfile(@SerializedName("error") val error : String,@SerializedName("success") val success : String)
