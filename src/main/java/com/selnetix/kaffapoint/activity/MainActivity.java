/*
 * Runs the app's main screen and publishes itself in ShareClass and Variable. onCreate wires the
 * drawer and the tab buttons, registers for push messages, starts GcmCheckActivity on top and
 * loads the start-up caches in the background. When that load reports back, onCreateTabs adds the
 * five fragments, fills the cafe list and registers mReceiver. Tabs are switched by hiding and
 * showing fragments, and g_nTab holds the shown tab. onSetLoginState and onLogout keep the drawer,
 * ShareClass's login fields and the login cache file in step, and onReloadTabs then refreshes the
 * favourites and home tabs.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.adapter.MyRecyclerAdapter;
import com.selnetix.kaffapoint.async.CacheLoadingTask;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.contants.Urls;
import com.selnetix.kaffapoint.contants.Variable;
import com.selnetix.kaffapoint.exceptions.WriteException;
import com.selnetix.kaffapoint.fragment.CouponFragment;
import com.selnetix.kaffapoint.fragment.EventFragment;
import com.selnetix.kaffapoint.fragment.FavoriteFragment;
import com.selnetix.kaffapoint.fragment.HomeFragment;
import com.selnetix.kaffapoint.fragment.MagazineFragment;
import com.selnetix.kaffapoint.gcm.PushManager;
import com.selnetix.kaffapoint.model.UserVO;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub: five tabs (contentFrag) built once the start-up caches are loaded, and a drawer with the
 * login state, the member barcode and the entries to the account, point, scanner, settings and
 * about screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	// local broadcast actions sent by MyGcmListenerService
	public static final String STATIC_NEW_COUPON = "com.selnetix.kaffapoint.NEW_COUPON";
	public static final String STATIC_NEW_EVENT = "com.selnetix.kaffapoint.NEW_EVENT";
	public static final String STATIC_OKCB_AUTH = "com.selnetix.kaffapoint.OKCB_AUTH";
	public static final String STATIC_OKCB_USING = "com.selnetix.kaffapoint.OKCB_USING";
	public static final String STATIC_OKCB_ERROR = "com.selnetix.kaffapoint.OKCB_ERROR";

	public static boolean g_isOkcbProgressAuth = false;
	public static boolean g_isOkcbProgressUsing = false;

	/**
	 * Records who opened the login dialog, so that onReloadTabs knows whether to open a point card
	 * after the login.
	 */
	public enum LOGIN_OPEN_CALLER_MAIN {
		DRAWER, FAVORITE_POINT_CARD
	}

	public TextView tvWorkerName, tvWorkerEmail, tvLoginState;
	public ViewGroup llExtra;
	/**
	 * joinLayout leaves llExtra on login and goes back on logout. childViewR holds the member
	 * barcode image.
	 */
	public View joinLayout;
	public View childViewR;

	public boolean g_isGps = false;
	/**
	 * g_progDialog and dlgOkcbInForm are closed and cleared when a point-service broadcast
	 * arrives. tmpCafeIdx and tmpCafeName pick the point card that opens after a
	 * FAVORITE_POINT_CARD login.
	 */
	public ProgressDialog g_progDialog;
	public Dialog dlgOkcbInForm;
	public String tmpCafeIdx, tmpCafeName;

	/**
	 * The index order matters: 0 home, 1 favourites, 2 coupons, 3 events, 4 magazine. Each entry
	 * is paired by index with nTabButtons and cast by index in onReloadTabs, mReceiver and
	 * replaceFragment.
	 */
	public Fragment[] contentFrag = {new HomeFragment(), new FavoriteFragment(), new CouponFragment(), new EventFragment(), new MagazineFragment()};
	int[] nTabButtons = {R.id.btnTab0, R.id.btnTab1, R.id.btnTab2, R.id.btnTab3, R.id.btnTab4};
	/**
	 * The index of the tab now shown. onShowTab keeps this tab's button disabled.
	 */
	int g_nTab = 0;
	/**
	 * Set in onDestroy so that the cache task's callback does not build tabs on an activity that
	 * is gone.
	 */
	private boolean mDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ShareClass.mainActivity = this;
		Variable.mainAct = this;

		onInitialize();

		// The device id is read only when READ_PHONE_STATE is already granted; otherwise
		// ShareClass.imei_number is left as it was.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			ShareClass.imei_number = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		// When the push registration reports back, its id is stored in Variable.token.
		new PushManager(this, new PushManager.OnGcmListener() {
			@Override
			public void onGcmRegistered(boolean result, String regId) {
				Variable.token = regId;
			}
		}).regist();
		// GcmCheckActivity opens above this screen while the caches load underneath.
		startActivity(new Intent(this, GcmCheckActivity.class));

		// onCreateTabs is called only from this callback, so the tabs, the cafe list and mReceiver
		// exist only after the load has returned.
		new CacheLoadingTask(this, new IfReturnWithString() {
			@Override
			public void onReturnTrue(ShareClass.MODE_TYPE type, String result) {
				if (mDestroyed) return;
				onCreateTabs();
			}
		}).execute();
	}

	/**
	 * Looks up the drawer views that login and logout change, and sends every drawer entry and tab
	 * button to onClick.
	 */
	private void onInitialize() {
		tvWorkerName = (TextView) findViewById(R.id.tvWorkerName);
		tvWorkerEmail = (TextView) findViewById(R.id.tvWorkerEmail);
		tvLoginState = (TextView) findViewById(R.id.tvLoginState);
		llExtra = (ViewGroup) findViewById(R.id.llExtra);
		joinLayout = findViewById(R.id.tvJoin);
		childViewR = findViewById(R.id.llUserInfo);

		int[] nClickIds = {R.id.btnMenu, R.id.tvLoginState, R.id.tvJoin, R.id.tvMyinfo, R.id.tvPointHistory,
				R.id.tvSettings, R.id.tvAbout};
		for (int id : nClickIds) findViewById(id).setOnClickListener(this);
		for (int id : nTabButtons) findViewById(id).setOnClickListener(this);

		// a login restored by IntroActivity from the login cache
		if (ShareClass.g_isLogin) onSetLoginState();
	}

	/** Adds the five tabs (Home shown), the nearby cafe list and the receivers once the caches are loaded. */
	private void onCreateTabs() {
		// Removes any fragment already in flContent one at a time. Each removal is executed at
		// once so the next findFragmentById sees it; without that, the loop would keep finding the
		// same fragment.
		Fragment old;
		while ((old = getSupportFragmentManager().findFragmentById(R.id.flContent)) != null) {
			getSupportFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// All five fragments are added and every one but g_nTab is hidden, so a tab switch keeps
		// each fragment's state.
		for (int i = 0; i < contentFrag.length; i++) {
			ft.add(R.id.flContent, contentFrag[i]);
			if (i != g_nTab) ft.hide(contentFrag[i]);
		}
		// the load may end while another screen (GcmCheckActivity at start-up) is on top
		ft.commitAllowingStateLoss();
		// Disabling the shown tab's button marks it and stops it from being pressed again.
		findViewById(nTabButtons[g_nTab]).setEnabled(false);

		((RecyclerView) findViewById(R.id.rvCafe)).setAdapter(new MyRecyclerAdapter(this, ShareClass.arrCafeList, 0));

		// mReceiver is registered only after the tabs exist, because its handlers cast and call
		// contentFrag entries. It is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(ShareClass.LOCATION_DETECT_COMPLETE);
		for (String action : new String[]{STATIC_NEW_COUPON, STATIC_NEW_EVENT, STATIC_OKCB_AUTH, STATIC_OKCB_USING, STATIC_OKCB_ERROR}) {
			filter.addAction(action);
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}

	/**
	 * Hides the current tab, shows nTab, swaps which button is disabled and then records nTab. For
	 * example, going from tab 0 to tab 2 enables button 0 again and disables button 2.
	 */
	private void onShowTab(int nTab) {
		getSupportFragmentManager().beginTransaction().hide(contentFrag[g_nTab]).show(contentFrag[nTab]).commit();
		findViewById(nTabButtons[g_nTab]).setEnabled(true);
		findViewById(nTabButtons[nTab]).setEnabled(false);
		g_nTab = nTab;
	}

	/** HomeFragment's "my coupon" button: shows the coupon tab. */
	public void replaceFragment() {
		// Index 2 of contentFrag is the CouponFragment.
		onShowTab(2);
	}

	/** Shows the "my info" entry of the drawer (after login). */
	public void onMenuMyinfoLayout() {
		findViewById(R.id.tvMyinfo).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Each drawer entry has its own case. Any other id is checked against nTabButtons, so a
		// click on btnTab3 shows tab 3.
		switch (v.getId()) {
			case R.id.btnMenu:
				((DrawerLayout) findViewById(R.id.dlMain)).openDrawer(GravityCompat.START);
				break;
			case R.id.tvLoginState:
				// The same view logs out when logged in and opens the login dialog otherwise;
				// onSetLoginState and onLogout switch its text.
				if (ShareClass.g_isLogin) onLogout();
				else onCreateDialogForLogin(LOGIN_OPEN_CALLER_MAIN.DRAWER);
				break;
			case R.id.tvJoin:
				// The result returns through onActivityResult under MYPAGE_CREATEUSER, and the
				// profile edit below returns under MYPAGE_MODIFYUSER.
				startActivityForResult(new Intent(this, UserAddActivity.class), ShareClass.MYPAGE_CREATEUSER);
				break;
			case R.id.tvMyinfo:
				startActivityForResult(new Intent(this, UserModifyActivity.class), ShareClass.MYPAGE_MODIFYUSER);
				break;
			case R.id.tvPointHistory:
				CafePointWebActivity.navigate(this, null);
				break;
			case R.id.tvSettings:
				startActivity(new Intent(this, WebActivity.class).putExtra("url", Urls.SETTINGS_URL).putExtra("title", getResources().getString(R.string.settings_main)));
				break;
			case R.id.tvAbout:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			default:
				for (int i = 0; i < nTabButtons.length; i++) {
					if (v.getId() == nTabButtons[i]) onShowTab(i);
				}
		}
	}

	/*==========================================================================
	 * 사용자 로그인 다이얼로그 생성
	 *========================================================================*/
	public void onCreateDialogForLogin(final LOGIN_OPEN_CALLER_MAIN loc) {
		final Dialog dlgUserLogin = new Dialog(this);
		// The no-title feature has to be requested before the dialog's setContentView.
		dlgUserLogin.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dlgUserLogin.setContentView(R.layout.popup_user_login);

		WindowManager.LayoutParams lpWidth = dlgUserLogin.getWindow().getAttributes();
		lpWidth.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpWidth.height = WindowManager.LayoutParams.MATCH_PARENT;
		dlgUserLogin.getWindow().setAttributes(lpWidth);

		dlgUserLogin.show();

		final EditText etUserId = (EditText) dlgUserLogin.findViewById(R.id.etUserId);
		final EditText etUserPwd = (EditText) dlgUserLogin.findViewById(R.id.etUserPwd);

		Button btnLogin = (Button) dlgUserLogin.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A request is sent only when both fields are filled; otherwise the user gets a
				// toast and nothing else happens.
				if (!StringUtils.isAllArgumentFilled(etUserId.getText().toString(), etUserPwd.getText().toString())) {
					Toast.makeText(MainActivity.this, getResources().getString(R.string.plz_fill_required_data_in_the_form), Toast.LENGTH_SHORT).show();
					return;
				}
				WebServerRequest.getLogin(MainActivity.this, etUserId.getText().toString(), etUserPwd.getText().toString(), new IfReturnWithString() {
					@Override
					public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
						// loginResult[0] is the status. On "fail", loginResult[1] holds the
						// server's message, which picks the toast. Any other status leaves the
						// dialog open with no change.
						String[] loginResult = ParsingArray.getLoginResult(MainActivity.this, result);
						if (loginResult[0].equals("fail")) {
							if (loginResult[1].equals("password validate failed")) {
								Toast.makeText(MainActivity.this, getResources().getString(R.string.text_invalid_password), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(MainActivity.this, getResources().getString(R.string.text_login_fail), Toast.LENGTH_SHORT).show();
							}
						} else if (loginResult[0].equals("success")) {
							dlgUserLogin.dismiss();

							// slot 0 is the status; the fields move down by one, token at 6
							ShareClass.arrLoginResult = new String[loginResult.length - 1];
							// The answer must hold at least 8 entries for slot 6 to exist. For
							// example, 8 entries become 7 fields in slots 0 to 6.
							for (int i = 0; i < loginResult.length - 1; i++) {
								ShareClass.arrLoginResult[i] = loginResult[i + 1];
							}
							ShareClass.TOKEN = ShareClass.arrLoginResult[6];

							Toast.makeText(MainActivity.this, getResources().getString(R.string.text_login_ok), Toast.LENGTH_SHORT).show();
							// onSetLoginState sets g_isLogin to true, and onReloadTabs tests that
							// flag, so this order decides whether the stamp requests are made.
							onSetLoginState();
							onReloadTabs(loc);
						}
					}
				});
			}
		});
		Button btnCancel = (Button) dlgUserLogin.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgUserLogin.dismiss();
			}
		});
	}

	/** The logged-in drawer (name, email, logout, "my info", member barcode) and the login cache IntroActivity reads. */
	private void onSetLoginState() {
		// Uses slot 1 for the name and slot 5 for the e-mail. Slot 0 is parsed as an integer for
		// the barcode.
		tvWorkerName.setText(ShareClass.arrLoginResult[1]);
		tvWorkerEmail.setText(ShareClass.arrLoginResult[5]);
		tvLoginState.setText(getResources().getString(R.string.btn_logout));
		ShareClass.g_isLogin = true;
		// When joinLayout is already gone, as after a profile edit, removing it again changes
		// nothing.
		llExtra.removeView(joinLayout);
		onMenuMyinfoLayout();

		ImageView ivBarcode = (ImageView) childViewR.findViewById(R.id.ivBarcode);
		try {
			// The number is padded to 13 by StringUtils.pad. Then "9" and the getQrCheckCode
			// result go in front, and the text is drawn as a 150 by 80 CODE_128 bitmap.
			String paddedNo = StringUtils.pad(Integer.parseInt(ShareClass.arrLoginResult[0]), 13);
			Bitmap bitmap = ImageUtils.encodeAsBitmap("9" + StringUtils.getQrCheckCode(paddedNo) + paddedNo, BarcodeFormat.CODE_128, 150, 80);
			ivBarcode.setImageBitmap(bitmap);
		} catch (WriterException e) {
			new WriteException(e).onDisplayToast(this);
		}

		try {
			// The cache holds is_success "Y" plus one key for each arrLoginColumn entry, read from
			// the same slot of arrLoginResult, so arrLoginResult needs at least as many slots as
			// arrLoginColumn.
			JSONObject jsonLogin = new JSONObject();
			jsonLogin.put("is_success", "Y");
			for (int i = 0; i < ShareClass.arrLoginColumn.length; i++) {
				jsonLogin.put(ShareClass.arrLoginColumn[i], ShareClass.arrLoginResult[i]);
			}
			// Rewritten on every call, so after a profile edit the cache holds the new name and
			// e-mail.
			DeviceUtils.onWriteDataToFile(this, getResources().getString(R.string.login_cache), jsonLogin.toString());
		} catch (JSONException e) {
			new WriteException(e).onDisplayToast(this);
		}
	}

	/**
	 * Reverses onSetLoginState: it clears the login fields, blanks the drawer and the barcode,
	 * puts back the join entry, writes an empty login cache and empties the favourites before the
	 * tabs reload.
	 */
	private void onLogout() {
		ShareClass.arrLoginResult = null;
		ShareClass.TOKEN = "";
		ShareClass.g_isLogin = false;
		tvWorkerName.setText("");
		tvWorkerEmail.setText("");
		tvLoginState.setText(getResources().getString(R.string.btn_login_main));
		((ImageView) childViewR.findViewById(R.id.ivBarcode)).setImageBitmap(null);
		findViewById(R.id.tvMyinfo).setVisibility(View.GONE);
		// Index 0 puts the join entry first in llExtra.
		llExtra.addView(joinLayout, 0);
		DeviceUtils.onWriteDataToFile(this, getResources().getString(R.string.login_cache), "");
		ShareClass.arrFavoriteList.clear();
		onReloadTabs(null);
	}

	/**
	 * After a login or a logout the favourites tab reloads and, once the member's stamps are in, the home tab;
	 * a login a favourite's point card asked for then opens that card.
	 */
	private void onReloadTabs(final LOGIN_OPEN_CALLER_MAIN loc) {
		((FavoriteFragment) contentFrag[1]).onInitial();
		// After a logout only the home tab redraws. No stamp request is made, because there is no
		// token.
		if (!ShareClass.g_isLogin) {
			((HomeFragment) contentFrag[0]).refresh();
			return;
		}
		// the home tab's two stamp loads build its cards again; the request below is queued after
		// them and the favourites' load, so its answer comes after theirs
		((HomeFragment) contentFrag[0]).getMyStamp();
		((HomeFragment) contentFrag[0]).getStamp();
		// The answer replaces HomeFragment.myStampList before the home tab redraws. Only then are
		// the point card's extras looked up by tmpCafeIdx in stampCountList and myStampList.
		WebServerRequest.getPointcardCountForCafe(this, ShareClass.TOKEN, new IfReturnWithString() {
			@Override
			public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
				HomeFragment.myStampList = ParsingArray.getDatasForPointcardForCafe(MainActivity.this, result);
				((HomeFragment) contentFrag[0]).refresh();
				if (loc == LOGIN_OPEN_CALLER_MAIN.FAVORITE_POINT_CARD) {
					startActivity(new Intent(MainActivity.this, CafeStampActivity.class).putExtra("cafeName", tmpCafeName)
							.putExtra("cafeStamp", HomeFragment.stampCountList.get(tmpCafeIdx))
							.putExtra("myStamp", HomeFragment.myStampList.get(tmpCafeIdx)));
				}
			}
		});
	}

	/**
	 * Handles the actions in onCreateTabs' filter: the detected address, a new coupon or event
	 * from a push, and any other action, which is one of the three point-service results.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ShareClass.LOCATION_DETECT_COMPLETE)) {
				// The detected address is stored in ShareClass.MY_ADDRESS.
				ShareClass.MY_ADDRESS = intent.getStringExtra("ADDRESS");
			} else if (action.equals(STATIC_NEW_COUPON)) {
				Toast.makeText(MainActivity.this, intent.getStringExtra("message"), Toast.LENGTH_SHORT).show();
				((CouponFragment) contentFrag[2]).onInitial(true);
			} else if (action.equals(STATIC_NEW_EVENT)) {
				Toast.makeText(MainActivity.this, intent.getStringExtra("message"), Toast.LENGTH_SHORT).show();
				ShareClass.arrEventList.clear(); // an empty list reloads from page 1, as the tab's pull does
				((EventFragment) contentFrag[3]).onInitial();
			} else {
				// a point-service result: close what waits for it and tell the user
				if (g_progDialog != null) {
					g_progDialog.dismiss();
					g_progDialog = null;
				}
				if (dlgOkcbInForm != null) {
					dlgOkcbInForm.dismiss();
					dlgOkcbInForm = null;
				}
				String message;
				// The message strings take the intent's extras as format arguments: AvPoint for
				// auth, AvPoint and ConvPoint for using, and ErrMessage for an error.
				if (action.equals(STATIC_OKCB_AUTH)) {
					message = getResources().getString(R.string.okcb_auth_main, intent.getStringExtra("AvPoint"));
				} else if (action.equals(STATIC_OKCB_USING)) {
					message = getResources().getString(R.string.okcb_using_main, intent.getStringExtra("AvPoint"), intent.getStringExtra("ConvPoint"));
				} else {
					message = getResources().getString(R.string.okcb_error_main, intent.getStringExtra("ErrMessage"));
				}
				AlertUtil.onAlarmMessage(MainActivity.this, message);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ShareClass.MYPAGE_CREATEUSER:
				// UserAddActivity has already logged the new member in (arrLoginResult, TOKEN)
				if (resultCode == RESULT_OK && data != null && "1".equals(data.getStringExtra("ret"))) {
					// The login state is set before onReloadTabs for the same reason as after the
					// login dialog.
					onSetLoginState();
					onReloadTabs(null);
				}
				break;
			case ShareClass.MYPAGE_MODIFYUSER:
				// a saved profile: the drawer and the login cache take the member's new name and e-mail
				if (resultCode == RESULT_OK && data != null && "1".equals(data.getStringExtra("ret"))) {
					WebServerRequest.getMyinfo(this, ShareClass.TOKEN, new IfReturnWithString() {
						@Override
						public void onReturnTrue(ShareClass.MODE_TYPE mode_type, String result) {
							// The first element of getMyInfo is taken as a UserVO. Only the name
							// and e-mail are copied, into slots 1 and 5, and onSetLoginState then
							// redraws the drawer and rewrites the login cache.
							UserVO user = (UserVO) ParsingArray.getMyInfo(MainActivity.this, result)[0];
							ShareClass.arrLoginResult[1] = user.getName();
							ShareClass.arrLoginResult[5] = user.getEmail();
							onSetLoginState();
						}
					});
				}
				break;
			// started on this activity by a tab (coupon QR, event, magazine, cafe page): the open tab gets the result
			case ShareClass.REQUEST_QRCODE_PAYMENT:
			case ShareClass.REQUEST_EVENT:
			case ShareClass.REQUEST_MAGAZINE:
			case ShareClass.REQUEST_HOME:
				// Only the tab shown when the result arrives receives it.
				contentFrag[g_nTab].onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Set before the receiver is removed, so a cache load that finishes later skips
		// onCreateTabs.
		mDestroyed = true;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
