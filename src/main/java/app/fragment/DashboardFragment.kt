/*
 * Shows a two-column grid of four fixed tiles and opens a different activity for each tile, chosen
 * by the tile's position. When the view is created, it requests the question counts and writes
 * them into the first two tiles. On every resume, it requests the news list and sets the adapter's
 * notification count from it. Both requests run through Retrofit callbacks that update the shared
 * dashboards list or dashboardAdapter. onResume always follows onViewCreated, so the adapter
 * already exists when the news callback uses it.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DashboardAdapter
import app.api.ApiClient
import base.BaseFragment
import ids.ViewIds
import com.milerix.iti.R
import com.milerix.iti.activity.AbstractCategoryListActivity
import com.milerix.iti.activity.MCQSectionActivity
import com.milerix.iti.activity.NewsActivity
import com.milerix.iti.activity.OurAppsActivity
import com.milerix.iti.model.Dashboard
import com.milerix.iti.model.DashboardCounterModel
import com.milerix.iti.model.NewsModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardFragment() : BaseFragment() {

    /**
     * The order of tiles in this list fixes the positions that onItemClick and the counter
     * callback rely on: 0 is MCQ, 1 is ABSTRACT, 2 is Announcement and 3 is Useful Apps.
     */
    val dashboards = ArrayList<Dashboard>()
    lateinit var dashboardAdapter: DashboardAdapter
    /**
     * Stays null until the counter request returns a body. A body is kept even when its success is
     * not "true", and this value is what the MCQ tile passes on.
     */
    var dashboardCounter: DashboardCounterModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, so returning from another screen refreshes the badge.
        loadNews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadDashboardCounter()

        // The list lives on the fragment, so a recreated view starts it again from these four.
        dashboards.clear()
        dashboards.add(Dashboard("MCQ"))
        dashboards.add(Dashboard("ABSTRACT"))
        dashboards.add(Dashboard("Announcement"))
        dashboards.add(Dashboard("Useful Apps"))

        // Two columns lay the four tiles out in two rows.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(ViewIds.rvDashboard).layoutManager = layoutManager
        dashboardAdapter = DashboardAdapter(requireActivity(), dashboards)
        requireView().findViewById<RecyclerView>(ViewIds.rvDashboard).adapter = dashboardAdapter
        dashboardAdapter.setListener(object: DashboardAdapter.OnItemClickListener {
            override fun onItemClick(itemno: Int) {
                // Positions follow the order the tiles were added. Any other position opens
                // nothing.
                when(itemno) {
                    0 -> {
                        val mcqintent = Intent(
                            requireContext(),
                            MCQSectionActivity::class.java
                        )
                        // If the counter request has not answered yet, or answered without a body,
                        // this extra is null.
                        mcqintent.putExtra("model", dashboardCounter)
                        startActivity(mcqintent)
                    }
                    1 -> {
                        val abintent = Intent(
                            requireContext(),
                            AbstractCategoryListActivity::class.java
                        )
                        startActivity(abintent)
                    }
                    2 -> {
                        val noticeboardintent = Intent(
                            requireContext(),
                            NewsActivity::class.java
                        )
                        startActivity(noticeboardintent)
                    }
                    3 -> {
                        val ourappsintent = Intent(
                            requireContext(),
                            OurAppsActivity::class.java
                        )
                        startActivity(ourappsintent)
                    }
                }
            }
        })
    }

    fun loadDashboardCounter() {
        val service = ApiClient.getApiService()!!
        // Asks for the counts that belong to the user_id stored in prefs.
        val call = service.getDashboardCounter(getPrefs().getString("user_id"), "1")
        call.enqueue(object : Callback<DashboardCounterModel?> {
            override fun onResponse(
                call: Call<DashboardCounterModel?>,
                response: Response<DashboardCounterModel?>
            ) {
                // A missing body, such as one from an error status, leaves the tiles without
                // counts and shows no error. Only onFailure calls showLoadError.
                if(response.body() == null)
                    return
                dashboardCounter = response.body()

                if (dashboardCounter!!.model.success == "true") {
                    // For example, totalquestion 120 and totalabsquestion 45 become "120 ques."
                    // and "45 Nos." on the first two tiles, and the whole grid is then redrawn.
                    dashboards[0].counter = "${dashboardCounter!!.model.totalquestion} ques."
                    dashboards[1].counter = "${dashboardCounter!!.model.totalabsquestion} Nos."
                    dashboardAdapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call<DashboardCounterModel?>, t: Throwable) {
                showLoadError()
            }
        })
    }

    fun loadNews() {
        val service = ApiClient.getApiService()!!
        val call = service.getNews("1")
        call.enqueue(object : Callback<NewsModel?> {
            override fun onResponse(call: Call<NewsModel?>, response: Response<NewsModel?>) {
                // A missing body, or a success other than "true", leaves the badge as it was.
                if (response.body() == null) return
                if (response.body()!!.news.success == "true") {
                    // Badge shows how many news items arrived beyond the stored count
                    if (response.body()!!.news.news_list.size > getPrefs().getInt("news_count", 0)) {
                        val notificationCount = response.body()!!.news.news_list.size - getPrefs().getInt(
                            "news_count", 0
                        )
                        dashboardAdapter.setNotificationCount(notificationCount)
                    } else {
                        dashboardAdapter.setNotificationCount(0)
                    }
                }
            }

            override fun onFailure(call: Call<NewsModel?>, t: Throwable) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
