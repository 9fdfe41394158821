/*
 * Shows a paged, keyword-searchable list of cafes near the coordinates held in ShareClass, backed
 * by the shared list ShareClass.arrCafeList. LoadDataTask fetches one page at a time: it replaces
 * the shared list on page 1 and appends to it otherwise. Its callback then drives
 * onDisplayCafedataWithMyLocation, which builds the adapter and attaches the pull-to-refresh and
 * load-more listeners. A keyword search first runs BackWorkerForCafelistForCafeno and records the
 * keyword, then clears the shared list and restarts the page-1 load. Paging state lives in the
 * static ShareClass.caftListPage and caftListTotalPage, which every task reads and writes.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.adapter.CafeSearchAdapter;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.ShareClass.MODE_TYPE;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.model.ModelVO;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;

import java.util.ArrayList;

public class CafeSearchActivity extends AppCompatActivity {
	public boolean g_isGps;
	public View v;
	public View v1;
	int y1;
	int y2;

	PullToRefreshListView listView = null;
	public CafeSearchAdapter adapter = null;
	ArrayList<CafeBean> cafeList = new ArrayList<CafeBean>();
	Activity activity = new Activity();
	/**
	 * Recent search keywords, newest first. The search callback caps the list at three and saves
	 * it comma-joined under SEARCH_KEYWORD.
	 */
	public ArrayList<String> arrKeywords = new ArrayList<String>();

	EditText etSearchbox;
	ImageView ivSearch;
	TextView tvNodata;

	/**
	 * Franchise number and keyword sent with every LoadDataTask request; a keyword search sets
	 * them to 0 and the typed text before reloading.
	 */
	int g_nFrenchiseNo = 0;
	String g_cafe_keyword = "";
	/**
	 * Set to true before each pull-to-refresh load.
	 */
	public boolean gps = true;
	public Fragment[] contentFrag = new Fragment[4];

	/**
	 * Preference key under which the recent keywords are stored as one comma-separated string.
	 */
	private static String SEARCH_KEYWORD = "SEARCH_KEYWORD";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		Log.d("log_checking",String.valueOf(cafeList.size()));
		listView = (PullToRefreshListView) findViewById(R.id.cafeList);
		// The adapter is still null here, so nothing is bound until
		// onDisplayCafedataWithMyLocation first finds a non-empty shared list.
		listView.setAdapter(adapter);
		etSearchbox = (EditText) findViewById(R.id.etSearchbox);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);

		setupToolbar();
		// If the shared list is empty, this starts a page-1 LoadDataTask; entries already in
		// ShareClass.arrCafeList are shown directly without a request.
		onDisplayCafedataWithMyLocationLoad(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, true, g_nFrenchiseNo, true);

		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("search", "Search Icon");
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearchbox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				doCafeSearchByKeyword(etSearchbox.getText().toString());
			}
		});
		etSearchbox.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.d("search", "Search Box");
				// Done, Next and Search all start the search and consume the event; any other
				// action returns false so the editor keeps its default handling.
				if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)
						|| (actionId == EditorInfo.IME_ACTION_SEARCH) ) {
					((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearchbox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					doCafeSearchByKeyword(etSearchbox.getText().toString());
					return true;
				}
				return false;
			}
		});
	}


	/**
	 * Reruns the load path. Callers clear ShareClass.arrCafeList first so that this fetches page 1
	 * instead of redisplaying the old rows.
	 */
	public void onInitial() {
		onDisplayCafedataWithMyLocationLoad(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, true, g_nFrenchiseNo, true);
	}

	/**
	 * Selects whether the worker sends strValue as a franchise number or as a search keyword.
	 */
	private enum CUSTOM_CAFE_SEARCH_TYPE {CAFE_NO, KEYWORD};
	/**
	 * Runs one uncached pair of requests: a total count, whose response is discarded, and a page-1
	 * list, stored in ShareClass.strCacheForList1. It then hands a status string to the callback
	 * on the UI thread. Being static, it reaches the screen only through the context and callback
	 * passed in.
	 */
	public static class BackWorkerForCafelistForCafeno extends AsyncTask<Void, Void, String> {
		ProgressDialog progDialog;
		boolean g_isConnect = true;
		Context context;
		CUSTOM_CAFE_SEARCH_TYPE mSearchType;
		String strValue;
		IfReturnWithString ifstring;

		public BackWorkerForCafelistForCafeno(Context context, CUSTOM_CAFE_SEARCH_TYPE searchType, String value, IfReturnWithString ifreturn) {
			this.context = context;
			this.mSearchType = searchType;
			this.strValue = value;
			ifstring = ifreturn;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Without a network the dialog is not shown, the offline alert is displayed and the
			// task is cancelled, so no request runs and the callback is not invoked.
			if (!DeviceUtils.isNetworkConnected(context)) {
				if (progDialog != null) {
					progDialog.dismiss();
				}
				progDialog = null;
				g_isConnect = false;
				AlertUtil.onAlarmMessage(context);
				cancel(true);
				return;
			}
			progDialog = new ProgressDialog(context);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setMessage(context.getResources().getString(R.string.text_loading));
			progDialog.setCancelable(false);
			progDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			if (isCancelled()) {
				return StringCmd.CANCEL;
			}

			if (mSearchType == CUSTOM_CAFE_SEARCH_TYPE.CAFE_NO) {
				// CAFE_NO requires strValue to be a decimal integer; anything else throws
				// NumberFormatException on the background thread.
				int nFrenchiseNo = Integer.parseInt(strValue);
				WebServerRequest.getCafelistTotalCountWithoutCache(context, ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE, nFrenchiseNo, "");
				ShareClass.strCacheForList1 = WebServerRequest.getCafelistWithoutCache(context, ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE, nFrenchiseNo, 1, "");
			}
			else if (mSearchType == CUSTOM_CAFE_SEARCH_TYPE.KEYWORD) {
				String keyword = strValue;
				WebServerRequest.getCafelistTotalCountWithoutCache(context, ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE, 0, keyword);
				ShareClass.strCacheForList1 = WebServerRequest.getCafelistWithoutCache(context, ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE, 0, 1, keyword);
			}
			// The callback receives SUCCESS rather than the response text, whatever the requests
			// returned.
			return StringCmd.SUCCESS;
		}

		@Override
		protected void onPostExecute(String result) {
			if (progDialog != null) {
				progDialog.dismiss();
			}
			progDialog = null;
			if (result.equals(StringCmd.CANCEL)) {
				Toast.makeText(context, context.getResources().getString(R.string.text_user_cancel), Toast.LENGTH_SHORT).show();
			}
			else if (result.equals(StringCmd.NO_INTERNET_WITH_NO_CACHE)) {
				AlertUtil.onAlarmMessage(context);
			}
			else {
				ifstring.onReturnTrue(MODE_TYPE.NOTHING, result);
				super.onPostExecute(result);
			}
		}

	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("카페리스트");
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}



	/**
	 * Proceeds only when the search box hint equals text_plz_input_the_keyword1; LoadDataTask sets
	 * that hint after a successful refresh. The worker's callback records the keyword and then
	 * reloads the list filtered by it. An empty keyword is sent and stored like any other.
	 */
	public void doCafeSearchByKeyword(String strKeyword) {
		Log.d("search", "doCafeSearchByKeyword");

		if (etSearchbox.getHint().toString().equals(getResources().getString(R.string.text_plz_input_the_keyword1))) {
			new BackWorkerForCafelistForCafeno(this, CUSTOM_CAFE_SEARCH_TYPE.KEYWORD, strKeyword, new IfReturnWithString() {
				@Override
				public void onReturnTrue(MODE_TYPE type, String result) {
					int isNew = 1;
					// A keyword already in the list keeps its position; only a new one is inserted
					// at the front.
					for (int i = 0; i < arrKeywords.size(); i++) {
						if (arrKeywords.get(i).equals(strKeyword)) {
							isNew = 0;
							break;
						}
					}
					if (isNew == 1) {
						arrKeywords.add(0, strKeyword);
						// Trims to three entries, newest first: [a,b,c] plus d becomes [d,a,b,c],
						// then index 3 is removed, leaving [d,a,b].
						if (arrKeywords.size() > 3) {
							for (int i = arrKeywords.size() - 1; i > 2; i--) {
								arrKeywords.remove(i);
							}
						}
						String strSP = "";
						for (int i = 0; i < arrKeywords.size(); i++) {
							strSP += arrKeywords.get(i) + ",";
						}
						// Drops the trailing comma. The list holds at least the keyword just
						// added, so strSP is never empty here: [d,a,b] gives "d,a,b".
						strSP = strSP.substring(0, strSP.length() - 1);
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CafeSearchActivity.this).edit();
						editor.putString(SEARCH_KEYWORD, strSP);
						editor.commit();
					}
					// 정상적으로 데이터를 읽어온 경우
					if (result.equals(StringCmd.SUCCESS)) { // return값이 success에서 비교해서 실행
						// Clearing the shared list makes onInitial start a fresh page-1
						// LoadDataTask that uses the franchise number 0 and the keyword set just
						// below.
						ShareClass.arrCafeList.clear();
						setCafeNo(0);
						setKeyword(strKeyword);
						onInitial();
					}
					g_isGps = false;
				}
			}).execute();
		}
	}

	/**
	 * Coordinates and franchise number come from ShareClass and g_nFrenchiseNo, not from the
	 * parameters. isCafe is passed through only when no load is needed; after a load, the adapter
	 * is always rebuilt.
	 */
	public void onDisplayCafedataWithMyLocationLoad(double longitude, double latitude, boolean isGps, int nFrenchiseNo, boolean isCafe) {
		tvNodata = (TextView)findViewById(R.id.tvNodata);
		listView = (PullToRefreshListView) findViewById(R.id.cafeList);
		if (ShareClass.arrCafeList.size() == 0) {
			new LoadDataTask(this, listView, new IfReturnWithString() {
				@Override
				public void onReturnTrue(MODE_TYPE type, String result) {
					onDisplayCafedataWithMyLocation(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, true, g_nFrenchiseNo, true);
				}
			}, MODE_TYPE.REFRESH).execute();
		}
		else {
			onDisplayCafedataWithMyLocation(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, true, g_nFrenchiseNo, isCafe);
		}
	}

	/**
	 * Toggles between the no-data text and the list. When rebuilding, it creates the adapter and
	 * wires the refresh and load-more listeners; otherwise it just asks the existing adapter to
	 * update.
	 */
	public void onDisplayCafedataWithMyLocation(double dLongitude, double dLatitude, boolean isGps, int nFrenchiseNo, boolean isCafe) {
		if (ShareClass.arrCafeList.size() == 0) {
			tvNodata.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		else {
			tvNodata.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// isCafe forces a rebuild, which replaces the adapter and both listeners, including
			// the load-more busy flag.
			if (adapter == null || isCafe) {
				// The adapter is given the shared ShareClass.arrCafeList itself, so rows appended
				// by later loads appear once update() is called.
				adapter = new CafeSearchAdapter(CafeSearchActivity.this, ShareClass.arrCafeList, nFrenchiseNo);
				IfReturnWithString ifstring = new IfReturnWithString() {
					@Override
					public void onReturnTrue(MODE_TYPE type, String result) {
						if (result.equals(StringCmd.CANCEL)) {
							Toast.makeText(CafeSearchActivity.this, ShareClass.mainActivity.getResources().getString(R.string.text_user_cancel), Toast.LENGTH_SHORT).show();
						}
						else if (result.equals(StringCmd.SUCCESS) && (type == MODE_TYPE.REFRESH || type == MODE_TYPE.LOAD_MORE)) {
							adapter.update();
						}
					}
				};
				listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(CafeSearchActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Do work to refresh the list here.
						onExecuteAtTop();
					}

					private void onExecuteAtTop() {
						// Offline, the alert is shown and no task starts, so the library's
						// refreshing state is not cleared here.
						if (!DeviceUtils.isNetworkConnected(CafeSearchActivity.this)) {
							AlertUtil.onAlarmMessage(CafeSearchActivity.this);
							return;
						}


						gps = true;
						PullToRefreshListView listView = CafeSearchActivity.this.listView;
						new LoadDataTask(CafeSearchActivity.this, listView, new IfReturnWithString() {
							@Override
							public void onReturnTrue(MODE_TYPE type, String result) {
								adapter.update();
							}
						}, MODE_TYPE.REFRESH).execute();
					}

				});

				listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					// Keeps repeated last-item events from starting overlapping page loads. It is
					// cleared by the load-more callback, which LoadDataTask invokes on both
					// success and failure, or right away when offline.
					boolean isBottomLoading = false;

					@Override
					public void onLastItemVisible() {
						onExecuteAtBottom();
					}

					private void onExecuteAtBottom() {
						if (isBottomLoading) {
							return;
						}
						// 데이터 페이지 확인
						int nNextPage = ShareClass.caftListPage + 1;
						// 마지막 페이지를 지나친 경우 처리함.
						if (nNextPage <= ShareClass.caftListTotalPage) {
							isBottomLoading = true;
							// 네트워크 접속 상태 확인
							if (!DeviceUtils.isNetworkConnected(CafeSearchActivity.this)) {
								AlertUtil.onAlarmMessage(CafeSearchActivity.this);
								isBottomLoading = false;
								return;
							}
							PullToRefreshListView listView = CafeSearchActivity.this.listView;
							new LoadDataTask(CafeSearchActivity.this, listView, new IfReturnWithString() {
								@Override
								public void onReturnTrue(MODE_TYPE type, String result) {
									adapter.update();
									isBottomLoading = false;
								}
							}, MODE_TYPE.LOAD_MORE).execute();
						}
					}
				});
				// The adapter goes on the inner ListView, so the library's header and footer views
				// stay in place around the rows.
				listView.getRefreshableView().setAdapter(adapter);
			}
			else {
				adapter.update();
			}
		}
	}

	public void setCafeNo(int cafeno){
		this.g_nFrenchiseNo = cafeno;
	}
	public void setKeyword(String keyword){
		this.g_cafe_keyword = keyword;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Inner, non-static task that fetches one page using the activity's g_nFrenchiseNo and
	 * g_cafe_keyword and writes the parsed rows into ShareClass.arrCafeList. It also updates
	 * tvNodata and the search hint on refresh.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, String> {
		View refreshFooter;
		Context context;
		PullToRefreshListView listview;
		IfReturnWithString ifstring;
		MODE_TYPE mModeType;

		public LoadDataTask(Context context, PullToRefreshListView listview, IfReturnWithString ifstring, MODE_TYPE mModeType) {
			super();
			this.context = context;
			this.listview = listview;
			this.ifstring = ifstring;
			this.mModeType = mModeType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Load-more shows a rotating footer while the request runs; onPostExecute removes it
			// again.
			if (MODE_TYPE.LOAD_MORE == mModeType) {
				refreshFooter = inflater.inflate(R.layout.listview_addon_load_more_footer, null);
				Animation an = AnimationUtils.loadAnimation(context, R.anim.rotate);
				refreshFooter.findViewById(R.id.pull_to_refresh_image).startAnimation(an);
				listview.getRefreshableView().addFooterView(refreshFooter);
			}
			else if (MODE_TYPE.REFRESH == mModeType) {
				boolean isGps = gps;
			}
		}

		@Override
		protected String doInBackground(Void... arg0) {
			if (isCancelled()) {
				return StringCmd.CANCEL;
			}

			try {
				// Waits 200 ms before the request; an interrupt only ends the wait early.
				Thread.sleep(200L);
			}
			catch (InterruptedException e) {
			}

			if (MODE_TYPE.REFRESH == mModeType) {
				// 현재페이지 리셋 => (조회 => +1)이므로 현재페이지에 0을 할당함.
				ShareClass.caftListPage = 0;
			}
			// The page counter is pre-incremented, so a refresh, which resets it to 0, requests
			// page 1, and a load-more requests the current page plus one.
			return WebServerRequest.getCafelist(context, ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE, g_nFrenchiseNo, ++ShareClass.caftListPage, g_cafe_keyword);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (MODE_TYPE.LOAD_MORE == mModeType) {
					if (refreshFooter != null) {
						listview.getRefreshableView().removeFooterView(refreshFooter);
					}
				}

				Log.d("cafeImageTest", result);
				ModelVO<CafeBean> vo = ParsingArray.getDataAdaptorForNearAllCafelist(context, result);

				// caffeBean고객 아이템 add
				ArrayList<CafeBean> list = vo.getArrayList();

				// Page 1 replaces the shared list; later pages append to it.
				if (ShareClass.caftListPage == 1) {
					ShareClass.arrCafeList.clear();
				}
				ShareClass.arrCafeList.addAll(list);

				int totCount = vo.getTotal();
				// A total of zero yields zero pages, so the load-more guard never requests
				// anything.
				if (totCount == 0) {
					ShareClass.caftListTotalPage = 0;
				}
				else {
					// Ceiling of total/30, at 30 cafes per page: 30 gives (29/30)+1 = 1 and 31
					// gives (30/30)+1 = 2.
					ShareClass.caftListTotalPage = ((totCount-1) / 30)+1;
				}

				if (MODE_TYPE.LOAD_MORE == mModeType) {
				}
				else if (MODE_TYPE.REFRESH == mModeType) {
					if (ShareClass.arrCafeList.size() == 0) {
						tvNodata.setVisibility(View.VISIBLE);
					}
					else {
						tvNodata.setVisibility(View.GONE);
					}
					listview.onRefreshComplete();
					// Along with the main activity's g_isGps flag, the hint set next is what lets
					// doCafeSearchByKeyword accept a search.
					ShareClass.mainActivity.g_isGps = true;
					((EditText) findViewById(R.id.etSearchbox)).setHint(getResources().getString(R.string.text_plz_input_the_keyword1));
				}
				// The callback runs with SUCCESS when parsing and list updates finish without an
				// exception; on failure a toast is shown, a refresh is marked complete and a
				// load-more still invokes the callback so its loading flag is cleared.
				ifstring.onReturnTrue(mModeType, StringCmd.SUCCESS);
			}
			catch (Exception e) {
				// Any exception while parsing or updating views is reported as a toast under the
				// HOME_LOADMORE error code.
				new DisplayException(ErrorCode.HOME_LOADMORE, e).onDisplayToast(CafeSearchActivity.this);
				if (MODE_TYPE.REFRESH == mModeType) {
					listview.onRefreshComplete();
				}
				else if (MODE_TYPE.LOAD_MORE == mModeType) {
					ifstring.onReturnTrue(mModeType, result);
				}
			}
			finally {
				// Runs whether or not parsing succeeded, always passing SUCCESS to the base
				// implementation.
				super.onPostExecute(StringCmd.SUCCESS);

			}
		}

		/**
		 * A cancelled load does nothing further, so no footer cleanup or callback runs.
		 */
		@Override
		protected void onCancelled() {

		}
	}

}
