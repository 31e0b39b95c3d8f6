/*
 * Lets the user change their password through the profile-edit endpoint, sending the stored user
 * id, username and mobile along with the old and new passwords. A tap on the change button runs
 * validateInput first and calls changePassword only if it passes. The server's message is shown
 * either way, and the screen closes only when the server reports success.
 */
package com.milerix.iti.activity

import android.os.Bundle
import android.view.View
import app.api.ApiClient
import base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils
import com.milerix.iti.R
import com.milerix.iti.model.EditProfileModel
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity(), View.OnClickListener {

    private fun changePassword(oldPassword: String, newPassword: String) {
        showProgress()
        val apiInterface = ApiClient.getApiService()!!
        // user_id, username and mobile must already be in prefs; the !! throws if any of them is
        // missing.
        apiInterface.editProfile(prefs.getString("user_id")!!,prefs.getString("username")!!,prefs.getString("mobile")!!,oldPassword,newPassword,"1")
            .enqueue(object : Callback<EditProfileModel> {
                override fun onResponse(call: Call<EditProfileModel>, response: Response<EditProfileModel>) {
                    hideProgress()
                    val editProfileModel = response.body() ?: return
                    // The error field is shown as the result message on both success and failure.
                    Utils.showToast(activity,editProfileModel.editProfile.error)
                    if(editProfileModel.editProfile.success == "true")
                    {
                        finish()
                    }
                }

                override fun onFailure(call: Call<EditProfileModel>, t: Throwable) {
                    hideProgress()
                    Utils.showToast(activity, "Something went wrong")
                }
            })
    }
    private fun initViews() {
        // The email is filled from prefs for display only and is not sent with the request.
        etEmail.setText(prefs.getString("email"))
        ivBack.setOnClickListener(this)
        btnChange.setOnClickListener(this)
    }
    // Checks run in order and stop at the first failure, each with its own toast; for example, an
    // empty new password with an empty confirmation reports only the new password.
    private fun validateInput(): Boolean {
        when {
            etOldPassword.text.toString().isEmpty() -> {
                Utils.showToast(activity, "Please Enter Old Password")
                return false
            }
            etNewPassword.text.toString().isEmpty() -> {
                Utils.showToast(activity, "Please Enter New Password")
                return false
            }
            etConfNewPassword.text.toString().isEmpty() -> {
                Utils.showToast(activity, "Please Confirm New Password")
                return false
            }
            // Reached only when all three fields are filled.
            etNewPassword.text.toString() != etConfNewPassword.text.toString() -> {
                Utils.showToast(activity, "New Password Not Matched")
                return false
            }
        }
        return true
    }
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnChange -> {
                 if (validateInput()) {
                     // Only the old and new passwords are sent; the confirmation serves just for
                     // the match check.
                     changePassword(etOldPassword.text.toString(),etNewPassword.text.toString())
                }

            }
            R.id.ivBack -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        initViews()
    }
}
