/*
 * Collects a registration form, checks it field by field, and submits it through the API service
 * from ApiClient. A tap on the register button runs validateInputs first, and only a true result
 * leads to registerUser. That call shows progress and then enqueues the request asynchronously.
 * Both callbacks hide the progress before handling the reply. A successful reply closes the
 * screen, and any other reply leaves the filled form in place so the user can retry.
 */
package com.milerix.iti.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import app.api.ApiClient
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.RegisterModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ids.ViewIds
import utils.Utils

class RegisterActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        bindClickListeners()
    }

    /**
     * The activity itself is the listener for both views, so every tap arrives in onClick and is
     * routed by view id.
     */
    private fun bindClickListeners() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnClickListener(this)
        findViewById<Button>(ViewIds.btnRegister).setOnClickListener(this)
    }

    /**
     * Checks run top to bottom and stop at the first failure, so the user sees exactly one toast
     * naming the first problem.
     */
    private fun validateInputs(): Boolean {
        if (findViewById<EditText>(ViewIds.etName).text.toString().isEmpty()) {
            Utils.showToast(activity, "Please Enter Name")
            return false
        }
        if (findViewById<EditText>(ViewIds.etEmail).text.toString().isEmpty()) {
            Utils.showToast(activity, "Please Enter Email")
            return false
        }
        // Format is checked only after emptiness, so a blank email gets the "Please Enter Email"
        // message rather than the format message.
        if (!Utils.isValidEmail(findViewById<EditText>(ViewIds.etEmail).text.toString())) {
            Utils.showToast(activity, "Please Enter Valid Email")
            return false
        }
        if (findViewById<EditText>(ViewIds.etConfEmail).text.toString().isEmpty()) {
            Utils.showToast(activity, "Please Confirm Email")
            return false
        }
        if (!Utils.isValidEmail(findViewById<EditText>(ViewIds.etConfEmail).text.toString())) {
            Utils.showToast(activity, "Please Enter Valid Email")
            return false
        }
        if (findViewById<EditText>(ViewIds.etEmail).text.toString() !=
            findViewById<EditText>(ViewIds.etConfEmail).text.toString()) {
            Utils.showToast(activity, "Email Not Matched")
            return false
        }
        if (findViewById<EditText>(ViewIds.etMobile).text.toString().isEmpty()) {
            Utils.showToast(activity, "Please Enter Mobile")
            return false
        }
        // No length or strength rule is applied; any non-empty password passes, and only its match
        // with the confirmation is checked below.
        if (findViewById<EditText>(ViewIds.etPassword).text.toString().isEmpty()) {
            Utils.showToast(activity, "Please Enter Password")
            return false
        }
        if (findViewById<EditText>(ViewIds.etConfPassword).text.toString().isEmpty()) {
            Utils.showToast(activity, "Please Confirm Password")
            return false
        }
        if (findViewById<EditText>(ViewIds.etPassword).text.toString() !=
            findViewById<EditText>(ViewIds.etConfPassword).text.toString()) {
            Utils.showToast(activity, "Password Not Matched")
            return false
        }
        return true
    }

    /**
     * The request runs off the calling path, and its result arrives later in the callback object.
     */
    private fun registerUser(name: String, email: String, password: String, mobile: String, level: String) {
        showProgress()
        val call = ApiClient.getApiService()!!.register(
                name, email, password, mobile, level, "1"
        )
        call.enqueue(object : Callback<RegisterModel> {
            override fun onResponse(call: Call<RegisterModel>, response: Response<RegisterModel>) {
                hideProgress()
                // A response with no body, such as one Retrofit builds for a non-2xx status, is
                // dropped silently after the progress is hidden.
                if (response.body() == null) return

                val mcqModel = response.body()!!
                // The success flag is compared as the string "true", so any other value, including
                // "True", shows the server's error text instead.
                if (mcqModel.register.success == "true") {
                    Utils.showToast(activity, getString(R.string.reg_msg))
                    finish()
                } else {
                    Utils.showToast(activity, mcqModel.register.error)
                }
            }

            // Network failures and unparseable bodies land here with a generic message, and the
            // form stays open.
            override fun onFailure(call: Call<RegisterModel>, error: Throwable?) {
                hideProgress()
                Utils.showToast(activity, "Something went wrong")
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> onBackPressed()
            R.id.btnRegister -> {
                if (validateInputs()) {
                    // The fields are read again here, so the submitted values are the same ones
                    // validateInputs just accepted; the last argument is always "0" from this
                    // path.
                    registerUser(
                            findViewById<EditText>(ViewIds.etName).text.toString(),
                            findViewById<EditText>(ViewIds.etEmail).text.toString(),
                            findViewById<EditText>(ViewIds.etPassword).text.toString(),
                            findViewById<EditText>(ViewIds.etMobile).text.toString(),
                            "0"
                    )
                }
            }
        }
    }
}
