/*
 * Unwraps the profile update result nested under the "profileupdate" key.
 */
package com.milerix.iti.model

import com.google.gson.annotations.SerializedName

data class EditProfileModel(@SerializedName("profileupdate") val editProfile : EditProfile)
