/*
 * Signs a user in: the login button runs local checks on the email and password fields, then sends
 * them through the API client. On a response whose success flag is the string "true", it stores
 * the returned user fields in prefs and replaces itself with MainActivity. Back, sign-up and
 * forgot-password taps go through the same onClick.
 */
package com.milerix.iti.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.ApiClient
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.LoginModel
import kotlinx.android.synthetic.main.activity_login.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.Utils

class LoginActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        setClickListeners()
    }

    private fun setClickListeners() {
        ivBack.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        tvSignUp.setOnClickListener(this)
        tvForgotPass.setOnClickListener(this)
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows; an empty email
     * never reaches the format check, and the password is only checked for being non-empty.
     */
    private fun validateInputs(): Boolean {
        if (etEmail.text.toString().length == 0) {
            Utils.showToast(activity, "Please Enter Email")
            return false
        }

        if (!Utils.isValidEmail(etEmail.text.toString())) {
            Utils.showToast(activity, "Please Enter Valid Email")
            return false
        }

        if (etPassword.text.toString().length == 0) {
            Utils.showToast(activity, "Please Enter Password")
            return false
        }

        return true
    }

    private fun loginUser(email: String, pw: String) {
        showProgress()
        // The call runs asynchronously, and both callbacks hide the progress shown above before
        // doing anything else; a failure shows no message.
        ApiClient.getApiService()!!.login(email, pw, "1").enqueue(object : Callback<LoginModel?> {
            override fun onResponse(call: Call<LoginModel?>, response: Response<LoginModel?>) {
                hideProgress()
                // A null body, as Retrofit gives for a non-2xx response, ends here with no
                // message.
                val responseBody = response.body() ?: return
                if (responseBody.login.success == "true") {
                    prefs.putBoolean("is_login", true)
                    prefs.put("user_id", responseBody.login.user_id)
                    prefs.put("username", responseBody.login.name)
                    prefs.put("email", responseBody.login.email)
                    prefs.put("mobile", responseBody.login.mobileno)
                    // Only paid == 1 sets the purchase flag; any other value leaves whatever is
                    // already stored in prefs.
                    if (responseBody.login.paid == 1)
                        prefs.putBoolean("is_app_purchase", true)

                    startActivity(Intent(activity, MainActivity::class.java))
                    // finish() takes this screen off the back stack, so back from MainActivity
                    // does not return to login.
                    finish()
                } else
                    Utils.showToast(activity, responseBody.login.error)
            }

            override fun onFailure(call: Call<LoginModel?>, t: Throwable?) {
                hideProgress()
            }
        })
    }

    override fun onClick(v: View?) {
        // v!! throws if the view is null; each id maps to one of the four views registered in
        // setClickListeners.
        when (v!!.id) {
            R.id.ivBack -> onBackPressed()

            R.id.tvSignUp -> {
                startActivity(Intent(activity, RegisterActivity::class.java))
            }

            R.id.tvForgotPass -> {
                startActivity(Intent(activity, ForgotPasswordActivity::class.java))
            }

            R.id.btnLogin -> {
                if (validateInputs()) {
                    loginUser(etEmail.text.toString(), etPassword.text.toString())
                }
            }
        }
    }
}
