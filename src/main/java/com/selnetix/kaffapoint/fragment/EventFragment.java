/*
 * Shows a paged list of events that lives in the shared static list ShareClass.arrEventList,
 * loaded page by page from the web server by LoadDataTask. On creation the list is fetched first
 * if the shared list is empty; otherwise it is displayed directly. Pull-to-refresh reloads from
 * page 1, and reaching the last row loads the next page while pages remain. The shared page
 * counter and total page count in ShareClass are advanced in the background step and reconciled in
 * onPostExecute. The adapter is created once with its listeners and only refreshed through
 * update() afterwards.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.EventDetailsWebActivity;
import com.selnetix.kaffapoint.adapter.EventListAdapter;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.BoardVO;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * Fragment that hosts a pull-to-refresh event list; v is the inflated root and must be set before
 * onInitial looks up its child views.
 */
public class EventFragment extends Fragment {
	TextView tvNodata;
	PullToRefreshListView lvNormal;
	EventListAdapter adapter;
	public View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = (RelativeLayout) inflater.inflate(
				R.layout.inflate_layout_tap04_tmap, container, false);
		onInitial();

		return v;
	}

	/**
	 * Skips the network only when the shared list already holds events, for example after the
	 * fragment's view is recreated.
	 */
	public void onInitial() {
		tvNodata = (TextView) v.findViewById(R.id.tvNodata);

		lvNormal = (PullToRefreshListView) v.findViewById(R.id.lvNormal);

		if (ShareClass.arrEventList.size() == 0) {
			LoadDataTask task = new LoadDataTask(getContext(), lvNormal, new IfReturnWithString() {

						@Override
						public void onReturnTrue(ShareClass.MODE_TYPE mdType,String val) {
							onDisplayCafedataWithMyLocation(
									ShareClass.MY_LONGITUDE,
									ShareClass.MY_LATITUDE, true);
						}

					}, ShareClass.MODE_TYPE.REFRESH);
			task.execute();
		} else {
			onDisplayCafedataWithMyLocation(ShareClass.MY_LONGITUDE,
					ShareClass.MY_LATITUDE, true);
		}

	}

	public void onDisplayCafedataWithMyLocation(double latitude,
			double longtidue, boolean isCallAdapter) {

		// With no events the empty-state text is shown; the list is still set up so it can be
		// refreshed.
		if (ShareClass.arrEventList.size() == 0) {
			tvNodata.setVisibility(View.VISIBLE);

		} else {
			tvNodata.setVisibility(View.GONE);
			lvNormal.setVisibility(View.VISIBLE);
		}

		// The first call builds the adapter and wires every listener; later calls only call
		// update() on the existing adapter, which was given the shared list.
		if (adapter == null) {

			adapter = new EventListAdapter(getActivity(),
					R.layout.inflate_layout_list_event,
					ShareClass.arrEventList);

			IfReturnWithString ifstring = new IfReturnWithString() {

				@Override
				public void onReturnTrue(ShareClass.MODE_TYPE mdType,String result) {
					if(result.equals(StringCmd.CANCEL)) {
						Toast.makeText(ShareClass.mainActivity, ShareClass.mainActivity.getResources().getString(R.string.text_user_cancel), Toast.LENGTH_SHORT).show();
					} else if(result.equals(StringCmd.SUCCESS)) {
						if((mdType == ShareClass.MODE_TYPE.REFRESH) || (mdType == ShareClass.MODE_TYPE.LOAD_MORE)) {
							adapter.update();
						}
					}
				}
				
			};

			lvNormal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Formats the current time with date and abbreviated fields for the header's
					// last-updated label.
					String label = DateUtils.formatDateTime(
							ShareClass.mainActivity, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);

					onExecuteAtTop();
				}

				private void onExecuteAtTop() {

					// Without a network connection an alert is shown and the pull-to-refresh
					// header is completed here.
					if (!DeviceUtils
							.isNetworkConnected(ShareClass.mainActivity)) {
						AlertUtil.onAlarmMessage(ShareClass.mainActivity);
						lvNormal.onRefreshComplete();
					} else {
						LoadDataTask task = new LoadDataTask(
								ShareClass.mainActivity, lvNormal, new IfReturnWithString() {

									@Override
									public void onReturnTrue(ShareClass.MODE_TYPE mdType,String result) {
										// Reached only on success, after the shared list was reset
										// to page 1 and refilled.
										adapter.update();
									}

								}, ShareClass.MODE_TYPE.REFRESH);
						task.execute();
					}

				}
			});

			lvNormal.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

				// Guards against overlapping load-more requests, because the last-item callback
				// can fire again while a page is still loading.
				boolean isBottomLoading = false;

				@Override
				public void onLastItemVisible() {
					onExecuteAtBottom();
				}

				private void onExecuteAtBottom() {

					if (!isBottomLoading) {

						// Loads only while pages remain: with page 2 of 3 the check 3 <= 3 passes,
						// and with page 3 of 3 the check 4 <= 3 stops it.
						if (ShareClass.eventListPage + 1 <= ShareClass.eventListTotalPage) {
							isBottomLoading = true;

							if (!DeviceUtils
									.isNetworkConnected(ShareClass.mainActivity)) {
								AlertUtil
										.onAlarmMessage(ShareClass.mainActivity);

								// Cleared at once when offline so the next time the bottom is
								// reached can retry.
								isBottomLoading = false;
							} else {
								LoadDataTask task = new LoadDataTask(
										ShareClass.mainActivity, lvNormal, new IfReturnWithString() {
											@Override
											public void onReturnTrue(ShareClass.MODE_TYPE mdType,String result) {
												adapter.update();
												// Reset once the task has finished, whether or not
												// parsing succeeded.
												isBottomLoading = false;	
											}

										}, ShareClass.MODE_TYPE.LOAD_MORE);
								task.execute();
							}

						}
					}

				}
			});

			adapter.setOnItemClickListener(new EventListAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View v, BoardVO vo, int position) {
					// Opens the detail screen for the tapped item and passes along that row's
					// ivImage1 view.
					EventDetailsWebActivity.navigate(getActivity(), v.findViewById(R.id.ivImage1),
							vo);

				}

			});

			lvNormal.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.update();

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			if (data != null) {
				switch (requestCode) {
				case ShareClass.REQUEST_EVENT:
					// Clears the adapter's clicked flag once the event screen returns OK with
					// data.
					adapter.setClicked(false);

					String ret = data.getStringExtra("ret");
					ret.equals("0");

					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Fetches one page of events. The mode decides whether the page counter restarts, whether a
	 * footer spinner is shown, and how a failure is reported back.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, String> {
		PullToRefreshListView lvNormal;
		Context context;
		IfReturnWithString ifstring;
		View refreshFooter;
		ShareClass.MODE_TYPE mModeType;

		public LoadDataTask(Context _context, PullToRefreshListView _lvNormal,
				IfReturnWithString _ifstring, ShareClass.MODE_TYPE mdType) {
			context = _context;
			lvNormal = _lvNormal;
			ifstring = _ifstring;
			mModeType = mdType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only load-more shows the rotating footer; refresh relies on the pull-to-refresh
			// header, and the footer is removed again at the start of onPostExecute.
			if (ShareClass.MODE_TYPE.LOAD_MORE == mModeType) {
				refreshFooter = inflater.inflate(
						R.layout.listview_addon_load_more_footer,
						null);

				Animation animRotate = AnimationUtils.loadAnimation(context,
						R.anim.rotate);
				refreshFooter.findViewById(R.id.pull_to_refresh_image)
						.startAnimation(animRotate);
				lvNormal.getRefreshableView().addFooterView(refreshFooter);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			if (isCancelled()) {
				return StringCmd.CANCEL;
			}

			try {
				// Waits 200 ms before the request; an interruption is ignored and the fetch goes
				// ahead.
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}

			// A refresh sets the counter to 0 so the increment below requests page 1; a load-more
			// simply moves to the next page, for example from 2 to 3.
			if (ShareClass.MODE_TYPE.REFRESH == mModeType) {
				ShareClass.eventListPage = 0;
			}

			ShareClass.eventListPage++;

			String str = WebServerRequest.getEventList(context,
					ShareClass.eventListPage);

			return str;
		}

		// 끝나고 난후에 호출하는 함수임

		@Override
		protected void onPostExecute(String result) {

			try {
				if (ShareClass.MODE_TYPE.LOAD_MORE == mModeType) {
					if (refreshFooter != null) {
						lvNormal.getRefreshableView().removeFooterView(
								refreshFooter);
					}
				}
				// Any exception from parsing or from the list updates is caught below and shown as
				// a toast; on failure a refresh closes its header and a load-more steps the page
				// back and hands back to the caller.
				ModelVO<BoardVO> voData = ParsingArray
						.getDataAdaptorForEventList(context, result);

				ArrayList<BoardVO> arrayList = voData.getArrayList();
				// Page 1 means a refresh or the first load, so the old contents are replaced
				// rather than appended to.
				if (ShareClass.eventListPage == 1) {
					ShareClass.arrEventList.clear();
				}
				ShareClass.arrEventList.addAll(arrayList);

				int total = voData.getTotal();
				if (total == 0) {
					ShareClass.eventListTotalPage = 0;
				} else {
					// Uses 30 events per page and rounds up: a total of 61 gives (60 / 30) + 1 = 3
					// pages, and a total of 30 gives 0 + 1 = 1.
					ShareClass.eventListTotalPage = ((total - 1) / 30) + 1; // 실제
																			// 페이지
																			// 수
				}

				// Only a refresh updates the empty-state text and closes the header; a load-more
				// has already had its footer removed above.
				if (ShareClass.MODE_TYPE.REFRESH == mModeType) {
					if (ShareClass.arrEventList.size() == 0) {
						tvNodata.setVisibility(View.VISIBLE);
					} else {
						tvNodata.setVisibility(View.GONE);
					}

					lvNormal.onRefreshComplete();
				}

				ifstring.onReturnTrue(mModeType,StringCmd.SUCCESS);
			} catch (Exception e) {
				// Both modes report failures with the same error code in a toast.
				DisplayException dis = new DisplayException(ErrorCode.HOME_LOADMORE, e);
				dis.onDisplayToast(context);
				if (ShareClass.MODE_TYPE.REFRESH == mModeType) {
					lvNormal.onRefreshComplete();
				} else if (ShareClass.MODE_TYPE.LOAD_MORE == mModeType) {
					// Steps the counter back so the next load-more asks for the same page again.
					ShareClass.eventListPage--;
					ifstring.onReturnTrue(mModeType, StringCmd.CANCEL);
				}
			} finally {
				// Passes SUCCESS to the superclass whatever the outcome, after the footer and
				// callbacks are handled.
				super.onPostExecute(StringCmd.SUCCESS);
			}

		}

		/**
		 * Left empty, so when the task is cancelled no footer is removed and no callback runs,
		 * because AsyncTask calls this instead of onPostExecute.
		 */
		@Override
		protected void onCancelled() {
		}

	}
}
