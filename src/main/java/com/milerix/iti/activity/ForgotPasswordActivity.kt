/*
 * Asks the server to reset the password for an email address. A tap on submit runs validateEmail,
 * and only if it passes does resetPassword send the address while a progress indicator shows.
 * Whenever a body arrives, the server's text is toasted, and the screen closes only when success
 * is "true".
 */
package com.milerix.iti.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import app.api.ApiClient
import base.BaseActivity
import utils.Utils
import com.milerix.iti.R
import com.milerix.iti.model.ResetPasswordModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.ivBack -> onBackPressed()
            // The field is read again here rather than passed on from validateEmail. Both reads
            // see the same text because they run in the same click.
            R.id.btnSubmit -> { if (validateEmail()) resetPassword(findViewById<EditText>(R.id.etEmail).text.toString()) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        setupListeners()
    }

    private fun setupListeners() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
    }

    private fun validateEmail(): Boolean {
        // An empty field gets its own message, and the format check runs only on non-empty input.
        if (findViewById<EditText>(R.id.etEmail).text.toString().length == 0) {
            Utils.showToast(activity, "Please Enter Email")
            return false
        }

            if (!Utils.isValidEmail(findViewById<EditText>(R.id.etEmail).text.toString())) {
                Utils.showToast(activity, "Please Enter Valid Email")
                return false
            }
        return true
    }

    private fun resetPassword(email: String) {
        showProgress()

        val service = ApiClient.getApiService()!!
        val req = service.resetPassword(email, "1")
        req.enqueue(object : Callback<ResetPasswordModel> {
            // A failure is silent apart from hiding the progress indicator, so the user can tap
            // submit again.
            override fun onFailure(call: Call<ResetPasswordModel>, e: Throwable) {
                hideProgress()
            }

            override fun onResponse(
                call: Call<ResetPasswordModel>,
                response: Response<ResetPasswordModel>
            ) {
                hideProgress()
                if (response.body() == null) {
                    return
                }

                val model = response.body() as ResetPasswordModel
                // The error field is toasted whatever success holds, so the user sees the server's
                // text in both cases.
                Utils.showToast(activity, model.resetPassword.error)
                // For any other value the screen stays open, so the address can be corrected and
                // sent again.
                if (model.resetPassword.success == "true") finish()
            }

        })
    }
}
