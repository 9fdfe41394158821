/*
 * Lists one cafe's reviews in a pull-to-refresh list, fetched from the server 30 per page.
 * onCreate reads the cafe index and name, then sends the first request. Its callback rebuilds
 * g_reviewlist and works out the page count. On first use it also builds the adapter and hooks up
 * pull-down refresh and end-of-list loading. Pull-down runs RefreshDataTask, which reloads page 1,
 * and reaching the last row runs LoadMoreDataTask, which appends the next page; all of them share
 * g_reviewlist, g_nPage, g_nTotalPage, the adapter and strCacheForList.
 */
package com.selnetix.kaffapoint.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.adapter.CafeGuideDataAdapter;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ErrorCode;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.ShareClass.MODE_TYPE;
import com.selnetix.kaffapoint.contants.StringCmd;
import com.selnetix.kaffapoint.exceptions.DisplayException;
import com.selnetix.kaffapoint.model.ReplyBean;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;

import org.json.JSONObject;

import java.util.ArrayList;

public class CafeReviewActivity extends AppCompatActivity {

	/**
	 * Raw JSON string from whichever review request returned last, written by the first load and
	 * by both tasks; being static, it outlives this screen.
	 */
	public static String strCacheForList;

	public enum LOGIN_OPEN_CALLER_GUIDE {
		MEMORYTRACK, POINTCARD, COUPON
	}

	/**
	 * Cafe index from the "cafe_idx" extra, sent with every review request.
	 */
	String g_cCafeIdx;
	String g_cCafename;

	/**
	 * Backing list shared with the adapter; each rebuild puts a placeholder bean at index 0, and
	 * the reviews follow it.
	 */
	public ArrayList<ReplyBean> g_reviewlist = new ArrayList<ReplyBean>();		// 카페 리뷰 리스트

	/**
	 * Order matters: onInitialize fills the index and name that onEventListener shows and
	 * OnSetCafeReviewList sends. Any exception from the three is caught and dropped, leaving the
	 * screen as far as it got.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_cafe_review);

		try {

			onInitialize();
			onEventListener();
			OnSetCafeReviewList();

		} catch (Exception e) {
		}

	}
    /**
     * View Event Listener
     **/
    private void onEventListener() {
        // Both the back icon and the cafe name title close the screen.
        ImageView ivBack = (ImageView) this.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            /**
             * Initialize View Action Listener
             */
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvCafeName = (TextView)findViewById(R.id.tvCafeName);
        // If the "cafe_name" extra was absent, %s renders the null as the text "null".
        tvCafeName.setText(String.format("%s", g_cCafename));
        tvCafeName.setOnClickListener(new View.OnClickListener() {
            /**
             * Initialize Category View Action Listener
             */
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Either field is null when the caller left that extra out.
     */
    private void onInitialize() throws Exception {

        Intent intent = getIntent();

        g_cCafeIdx = intent.getStringExtra("cafe_idx");
        g_cCafename = intent.getStringExtra("cafe_name");

    }

    /**
     * g_nTotalPage starts at 1 and is replaced by each count computed from a reply. g_nPage is the
     * last page held in the list, and load-more asks for g_nPage + 1.
     */
    public int g_nTotalPage = 1;   // 총 페이지 수
    public int g_nPage = 1;     // 현재 페이지

    /**
     * Requests page g_nPage with the shared token and cafe index; the callback below does the
     * whole rebuild when the reply arrives.
     */
    public void OnSetCafeReviewList() {


         WebServerRequest.getReviewList(this, new String[] { ShareClass.TOKEN, g_cCafeIdx, Integer.toString(g_nPage) },
                 new IfReturnWithString() {
                     @Override
                     public void onReturnTrue(MODE_TYPE type, String strJsonData1) {
                         // 전체에서 사용할 수 있도록 캐시
                         CafeReviewActivity.strCacheForList = strJsonData1;
                         // 전체 데이터 다 삭제
                         g_reviewlist.clear();
                         // 첫번째 엘리먼트
                         ReplyBean bean = new ReplyBean("0", "0", "null", "1", "0", "0", "0");
                         // The placeholder with fixed values goes in ahead of the parsed reviews,
                         // so real reviews start at index 1.
                         g_reviewlist.add(bean);

                         ArrayList<ReplyBean> resule_list = ParsingArray.getReviewList(CafeReviewActivity.this, strJsonData1);
                         g_reviewlist.addAll(resule_list);

                         try {
                             // Ceiling division by the page size of 30: totalCount 61 gives (61 +
                             // 29) / 30 = 3 pages, 30 gives 1 and 0 gives 0. If the reply lacks
                             // data.totalCount, the exception is swallowed and the previous count
                             // stays.
                             g_nTotalPage = (new JSONObject(strJsonData1).getJSONObject("data").getInt("totalCount") + 29) / 30;
                         } catch (Exception e) {
                         }
                        // The list now holds a fresh first load, so paging restarts from page 1.
                        if ( g_nTotalPage > 0 )
                             g_nPage = 1;// 성공 시 페이지 1페이지

                                 TextView tvNodata = (TextView)findViewById(R.id.tvNodata);
                                 // Kept in the field so the listeners and both tasks work on the
                                 // same view.
                                 lvNormal = (PullToRefreshListView) findViewById(R.id.lvNormal);


                         if( g_reviewlist.size() == 0 ) {
                             lvNormal.setVisibility(View.GONE);
                             tvNodata.setVisibility(View.VISIBLE);
                             return;
                         }

                        // 최초 로드 시 어댑터 생성 및 리스너 설정
                        if ( adapter == null) {

                            // Built once, over g_reviewlist itself, so later clear and add calls
                            // followed by update are enough to refresh the rows.
                            adapter = new CafeGuideDataAdapter<>(CafeReviewActivity.this,
                                                                    R.layout.inflate_layout_reply_item,
                                                                    g_reviewlist,
                                                                    CafeGuideDataAdapter.ADAPTER_TYPE.CONTENT_CAFEGUIDE_REVIEWLIST,g_cCafeIdx );

                                    new IfReturnWithString() {
                                        public void onReturnTrue(MODE_TYPE type, String result) {
                                            if (result.equals(StringCmd.CANCEL)) {
                                                Toast.makeText(CafeReviewActivity.this, getResources().getString(R.string.text_user_cancel), Toast.LENGTH_SHORT).show();
                                            } else if (result.equals(StringCmd.SUCCESS)) {
                                                if (type == MODE_TYPE.REFRESH || type == MODE_TYPE.LOAD_MORE) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    };

                                    // 뷰 작업 처리
                                    tvNodata.setVisibility(View.GONE);
                                    lvNormal.setVisibility(View.VISIBLE);



                                    // Pull-down handler: it stamps the last-updated label with the
                                    // current date and time, then reloads from page 1.
                                    lvNormal.setOnRefreshListener(new OnRefreshListener<ListView>() {

                                                                      @Override
                                                                      public void onRefresh(PullToRefreshBase<ListView> refreshView) {


                                                                          String label = DateUtils.formatDateTime(CafeReviewActivity.this, System.currentTimeMillis(),
                                                                                  DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                                                                          // Update the LastUpdatedLabel
                                                                          refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                                                                          // Do work to refresh the list here.
                                                                          onExecuteAtTop();

                                                                      }

                                                                      private void onExecuteAtTop() {
                                                                          // With no network, the alert is shown and
                                                                          // onRefreshComplete stops the spinner, since no task
                                                                          // is started that would end it.
                                                                          if (!DeviceUtils.isNetworkConnected(CafeReviewActivity.this)) {
                                                                              AlertUtil.onAlarmMessage(CafeReviewActivity.this);
                                                                              lvNormal.onRefreshComplete();
                                                                              return;
                                                                          }


                                                                          // Call Task
                                                                          new RefreshDataTask(CafeReviewActivity.this, lvNormal,
                                                                                  new IfReturnWithString() {
                                                                                      public void onReturnTrue(MODE_TYPE type, String result) {

                                                                                      }
                                                                                  }, MODE_TYPE.REFRESH).execute();
                                                                      }

                                                                  }

                                    );

                            // Add an end-of-list listener
                            // 리스트의 끝에 도달 때 아래 클래스에서 처리
                            lvNormal.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
                                                                      // Set while a load-more task runs so that repeated
                                                                      // last-row events start no second request. It is
                                                                      // cleared when the task reports back or when no
                                                                      // network is found.
                                                                      boolean isBottomLoading = false;

                                                                      @Override
                                                                      public void onLastItemVisible() {
                                                                           onExecuteAtBottom();
                                                                      }

                                                                      private void onExecuteAtBottom() {
                                                                          if (!isBottomLoading) {
                                                                              // Example: with g_nPage 2 and g_nTotalPage 3, page 3
                                                                              // is fetched; once g_nPage reaches 3, the else
                                                                              // branch shows the no-more-data toast instead.
                                                                              if (g_nPage + 1 <= g_nTotalPage) {
                                                                                  isBottomLoading = true;

                                                                                  if (!DeviceUtils.isNetworkConnected(CafeReviewActivity.this)) {
                                                                                      AlertUtil.onAlarmMessage(CafeReviewActivity.this);
                                                                                      isBottomLoading = false;
                                                                                      return;
                                                                                  }

                                                                                  // Call Task
                                                                                  new LoadMoreDataTask(CafeReviewActivity.this, lvNormal,
                                                                                          new IfReturnWithString() {
                                                                                              @Override
                                                                                              public void onReturnTrue(MODE_TYPE type, String result) {
                                                                                                  // Called from the task's finally block, so the flag
                                                                                                  // clears after success and after an error alike.
                                                                                                  isBottomLoading = false;
                                                                                              }
                                                                                          }, MODE_TYPE.LOAD_MORE).execute();

                                                                              } else {
                                                                                  Toast.makeText(CafeReviewActivity.this, getResources().getString(R.string.text_no_more_data), Toast.LENGTH_SHORT).show();
                                                                              }
                                                                          }
                                                                      }
                                                                  }

                            );
                            // Attached after both listeners are set; the rows come from
                            // g_reviewlist.
                            lvNormal.getRefreshableView().setAdapter(adapter);

                        } else // 이미 어댑터가 생성되었음.
                        {
                            // Later replies reuse the adapter; g_reviewlist was already refilled
                            // above.
                            adapter.update(); // 데이터 갱신한 상태에서 내부적으로 노티파이 한번 더 해주면 됨.
                        }

                    }
                }

        );
    }

    /**
     * Both stay null until the first reply arrives; the listeners and tasks depend on that reply
     * having set them.
     */
    CafeGuideDataAdapter<ReplyBean> adapter;
    PullToRefreshListView lvNormal;

    /*
      * 리뷰 리스트를 처음부터 다시 불러오는 태스크
      * */
     private class RefreshDataTask extends AsyncTask<Void, Void, String> {

         Context context;
         PullToRefreshListView lvNormal;
         IfReturnWithString ifstring;
         MODE_TYPE mModeType;

         /**
          * Keeps the list view to stop its spinner, plus the callback and mode to report; the
          * context goes to the server request.
          */
         public RefreshDataTask(Context context, PullToRefreshListView lvNormal, IfReturnWithString ifstring, MODE_TYPE mModeType) {

             this.context = context;
             this.lvNormal = lvNormal;
             this.ifstring = ifstring;
             this.mModeType = mModeType;

         }

         @Override
         protected void onPreExecute() {
             super.onPreExecute();

             LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         }

         /**
          * Runs off the main thread. After a one-second pause it resets g_nPage to 1 and requests
          * page 1 synchronously, caching the raw reply. A task already cancelled returns the
          * CANCEL marker instead.
          */
         @Override
         protected String doInBackground(Void... params) {
             if (isCancelled())
                 return StringCmd.CANCEL;
             else {
                 try {
                     Thread.sleep(1000);
                 } catch (InterruptedException e) {
                 }

                 g_nPage = 1;
                 strCacheForList = WebServerRequest.getReviewList(this.context, new String[] { ShareClass.TOKEN,g_cCafeIdx,  Integer.toString(g_nPage)   });
                 return strCacheForList;
             }
         }

         @Override
         protected void onPostExecute(String result) {


             // 전체 데이터 다 삭제
             g_reviewlist.clear();
             // 첫번째 엘리먼트
             ReplyBean bean = new ReplyBean("0", "0", "null", "1", "0", "0", "0");
             // Rebuilds the list as the first load does: placeholder first, then the page-1
             // reviews, then the page count from totalCount.
             g_reviewlist.add(bean);

             ArrayList<ReplyBean> resule_list = ParsingArray.getReviewList(CafeReviewActivity.this, result);
             g_reviewlist.addAll(resule_list);
             try {
                 g_nTotalPage = (new JSONObject(result).getJSONObject("data").getInt("totalCount") + 29) / 30;
             } catch (Exception e) {
             }
             // Refreshes the rows before the spinner stops and before the caller is told the
             // reload succeeded.
             adapter.update();

             // We need to stop the refreshing animation
             lvNormal.onRefreshComplete();
             // We need to invoke callback if view code execution is completed
             ifstring.onReturnTrue(mModeType, StringCmd.SUCCESS);

             super.onPostExecute(StringCmd.SUCCESS);
         }

         @Override
         protected void onCancelled() {
         }
     }


	/**
     * 리스트 끝에서 데이터를 추가로 불러올 때 사용
     * */
    private class LoadMoreDataTask extends AsyncTask<Void, Void, String> {

        /**
         * refreshFooter is the spinner footer, added in onPreExecute and removed in onPostExecute.
         */
        Context context;
        PullToRefreshListView lvNormal;
        IfReturnWithString ifstring;
        View refreshFooter;
        MODE_TYPE mModeType;

        public LoadMoreDataTask(Context context, PullToRefreshListView lvNormal, IfReturnWithString ifstring, MODE_TYPE mModeType) {
            this.context = context;
            this.lvNormal = lvNormal;
            this.ifstring = ifstring;
            this.mModeType = mModeType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, then shown at the bottom of the list with a rotating
            // image while the next page loads.
            refreshFooter = inflater.inflate(R.layout.listview_addon_load_more_footer, null);

            // rotate animation to progressbar when footer view is displayed
            Animation animation = AnimationUtils.loadAnimation(CafeReviewActivity.this, R.anim.rotate);
            refreshFooter.findViewById(R.id.pull_to_refresh_image).startAnimation(animation);

            lvNormal.getRefreshableView().addFooterView(refreshFooter);
        }

        @Override
        protected String doInBackground(Void... params) {
            if (isCancelled()) {
                return StringCmd.CANCEL;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

				// Asks for g_nPage + 1 without changing g_nPage; the counter moves only in
				// onPostExecute.
				strCacheForList = WebServerRequest.getReviewList(this.context, new String[] { ShareClass.TOKEN, g_cCafeIdx,  Integer.toString(g_nPage + 1)  });

                return strCacheForList;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                    if (refreshFooter != null) {
                        lvNormal.getRefreshableView().removeFooterView(refreshFooter);
                    }

                    ArrayList<ReplyBean> resule_list = ParsingArray.getReviewList(CafeReviewActivity.this, result);
                    g_reviewlist.addAll(resule_list);
                    // An empty page leaves g_nPage unchanged, so the next end-of-list event
                    // requests the same page again.
                    if (!resule_list.isEmpty())
                        g_nPage++;

                    //  어댑트 데이타 셋팅하기
                    adapter.update();

            } catch (Exception e) {
				// An exception during parsing or updating is shown as a toast using the
				// COUPON_LOADMORE code.
				new DisplayException(ErrorCode.COUPON_LOADMORE, e).onDisplayToast(CafeReviewActivity.this);
            } finally {
                // We need to Invoking finish
                ifstring.onReturnTrue(mModeType, StringCmd.SUCCESS);
                // The finally block runs the callback on every path, which is what clears
                // isBottomLoading in the end-of-list listener.
                super.onPostExecute(StringCmd.SUCCESS);
            }
        }

        @Override
        protected void onCancelled() {
        }

    }



}
