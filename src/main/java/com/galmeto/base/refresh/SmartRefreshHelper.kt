package com.galmeto.base.refresh

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.widget.CommonEmptyView

/**
 * Pages a list: pull to refresh loads the first page, scrolling to the end loads the next one
 * until a page comes back shorter than pageSize. modes holds MODE_REFRESH and MODE_LOAD_MORE;
 * showEmptyView shows emptyView while the list is empty.
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    recyclerView: RecyclerView,
    private val refreshLayout: SwipeRefreshLayout,
    private val emptyView: CommonEmptyView,
    private val pageSize: Int,
    modes: Int,
    private val showEmptyView: Boolean,
    private val fetchPage: (page: Int) -> Unit
) {
    private var page = FIRST_PAGE
    private var loadingPage = 0
    private var hasMore = true

    init {
        refreshLayout.isEnabled = modes and MODE_REFRESH != 0
        refreshLayout.setOnRefreshListener { refresh() }
        if (modes and MODE_LOAD_MORE != 0) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(1) && hasMore && loadingPage == 0 && adapter.data.isNotEmpty()) {
                        load(page + 1)
                    }
                }
            })
        }
    }

    fun refresh() {
        refreshLayout.isRefreshing = true
        load(FIRST_PAGE)
    }

    private fun load(page: Int) {
        loadingPage = page
        fetchPage(page)
    }

    /** A page came: the first one replaces the list, a later one is added to it. */
    fun onFetchDataFinish(list: List<T>) {
        if (loadingPage == FIRST_PAGE) adapter.setNewData(list.toMutableList()) else adapter.addData(list)
        page = loadingPage
        hasMore = list.size >= pageSize
        finish(false)
    }

    /** The page could not be fetched: the list stays as it was. */
    fun onFetchDataError() = finish(true)

    private fun finish(error: Boolean) {
        loadingPage = 0
        refreshLayout.isRefreshing = false
        if (showEmptyView && adapter.data.isEmpty()) emptyView.show(error) else emptyView.hide()
    }

    companion object {
        const val MODE_REFRESH = 0x01
        const val MODE_LOAD_MORE = 0x02
        private const val FIRST_PAGE = 1
    }
}
