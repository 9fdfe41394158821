/*
 * Shows a paged list of board entries in a staggered grid, with pull-to-refresh at the top and
 * further loading when the last item scrolls into view. The list, the current page and the total
 * page count are static fields of ShareClass, so a recreated fragment reuses items already loaded
 * and only fetches when that list is empty. Every load goes through LoadDataTask, which requests
 * one page on a worker thread, merges it into the shared list on the UI thread and then calls back
 * so the adapter can redraw. The adapter and both scroll listeners are created once, on the first
 * display call.
 */
package com.selnetix.kaffapoint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.adapter.MainDataAdapter;
import com.selnetix.kaffapoint.adapter.MainDataAdapter.ADAPTER_TYPE;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.ShareClass.MODE_TYPE;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;

import java.util.ArrayList;

public class MagazineFragment extends Fragment
{
	View rootView;
	Activity activity;
	StaggeredGridView mGridView;
	MainDataAdapter<BoardVO> adapter;
	ArrayList<BoardVO> arrBoardList;
	TextView tvNodata;
	PullToRefreshStaggeredGridView lvNormal;

	public int g_nTotalPage = 0;
	public int g_nPage = 1;
	/**
	 * Request arguments for the board list; LoadDataTask overwrites index 3 with the page number
	 * before each request, so the starting "1" is replaced on every load.
	 */
	public String[] values0 = new String[]{"KOR", "0000000001", "011001", "1", "", ""};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState)
	{
		rootView = (RelativeLayout)inflater.inflate(R.layout.inflate_layout_tap05, container, false);
		activity = getActivity();

		onInitial();
		onSetEventListener();

		return rootView;
	}

	public void onInitial()
	{
		tvNodata = (TextView) rootView.findViewById(R.id.tvNodata);
		lvNormal = (PullToRefreshStaggeredGridView) rootView.findViewById(R.id.lvNormal);
		lvNormal.setMode(PullToRefreshBase.Mode.BOTH);
		if(ShareClass.arrMagazineList.size() == 0)
		{
			// Loads page 1 in REFRESH mode, which also resets the shared page counter, and only
			// then builds the grid so the adapter starts with the fetched items.
			new LoadDataTask(getContext(), lvNormal, new IfReturnWithString(){
				public void onReturnTrue(MODE_TYPE modeType, String ret)
				{
					onDisplayHotelsdataWithMyLocation(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, true);

				}
			}, MODE_TYPE.REFRESH).execute();
		}
		else
		{
			onDisplayHotelsdataWithMyLocation(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, true);
		}
	}

	public void onDisplayHotelsdataWithMyLocation(double longitude, double latitude, boolean isFirst)
	{
		// With an empty list and an adapter already built there is nothing to redraw, so only the
		// no-data text is shown; on the first call the grid and listeners are still set up so the
		// user can pull to retry.
		if(ShareClass.arrMagazineList.size() == 0)
		{
			tvNodata.setVisibility(View.VISIBLE);
			if (adapter != null)
				return;
		}
		else
		{
			tvNodata.setVisibility(View.GONE);
			lvNormal.setVisibility(View.VISIBLE);
		}

		if (adapter == null)
		{
			adapter = new MainDataAdapter<BoardVO>(activity, R.layout.inflate_layout_tap05_gridview_list_item, ShareClass.arrMagazineList, ADAPTER_TYPE.CONTENT_MAGAZINE_LIST, 0);
			IfReturnWithString ifResult = new IfReturnWithString()
			{
				public void onReturnTrue(MODE_TYPE modeType, String ret)
				{
					if (ret.equals(StringCmd.CANCEL))
					{
						Toast.makeText(activity, ShareClass.mainActivity.getResources().getString(R.string.text_user_cancel), Toast.LENGTH_SHORT).show();
					}
					else if (ret.equals(StringCmd.SUCCESS))
					{
						if(modeType == MODE_TYPE.REFRESH || modeType == MODE_TYPE.LOAD_MORE)
							adapter.notifyDataSetChanged();
					}
				}
			};

			lvNormal.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<StaggeredGridView>()
			{
				@Override
				public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView)
				{
					String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |
							DateUtils.FORMAT_SHOW_DATE |
							DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

					// Do work to refresh the list here.
					onExecuteAtTop();
				}

				private void onExecuteAtTop()
				{
					// Without a network no task runs, so the pull indicator must be closed here;
					// otherwise LoadDataTask closes it in onPostExecute.
					if(!DeviceUtils.isNetworkConnected(activity))
					{
						AlertUtil.onAlarmMessage(activity);
						lvNormal.onRefreshComplete();
						return;
					}

					new LoadDataTask(activity , lvNormal, new IfReturnWithString(){
						public void onReturnTrue(MODE_TYPE modeType, String ret)
						{
							// Runs on success and on failure alike, because the task reports
							// CANCEL after an error; either way the adapter redraws from the
							// shared list.
							adapter.update();
						}
					}, MODE_TYPE.REFRESH).execute();
				}
			});

			lvNormal.setOnLastItemVisibleListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener()
			{
				// Set before a task starts and cleared only when no task will run or in the task's
				// callback, which runs after both success and error, so at most one load-more
				// request is outstanding.
				boolean isBottomLoading = false;

				//scroll bottom
				public void onLastItemVisible()
				{
					onExecuteAtBottom();
				}
				private void onExecuteAtBottom()
				{
					// Stops once the next page would pass the total: with page 3 of 3 loaded, 3 +
					// 1 > 3 and nothing is requested; with a total of 0 no further page is ever
					// loaded.
					if(isBottomLoading || ShareClass.magazineListPage + 1 > ShareClass.magazineListTotalPage)
						return ;

					isBottomLoading = true;
					if(!DeviceUtils.isNetworkConnected(activity))
					{
						AlertUtil.onAlarmMessage(activity);
						isBottomLoading = false;
						return;
					}

					new LoadDataTask(activity , lvNormal, new IfReturnWithString(){
						public void onReturnTrue(MODE_TYPE modeType, String ret)
						{
							adapter.update();
							isBottomLoading = false;
						}
					}, MODE_TYPE.LOAD_MORE).execute();
				}
			});

			// the grid wraps its adapter, as removeFooterView needs, only for a footer present at setAdapter
			View footer = new View(activity);
			lvNormal.getRefreshableView().addFooterView(footer);
			lvNormal.getRefreshableView().setAdapter(adapter);
			lvNormal.getRefreshableView().removeFooterView(footer);
		}
		else
			adapter.update();
	}

	private void onSetEventListener()
	{
		RelativeLayout llTop = (RelativeLayout)rootView.findViewById(R.id.llTop);
		// Hides the top bar of the layout; no listeners are attached here.
		llTop.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case ShareClass.REQUEST_MAGAZINE:
				if (resultCode == Activity.RESULT_OK)
				{
					if (data != null)
					{
						// Clears the adapter's clicked flag only when the screen started with
						// REQUEST_MAGAZINE returns OK with an Intent; other outcomes leave it
						// unchanged.
						adapter.setClicked(false);

						String ret = data.getStringExtra("ret");
						if(ret.equals("0"))
						{

						}
					}
				}
				break;
		}
	}

	/**
	 * Loads one page of the board list: the page number is chosen on the worker thread, while the
	 * shared list, the total page count and the views are changed only in onPostExecute on the UI
	 * thread. It works on the grid passed in, which shadows the fragment's field of the same name.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, String>
	{
		Context context;
		PullToRefreshStaggeredGridView lvNormal;
		MODE_TYPE modeType;
		IfReturnWithString callback;
		View refreshFooter;

		public LoadDataTask(Context context, PullToRefreshStaggeredGridView lvNormal, IfReturnWithString callback, MODE_TYPE modeType)
		{
			this.context = context;
			this.lvNormal = lvNormal;
			this.callback = callback;
			this.modeType = modeType;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only load-more shows a footer spinner; a refresh relies on the pull header instead.
			if(MODE_TYPE.LOAD_MORE == modeType)
			{
				refreshFooter = inflater.inflate(R.layout.listview_addon_load_more_footer, null);
				Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
				View progressImage = refreshFooter.findViewById(R.id.pull_to_refresh_image);
				progressImage.startAnimation(rotateAnimation);

				lvNormal.getRefreshableView().addFooterView(refreshFooter);
			}
		}

		@Override
		protected String doInBackground(Void... params)
		{
			if (isCancelled())
			{
				return StringCmd.CANCEL;
			}

			try{
				// Pauses 200 ms before the request; an interrupt just ends the pause early.
				Thread.sleep(200);
			}
			catch (InterruptedException e) {}

			if(MODE_TYPE.REFRESH == modeType)
			{
				// A refresh restarts at page 0 so the increment below requests page 1, which also
				// makes onPostExecute clear the list before adding.
				ShareClass.magazineListPage = 0;
			}

			// The shared counter is incremented before the request, e.g. from 2 to 3, so it
			// already names the requested page when onPostExecute runs, even if the request fails.
			values0[3] = String.format("%s", ++ShareClass.magazineListPage);
			return WebServerRequest.getBoardList(context, values0);
		}

		@Override
		protected void onPostExecute(String aResult)
		{
			try
			{
				// The footer is removed first, so it disappears even when parsing throws below.
				if(MODE_TYPE.LOAD_MORE == modeType && refreshFooter != null)
					lvNormal.getRefreshableView().removeFooterView(refreshFooter);

				ModelVO<BoardVO> modelVO = ParsingArray.getBoardList(context, aResult);
				ArrayList<BoardVO> list = modelVO.getArrayList();

				// Page 1 replaces the list; later pages append to it.
				if(ShareClass.magazineListPage == 1)
					ShareClass.arrMagazineList.clear();

				ShareClass.arrMagazineList.addAll(list);
				int total = modelVO.getTotal();
				if(total == 0)
				{
					ShareClass.magazineListTotalPage = 0;
				}
				else
				{
					// Ceiling division with 30 items per page: 61 items give 60 / 30 + 1 = 3 pages
					// and 30 give 1; zero needs its own branch because (0 - 1) / 30 + 1 is 1 in
					// integer arithmetic.
					ShareClass.magazineListTotalPage = (total-1) / 30 + 1;
				}

				if(MODE_TYPE.REFRESH == modeType)
				{
					if(ShareClass.arrMagazineList.size() == 0)
					{
						tvNodata.setVisibility(View.VISIBLE);
					}
					else
					{
						tvNodata.setVisibility(View.GONE);
					}
					// Closes the pull header; load-more has no header to close.
					lvNormal.onRefreshComplete();
				}

				callback.onReturnTrue(modeType, StringCmd.SUCCESS);
			}
			catch(Exception e)
			{
				// Any parse or data error shows a toast and is reported as CANCEL, so callers
				// still run their cleanup, such as resetting the load-more flag.
				new DisplayException(ErrorCode.HOME_LOADMORE, e).onDisplayToast(context);
				if(MODE_TYPE.REFRESH == modeType)
					lvNormal.onRefreshComplete();
				callback.onReturnTrue(modeType, StringCmd.CANCEL);
			}
			finally
			{
				super.onPostExecute(StringCmd.SUCCESS);
			}
		}

		@Override
		protected void onCancelled()
		{

		}
	}
}
