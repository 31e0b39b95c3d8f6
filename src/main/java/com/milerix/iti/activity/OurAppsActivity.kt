/*
 * Lists other apps from the API and opens the link of a tapped app. initView runs loadOurApps
 * behind a progress indicator. When the body's success is "true", the callback builds
 * OurAppsAdapter and attaches an OurAppsItemClickListener, which holds the same response and calls
 * back into openAppLink.
 */
package com.milerix.iti.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import adapter.OurAppsAdapter
import app.api.ApiClient
import base.BaseActivity
import com.milerix.iti.R
import com.milerix.iti.model.OtherAppsModel
import kotlinx.android.synthetic.main.activity_our_apps.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OurAppsActivity : BaseActivity(), View.OnClickListener {

    /**
     * This is set only inside a successful response, so reading it earlier throws.
     */
    lateinit var ourAppsAdapter: OurAppsAdapter

    fun loadOurApps() {
        showProgress()
        ApiClient.getApiService()!!.getOtherApps("1").enqueue(object : Callback<OtherAppsModel> {

            // A failure only hides the progress indicator. No message is shown and the list stays
            // empty.
            override fun onFailure(call: Call<OtherAppsModel>, t: Throwable) {
                hideProgress()
            }

            override fun onResponse(call: Call<OtherAppsModel>, response: Response<OtherAppsModel>) {
                hideProgress()
                response.body()?.let {
                    if (it.otherApps.success == "true") {
                        ourAppsAdapter = OurAppsAdapter(activity, it.otherApps.apps_list)
                        rvOtherApps.adapter = ourAppsAdapter
                        ourAppsAdapter.setOnItemClickListener(OurAppsItemClickListener(this@OurAppsActivity, it))
                    }
                }
            }
        })
    }

    fun initView() {
        ivBack.setOnClickListener(this)
        loadOurApps()
        adManager.loadBanner(getString(R.string.admob_banner_ad_id))
        adManager.attachBanner(layoutBanner)
    }

    /**
     * Opens any link string with ACTION_VIEW. When no installed app can handle it, a short toast
     * is shown instead of crashing.
     */
    fun openAppLink(link: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (anfe: ActivityNotFoundException) {
            Toast.makeText(
                this, "Impossible to find an application for the market", Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.ivBack) onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_our_apps)
        initView()
    }
}
