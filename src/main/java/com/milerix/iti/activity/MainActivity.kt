/*
 * Runs the main screen: a navigation drawer whose items swap fragments in content_frame, open
 * other activities, or launch store and share intents. onCreate inflates the layout and calls
 * setupNavigation, which wires the toolbar, drawer header and listeners and shows the dashboard.
 * onResume then calls loadAppPrice each time the screen returns to the foreground. The price call
 * stores the price, year, expiry date and the is_app_purchase flag in prefs and shows or hides the
 * menu item at index 6. Logging out clears prefs and restarts the task at LoginActivity.
 */
package com.milerix.iti.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.google.android.material.navigation.NavigationView
import com.milerix.iti.R
import com.milerix.iti.model.AppPriceModel
import app.api.ApiClient
import base.BaseActivity
import fragment.ContactFragment
import app.fragment.DashboardFragment
import fragment.PrivacyPolicyFragment
import app.fragment.ProfileFragment
import kotlinx.android.synthetic.main.activity_main.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * The three price keys are reset to null first, so after a failed call or an empty body they
     * are empty rather than holding values from an earlier run.
     */
    fun loadAppPrice() {
        prefs.put("app_purchase_price", null)
        prefs.put("app_purchase_year", null)
        prefs.put("app_purchase_exp_date", null)
        // The !! on user_id throws if no user id is stored, so this expects login to have saved
        // one.
        ApiClient.getApiService()!!.getAppPrice(prefs.getString("user_id")!!, "1")
            .enqueue(object : Callback<AppPriceModel> {

                override fun onResponse(call: Call<AppPriceModel>, response: Response<AppPriceModel>) {
                    response.body()?.let {
                        prefs.put("app_purchase_price", it.appPrice.price)
                        prefs.put("app_purchase_year", it.appPrice.year)
                        prefs.put("app_purchase_exp_date", it.appPrice.expiredate)
                        // paid == 1 records the purchase and hides the item. Any other value shows
                        // the item but leaves an earlier true is_app_purchase as it was. A null
                        // body skips this block and leaves visibility unchanged.
                        if (it.appPrice.paid == 1) {
                            prefs.putBoolean("is_app_purchase", true)
                            navView.menu.getItem(6).isVisible = false
                        } else
                            navView.menu.getItem(6).isVisible = true
                    }
                }

                // Without an answer, visibility falls back on the stored is_app_purchase flag,
                // which defaults to false and so shows the item.
                override fun onFailure(call: Call<AppPriceModel>, t: Throwable) {
                    if (prefs.getBoolean("is_app_purchase", false))
                        navView.menu.getItem(6).isVisible = false
                    else
                        navView.menu.getItem(6).isVisible = true
                }
            })
    }

    /**
     * Must run after setContentView, because the synthetic view references resolve against the
     * inflated layout. The ic_menu home indicator makes the up button open the drawer through
     * onOptionsItemSelected.
     */
    fun setupNavigation() {
        ivSetting.setOnClickListener(this)

        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_menu)
        }

        // This runs on every onCreate, so on recreation the content frame is reset to a new
        // DashboardFragment.
        val fragment = DashboardFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.content_frame, fragment)
        fragmentTransaction.commit()

        // The header fields are read from prefs once, here, and are not refreshed later in this
        // activity.
        navView.getHeaderView(0).findViewById<TextView>(R.id.tvUsername).text = "Name: ${prefs.getString("username")}"
        navView.getHeaderView(0).findViewById<TextView>(R.id.tvUserEmail).text = "Email: ${prefs.getString("email")}"
        navView.getHeaderView(0).findViewById<TextView>(R.id.tvUserPhone).text = "Mobile: ${prefs.getString("mobile")}"
        navView.setNavigationItemSelectedListener(this)
    }

    fun openPlayStore() {
        try {
            // The market: URI opens a store app. If none is installed, the exception is swallowed
            // and the tap does nothing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {

        }
    }

    fun shareApp() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            val shareMessage = "Let me recommend you this application \n\nhttps://play.google.com/store/apps/details?id=$packageName"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            // Any exception is swallowed, so a failed share gives no feedback.
            startActivity(Intent.createChooser(shareIntent, "choose one"))
        } catch (e: Exception) {
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer closes before any item is handled. Every branch returns true, including
        // unknown ids, so the tapped item is always shown as selected.
        drawerLayout.closeDrawers()
        when (item.itemId) {
            R.id.nav_check_update, R.id.nav_rate -> {
                openPlayStore()
                return true
            }
            // Fragment replacements are not added to the back stack, so Back leaves the activity
            // instead of returning to the previous fragment.
            R.id.nav_contact -> {
                val contactFragment = ContactFragment()
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.content_frame, contactFragment)
                fragmentTransaction.commit()
                return true
            }
            R.id.nav_dashboard -> {
                val dashboardFragment = DashboardFragment()
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.content_frame, dashboardFragment)
                fragmentTransaction.commit()
                return true
            }
            R.id.nav_log_out -> {
                // clear wipes every stored preference, including user_id and is_app_purchase.
                prefs.clear()
                val intent = Intent(activity, LoginActivity::class.java)
                // CLEAR_TASK takes effect only together with NEW_TASK: the whole back stack goes.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
                return true
            }
            R.id.nav_privacy_policy -> {
                val privacyPolicyFragment = PrivacyPolicyFragment()
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.content_frame, privacyPolicyFragment)
                fragmentTransaction.commit()
                return true
            }
            R.id.nav_profile -> {
                val profileFragment = ProfileFragment()
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.content_frame, profileFragment)
                fragmentTransaction.commit()
                return true
            }
            R.id.nav_remove_ads -> {
                startActivity(Intent(activity, RemoveAdsActivity::class.java))
                return true
            }
            R.id.nav_share -> {
                shareApp()
                return true
            }
            else -> return true
        }
    }

    override fun onBackPressed() {
        // Back closes an open drawer first. The default handling runs only when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawers()
        else
            super.onBackPressed()
    }

    override fun onClick(v: View?) {
        // Only ivSetting registers this listener, in setupNavigation.
        if (v!!.id == R.id.ivSetting)
            startActivity(Intent(activity, SettingsActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupNavigation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every options item is consumed by returning true. Only the home button acts, opening the
        // drawer from the start edge.
        if (item.itemId == android.R.id.home)
            drawerLayout.openDrawer(GravityCompat.START)
        return true
    }

    override fun onResume() {
        super.onResume()
        loadAppPrice()
    }
}
