/*
 * Loads the statistics for one paper and shows them in a list once the view exists. The paper id
 * is set through the secondary constructor, kept in the arguments and read back through paperId
 * when the request is built. The Retrofit callback then builds a fresh StatisticAdapter from the
 * returned list and attaches it to the RecyclerView.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.StatisticAdapter
import app.api.ApiClient
import base.BaseFragment
import ids.ViewIds
import com.milerix.iti.R
import com.milerix.iti.model.StatisticModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * paper_id travels in the arguments, so a fragment that the system recreates loads it again.
 */
class StatisticFragment() : BaseFragment() {

    constructor(paper_id: String) : this() {
        // Putting the id in a new Bundle replaces any arguments that were set before.
        arguments = Bundle().apply { putString("paper_id", paper_id) }
    }

    /**
     * Read again on each access. It throws if the fragment was built with the empty constructor
     * and no paper_id was put into its arguments.
     */
    private val paperId: String get() = requireArguments().getString("paper_id")!!
    lateinit var statisticAdapter: StatisticAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_statistic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new view sends a new request, so recreating the view reloads the list.
        loadStatistics()
    }

    fun loadStatistics() {
        val apiService = ApiClient.getApiService()!!
        apiService.getStatisticByPid(paperId, "1").enqueue(object : Callback<StatisticModel> {
            override fun onResponse(
                call: Call<StatisticModel>,
                response: Response<StatisticModel>
            ) {
                // A response with no body, such as an error status, leaves the list unset, and
                // nothing is shown to the user; nor is anything once the view is gone.
                val model = response.body() ?: return
                if (view == null) return
                if (model.statistics.success == "true") {
                    // Assigned only here, after a response whose success is "true". Each such
                    // response replaces the previous adapter with a new one.
                    statisticAdapter = StatisticAdapter(requireContext(), model.statistics.statistic_list)
                    requireView().findViewById<RecyclerView>(ViewIds.rvStatistic).adapter = statisticAdapter
                    statisticAdapter.setOnItemClickListener(object: StatisticAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                        }
                    })
                }
            }

            override fun onFailure(call: Call<StatisticModel>, t: Throwable) {
                // Network and conversion failures reach this method and show the shared error,
                // while a response without a body does not.
                showLoadError()
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
