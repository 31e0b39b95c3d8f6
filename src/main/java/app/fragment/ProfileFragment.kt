/*
 * Fills name, email and mobile fields from stored preferences, shows the purchased plan when there
 * is one, and saves edited name and mobile to the server. Save runs validateInputs first and calls
 * updateProfile only when it passes. A successful response writes the new name and mobile back
 * into prefs, so screens that read these keys later get the new values.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import app.api.ApiClient
import base.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ids.ViewIds
import utils.Utils

import com.milerix.iti.R
import com.milerix.iti.activity.ChangePasswordActivity
import com.milerix.iti.model.EditProfileModel

class ProfileFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(ViewIds.etName)
            .setText(prefs.getString("username"))
        requireView().findViewById<EditText>(ViewIds.etEmail)
            .setText(prefs.getString("email"))
        requireView().findViewById<EditText>(ViewIds.etMobile)
            .setText(prefs.getString("mobile"))

        // With price "499", year "1" and an expiry value, the label reads "Current Plan: ₹499/1
        // +Years" followed by a second line with "Expire Date: " and that value.
        if (prefs.getBoolean("is_app_purchase", false)) {
            requireView().findViewById<TextView>(ViewIds.tvCurrentPlan).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvCurrentPlan).text =
                "Current Plan: \u20b9" + prefs.getString("app_purchase_price") + "/" + prefs.getString(
                    "app_purchase_year"
                ) +
                        " +Years\nExpire Date: " + prefs.getString("app_purchase_exp_date")
        }

        requireView().findViewById<Button>(ViewIds.btnSave).setOnClickListener {
            // Email is validated here even though only name and mobile are sent.
            if (validateInputs()) {
                updateProfile(
                    requireView().findViewById<EditText>(ViewIds.etName).text.toString(),
                    requireView().findViewById<EditText>(ViewIds.etMobile).text.toString()
                )
            }
        }

        requireView().findViewById<TextView>(ViewIds.tvChangePass)
            .setOnClickListener { startActivity(Intent(requireActivity(), ChangePasswordActivity::class.java)) }
    }

    fun updateProfile(name: String, mobile: String) {

        showProgress()

        // The !! throws NullPointerException if the service is null, which happens after
        // showProgress has already been called.
        val apiService = ApiClient.getApiService()!!

        // The two empty strings are the passwords, which this screen does not change.
        apiService.editProfile(
            prefs.getString("user_id")!!,
            name,
            mobile,
            "",
            "",
            "1"
        ).enqueue(object : Callback<EditProfileModel> {
            override fun onFailure(call: Call<EditProfileModel>, t: Throwable) {
                hideProgress()
            }

            override fun onResponse(
                call: Call<EditProfileModel>,
                response: Response<EditProfileModel>
            ) {
                hideProgress()
                // A response without a body leaves the screen unchanged after the progress is
                // hidden.
                val result = response.body() ?: return
                // The server message is shown whether or not the update succeeded, while the screen
                // is still there.
                activity?.let { Utils.showToast(it, result.editProfile.error) }
                if (result.editProfile.success == "true") {
                    // Only a "true" success string updates the stored values; any other value
                    // leaves prefs as they were.
                    prefs.putBoolean("is_login", true)
                    prefs.put("username", name)
                    prefs.put("mobile", mobile)
                }
            }
        })


    }

    /**
     * Checks empty email, then email format, then empty mobile; the first failure shows a toast
     * and returns false. The name is not checked, so an empty name passes.
     */
    fun validateInputs(): Boolean {
        if (requireView().findViewById<EditText>(ViewIds.etEmail).text.toString().isEmpty()) {
            Utils.showToast(requireActivity(), "Please Enter Email")
            return false
        }
        if (!Utils.isValidEmail(
                requireView().findViewById<EditText>(ViewIds.etEmail).text.toString()
            )
        ) {
            Utils.showToast(requireActivity(), "Please Enter Valid Email")
            return false
        }
        if (requireView().findViewById<EditText>(ViewIds.etMobile).text.toString().isEmpty()) {
            Utils.showToast(requireActivity(), "Please Enter Mobile")
            return false
        }

        return true
    }
}
