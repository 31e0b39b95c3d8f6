/*
 * Sells an ad-free purchase with Razorpay Checkout, and prefs holds the state shared between
 * steps. The price, year and expiry come from the server, are stored under the app_purchase_*
 * keys, and are reused while the price is non-empty. Tapping purchase runs createOrder, which gets
 * an order id from the server. startPayment then opens Checkout with that id. Checkout reports
 * back to onPaymentSuccess, which calls verifyPayment with the stored price and year. Only a
 * confirmed verification sets is_app_purchase and closes the screen.
 */
package com.milerix.iti.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import app.api.ApiClient
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.AppPriceModel
import com.milerix.iti.model.PaymentModel
import com.milerix.iti.model.RPOrders
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ids.ViewIds
import utils.Utils

class RemoveAdsActivity : BaseActivity(), PaymentResultListener, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remove_ads)
        setupViews()
    }

    /**
     * The three keys are cleared before the request. If it fails or returns no body, they stay
     * null, and setupViews fetches again next time.
     */
    private fun fetchAppPrice() {
        prefs.put("app_purchase_price", null)
        prefs.put("app_purchase_year", null)
        prefs.put("app_purchase_exp_date", null)
        val call = ApiClient.getApiService()!!.getAppPrice(prefs.getString("user_id")!!, "1")
        call.enqueue(object : Callback<AppPriceModel> {
            override fun onResponse(call: Call<AppPriceModel>, response: Response<AppPriceModel>) {
                if (response.body() == null) return

                val appPriceModel = response.body()!!
                prefs.put("app_purchase_price", appPriceModel.appPrice.price)
                prefs.put("app_purchase_year", appPriceModel.appPrice.year)
                prefs.put("app_purchase_exp_date", appPriceModel.appPrice.expiredate)
                // The button label shows the price with a rupee sign, e.g. a price of "499"
                // displays as "₹499".
                findViewById<TextView>(ViewIds.btnPurchase).text = "₹" + appPriceModel.appPrice.price
            }

            // Failures are ignored; the cleared keys and the layout's own button text remain.
            override fun onFailure(call: Call<AppPriceModel>, error: Throwable?) {
            }
        })
    }

    /**
     * This needs user_id and app_purchase_price already in prefs, and the !! asserts that both are
     * non-null.
     */
    private fun createOrder() {
        showProgress()
        val call = ApiClient.getApiService()!!.createRazorpayOrder(
                prefs.getString("user_id")!!,
                prefs.getString("app_purchase_price")!!,
        )
        call.enqueue(object : Callback<RPOrders> {
            override fun onResponse(call: Call<RPOrders>, response: Response<RPOrders>) {
                hideProgress()
                if (response.body() == null) return

                val paymentModel = response.body()!!
                // Only a "true" success opens Checkout; any other reply just hides the progress
                // with no message.
                if (paymentModel.payment.success == "true") {
                    startPayment(paymentModel.payment.orderid)
                }
            }

            override fun onFailure(call: Call<RPOrders>, error: Throwable?) {
                hideProgress()
            }
        })
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnClickListener(this)
        findViewById<TextView>(ViewIds.btnPurchase).setOnClickListener(this)

        // Preload the Razorpay checkout before it is opened
        Checkout.preload(applicationContext)
        // isNullOrEmpty covers both the never-fetched state and the state left by a cleared,
        // failed fetch.
        if (prefs.getString("app_purchase_price").isNullOrEmpty()) {
            fetchAppPrice()
        } else {
            findViewById<TextView>(ViewIds.btnPurchase).text = "₹" + prefs.getString("app_purchase_price")
        }
    }

    /**
     * Receives the string that Checkout reports to onPaymentSuccess and sends it to the server
     * together with the cached price and year.
     */
    private fun verifyPayment(orderId: String?) {
        showProgress()
        val call = ApiClient.getApiService()!!.payment(
                prefs.getString("user_id")!!,
                orderId!!,
                prefs.getString("app_purchase_price")!!,
                prefs.getString("app_purchase_year")!!,
                "1",
        )
        call.enqueue(object : Callback<PaymentModel> {
            override fun onResponse(call: Call<PaymentModel>, response: Response<PaymentModel>) {
                hideProgress()
                if (response.body() == null) return

                val paymentModel = response.body()!!
                // The purchase flag is written only on a "true" success; other replies leave it
                // unset and the screen open.
                if (paymentModel.payment.success == "true") {
                    prefs.putBoolean("is_app_purchase", true)
                    finish()
                }
            }

            override fun onFailure(call: Call<PaymentModel>, error: Throwable?) {
                hideProgress()
            }
        })
    }

    /**
     * Builds the Checkout options from prefs and the server order id, then opens Checkout over
     * this activity.
     */
    private fun startPayment(orderid: String?) {
        Utils.log("=== startPayment " + orderid)

        val co = Checkout()
        co.setKeyID("YOUR_RAZORPAY_KEY_ID")

        try {
            val options = JSONObject()
            options.put("name", prefs.getString("username"))
            options.put("description", getString(R.string.app_name) + " App Purchase")
            options.put("currency", "INR")
            // amount in paise
            val price = prefs.getString("app_purchase_price")!!
            // The stored price is in rupees and the amount must be in paise, so "499" becomes
            // 49900. A non-integer string such as "499.00" makes parseInt throw, and the catch
            // below handles it.
            options.put("amount", Integer.parseInt(price) * 100)

            options.put("send_sms_hash", true)
            options.put("order_id", orderid)
            val prefill = JSONObject()
            prefill.put("email", prefs.getString("email"))
            prefill.put("contact", prefs.getString("mobile"))
            options.put("prefill", prefill)
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    /**
     * Checkout delivers results to this activity because it implements PaymentResultListener.
     */
    override fun onPaymentSuccess(orderId: String?) {
        verifyPayment(orderId)
    }

    /**
     * Every error code, including the user closing Checkout, gets the same toast; errorCode is not
     * used.
     */
    override fun onPaymentError(errorCode: Int, response: String?) {
        Utils.log("=== onPaymentError " + response)
        Utils.showToast(activity, "Payment canceled")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> onBackPressed()
            // Purchase always goes through createOrder first, so Checkout never opens without a
            // server order id.
            R.id.btnPurchase -> createOrder()
        }
    }
}
