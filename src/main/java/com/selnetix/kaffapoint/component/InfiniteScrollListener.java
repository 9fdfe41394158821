package com.selnetix.kaffapoint.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page while the list is scrolled down to its last rows. It asks on every such
 * scroll, so the caller keeps its own guard against a second request and against reading past the
 * last page. current_page is the page after the ones held now: it counts up each time the list has
 * grown and starts again when the list has been emptied for a new search.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

	int visibleThreshold = 5;
	int currentPage = 0;
	int previousTotal = 0;
	LinearLayoutManager mLayoutManager;

	public InfiniteScrollListener(LinearLayoutManager layoutManager) {
		mLayoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int totalItemCount = mLayoutManager.getItemCount();
		if (totalItemCount < previousTotal) {
			currentPage = 0;
			previousTotal = 0;
		}
		if (totalItemCount > previousTotal) {
			currentPage++;
			previousTotal = totalItemCount;
		}
		if (dy > 0 && mLayoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
			onLoadMore(currentPage + 1, totalItemCount, recyclerView);
		}
	}

	public abstract void onLoadMore(int current_page, int totalItemsCount, RecyclerView view);
}
