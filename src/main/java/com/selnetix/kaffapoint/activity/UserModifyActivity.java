/*
 * Shows and edits the signed-in user's profile. onCreate binds the views, setInitialize fetches
 * the current data with the stored token and fills the form, and setEventListener wires the
 * buttons. Phone editing is gated by phoneFlg and checkNum: the phone button first unlocks the
 * field, then runs a duplicate check whose answer sets checkNum. The confirm button refuses to
 * submit until that check has passed and, after a pass, until the static checkInfo is "Y". Profile
 * and password changes are posted through WebServerRequest, and a reply of fail or success ends in
 * a one-button dialog. The postcode screen's result fills the address and zip code views.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.component.Crypto;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.model.UserVO;
import com.selnetix.kaffapoint.utils.CommonUtils;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserModifyActivity extends AppCompatActivity {

	/**
	 * Created on the first onProgressDialogOn call and reused after that. onProgressDialogOff
	 * dereferences it, so it must only run after onProgressDialogOn.
	 */
	private ProgressDialog mProgressDialog;
	Activity act;

	UserVO userVo;
	boolean isUserAddEnabled = false;
	EditText etName, etEmail, etYYYYMMDD1, etYYYYMMDD2, etYYYYMMDD3;
	EditText etPasswd;
	TextView tvUserID;
	RadioButton rbSex1, rbSex2, rbSex3;
	Button btnPhone;
	TextView tvAddress,tvPostCode;

	// 인증관련
	String auth="";
	/**
	 * Static so that other screens can reach these two views. onDestroy clears them only when they
	 * still point at this activity's own views.
	 */
	public static Button btnAuth; // 본인인증 버튼
	public static EditText etPhoneM; // 핸드폰번호
	/**
	 * Read only by the confirm button, which requires "Y" once a phone duplicate check has passed;
	 * nothing in this class sets it.
	 */
	public static String checkInfo = ""; // 본인 인증체크
	/**
	 * "N" means the phone field has not been unlocked. "Y" means the phone button unlocked it and
	 * a duplicate check is still needed. "U" means a check passed, and a further press checks
	 * again.
	 */
	String phoneFlg = "N"; // 휴대폰번호 등록확인
	/**
	 * Third element of the getPhoneCheck reply, where "Y" means the number passed. It stays empty
	 * until the first check.
	 */
	String checkNum = ""; // 서버에서 내려오는 중복체크 스트링

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound before setInitialize and setEventListener, because the fetch callback
		// writes into them and the listeners capture them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_modify_new);
		tvPostCode = findViewById(R.id.tvPostCode);
		tvAddress = findViewById(R.id.tvAddress);
		act = this;

		tvUserID = (TextView) findViewById(R.id.tvUserID);
		etPasswd = (EditText) findViewById(R.id.etPasswd);
		etName = (EditText) findViewById(R.id.etName);
		etYYYYMMDD1 = (EditText) findViewById(R.id.etYYYYMMDD1);
		etYYYYMMDD2 = (EditText) findViewById(R.id.etYYYYMMDD2);
		etYYYYMMDD3 = (EditText) findViewById(R.id.etYYYYMMDD3);
		etEmail = (EditText) findViewById(R.id.etEmail);

		rbSex1 = (RadioButton) findViewById(R.id.rbSex1);
		rbSex2 = (RadioButton) findViewById(R.id.rbSex2);
		rbSex3 = (RadioButton) findViewById(R.id.rbSex3);
		// 본인인증 & 폰번호 중복체크
		etPhoneM = (EditText) findViewById(R.id.etPhone); // 핸드폰번호
		btnAuth = (Button) findViewById(R.id.btnAuth); // 본인인증 버튼
		btnPhone = (Button) findViewById(R.id.btnPhone); // 핸드폰 중복체크

		setInitialize();

		setupToolbar();

		setEventListener();
	}

	/** 툴바 구성하기 */
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Back 버튼 표시
	}

	/** 옵션메뉴 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar Up arrow is routed to onBackPressed, so it behaves like the system back
			// key.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// 본인인증 체크
	Intent intent1;

	/**
	 * Fetches only when a non-empty token exists; otherwise the form stays blank. The request is
	 * asynchronous, so the lines after it in this method run before the callback fills the fields.
	 */
	private void setInitialize() {

		if(ShareClass.TOKEN != null && !ShareClass.TOKEN.equals("")) {
			onProgressDialogOn("");
			WebServerRequest.getMyinfo(act, ShareClass.TOKEN, new IfReturnWithString() {

				@Override
				public void onReturnTrue(ShareClass.MODE_TYPE modeType, String url) {
					onProgressDialogOff();
					Object[] arr;
					// Element 0 is the UserVO and element 1 is the authentication flag that
					// decides btnAuth's label.
					arr = ParsingArray.getMyInfo(act, url);
					userVo = (UserVO) arr[0];
					auth=(String)arr[1]; // 인증시 사용
					tvUserID.setText(userVo.getMember_id());
					etName.setText(userVo.getName());
					etEmail.setText(userVo.getEmail());
					tvPostCode.setText(userVo.getZipcode());
					tvAddress.setText(userVo.getAddress());

					// A non-empty birthday is read by fixed positions as yyyyMMdd. For example,
					// "19900512" fills 1990, 05 and 12, while an empty value leaves the three
					// fields untouched.
					String yyyymmdd = userVo.getBirthday();
					if(yyyymmdd.equals("") == false) {
						String yyyy = yyyymmdd.substring(0, 4);
						String mm = yyyymmdd.substring(4, 6);
						String dd = yyyymmdd.substring(6, 8);
						etYYYYMMDD1.setText(yyyy);
						etYYYYMMDD2.setText(mm);
						etYYYYMMDD3.setText(dd);
					}

					// An empty value selects the third radio and "M" selects the first; any other
					// value selects the second. The confirm button maps them back to "M", "F" or
					// "".
					if(userVo.getSex().equals(""))
						rbSex3.setChecked(true);
					else if(userVo.getSex().equals("M"))
						rbSex1.setChecked(true);
					else
						rbSex2.setChecked(true);


					etPhoneM.setText(userVo.getMobile());
					if(auth.equals("Y")){ // 인증시
						btnAuth.setText("재인증");
					}else {
						btnAuth.setText("본인 인증");
					}
				}
			});
			Log.d("authTest",auth+"찍혀라");
		}
		// Built once here and reused by btnAuth, which overwrites the same three extras on each
		// press.
		intent1 = new Intent(this, CheckUserInfoActivity.class);

	}

	private void setEventListener() {

		isUserAddEnabled = false;

		// 본인인증
		final EditText etPhoneM = (EditText) findViewById(R.id.etPhone);

		// Display phone number
		etPhoneM.setText(DeviceUtils.getPhoneNo(this));

		// Tapping the password row opens the password-change dialog.
		LinearLayout llPasswd = (LinearLayout) findViewById(R.id.llPasswd);
		llPasswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateDialogForUserModify();
			}
		});
		// 본인인증
		btnAuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first check matches the confirm button's first gate: an unlocked phone
				// number that has not passed the duplicate check blocks the request. After that,
				// phone and name must be non-empty before the check screen starts with type "1".
				Log.d("checknum",checkNum+"확인");
				if (phoneFlg.equals("Y") && !checkNum.equals("Y")) {
					Toast.makeText(getBaseContext(), " 전화번호 중복 확인을 해주세요.", Toast.LENGTH_LONG).show();
					return;
				}

				Log.d("webTest", String.valueOf(etPhoneM.getText().length()));
				if (etPhoneM.getText().length() < 1 || etName.getText().length() < 1) {
					Toast.makeText(getBaseContext(), " 필수 입력 항목을 입력해주세요.", Toast.LENGTH_LONG).show();
					return;
				}
				intent1.putExtra("phone", etPhoneM.getText().toString());
				intent1.putExtra("name", etName.getText().toString());
				intent1.putExtra("type", "1");
				startActivity(intent1);

			}
		});
		btnPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The first press, with flag "N", only enables the field and relabels the button
				// as a check. Later presses, with "Y" or "U", run the duplicate check on a
				// non-empty number.
				if (phoneFlg.equals("Y") || phoneFlg.equals("U")) {

					if (etPhoneM.getText().length() < 1) {
						Toast.makeText(getBaseContext(), " 전화번호를 입력해주세요.", Toast.LENGTH_LONG)
								.show();
						return;
					}
					getPhoneNumberCheck();

				} else {

					etPhoneM.setEnabled(true);
					btnPhone.setText("중복 확인");
					phoneFlg = "Y";

				}
			}

			// The parsed reply needs at least three entries: arr[1] is the message shown as a
			// toast and arr[2] is the result flag.
			private void getPhoneNumberCheck() { // 핸드폰번호 중복체크

				String phoneNum = etPhoneM.getText().toString();

				WebServerRequest.getPhoneNumberCheck(act, phoneNum,
						new IfReturnWithString() {

							public void onReturnTrue(ShareClass.MODE_TYPE modeType,
													 String url) {

								Log.d("phoneNumberTest", url);

								String[] arr = ParsingArray.getPhoneCheck(
										act, url);

								Log.d("phoneNumberTest","check~~" + arr[2]);
								checkNum = arr[2];
								// When the check fails, the number is cleared and the button stays
								// a check button. When it passes, the flag becomes "U" so that the
								// next press checks again.
								if (!checkNum.equals("Y")) {

									etPhoneM.setText("");
									btnPhone.setText("중복 확인");

								} else {

									btnPhone.setText("재확인");
									phoneFlg = "U";

								}

								Toast.makeText(getBaseContext(), arr[1],
										Toast.LENGTH_LONG).show();

							}

						});

			}
		});
		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sex code stays empty when the third radio is checked.
				String sex = "";
				if(rbSex1.isChecked())
					sex = "M";
				else if(rbSex2.isChecked())
					sex = "F";

				// Two gates run in order. The first blocks an unlocked phone number that has not
				// passed the duplicate check. The second requires checkInfo to be "Y" whenever
				// checkNum is "Y".
				if (phoneFlg.equals("Y") && !checkNum.equals("Y")) {
					Toast.makeText(getBaseContext(), " 전화번호 중복 확인을 해주세요.", Toast.LENGTH_LONG).show();
					return;
				}

				// 본인인증체크
				if(checkNum.equals("Y") && !checkInfo.equals("Y")){
					Toast.makeText(getBaseContext(), "본인인증을 해주세요",
							Toast.LENGTH_SHORT).show();
					return; // 본인인증 체크
				}

				// Name, user ID and email are required; the birthday and address are optional.
				if(StringUtils.isAllArgumentFilled(etName.getText().toString(), tvUserID.getText().toString()
						, etEmail.getText().toString()) == false) {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.plz_fill_required_data_in_the_form),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The year is taken as typed, and the month and day go through StringUtils.pad
				// before concatenation. When the condition fails, an empty birthday is sent.
				String birthday = "";
				if(etYYYYMMDD1.getText().length() == 4 || etYYYYMMDD2.getText().length() > 0 || etYYYYMMDD2.getText().length() > 0)
					birthday = etYYYYMMDD1.getText().toString()
							+ StringUtils.pad(etYYYYMMDD2.getText().toString())
							+ StringUtils.pad(etYYYYMMDD3.getText().toString());

				EditText etAddress = (EditText)findViewById(R.id.etAddress);
				String strAddress = "";
				// The searched address and the typed detail are joined with one space, so "A" and
				// "B" become "A B". The address is empty only when both parts are empty.
				if(tvAddress.getText().toString().equals("") == false || etAddress.getText().toString().equals("") == false) {
					strAddress = tvAddress.getText().toString() + " " + etAddress.getText().toString();
				}


				// telcom is always sent empty and nationality is always sent as "K".
				onUserModify(etEmail.getText().toString(), etName.getText().toString(),
						birthday, sex, etPhoneM.getText().toString(), "", "K", strAddress);
			}
		});
		// 우편번호+주소
		TextView tvSearchAddress = (TextView) findViewById(R.id.tvSearchAddress);
		tvSearchAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserModifyActivity.this, PostcodeActivity.class);
				startActivityForResult(intent, ShareClass.POSTCODE_REQUEST);
			}
		});
	}

	public void onUserModify(final String email, final String name, final String birthday

			, final String sex, final String mobile, final String telcom, final String nationality, final String address) {

		// Does nothing without a token, so no dialog appears. Email, name, birthday, mobile,
		// address and zip code go through Crypto.encrypt, while sex, telcom and nationality are
		// sent as given.
		if(ShareClass.TOKEN != null && !ShareClass.TOKEN.equals("")) {
			onProgressDialogOn("유저정보를 수정중입니다.");
			ArrayList<NameValuePair> elementValue;
			elementValue = new ArrayList<NameValuePair>();
			elementValue.add(new BasicNameValuePair("token", ShareClass.TOKEN));
			elementValue.add(new BasicNameValuePair("email", Crypto.encrypt(email)));
			elementValue.add(new BasicNameValuePair("name", Crypto.encrypt(name)));
			elementValue.add(new BasicNameValuePair("birthday", Crypto.encrypt(birthday)));
			elementValue.add(new BasicNameValuePair("sex", sex));
			elementValue.add(new BasicNameValuePair("mobile", Crypto.encrypt(mobile)));
			elementValue.add(new BasicNameValuePair("telcom", telcom));
			elementValue.add(new BasicNameValuePair("nationality", nationality));
			elementValue.add(new BasicNameValuePair("address", Crypto.encrypt(address)));
			// The zip code is read from the view at send time, so it reflects the latest postcode
			// result.
			elementValue.add(new BasicNameValuePair("zipcode", Crypto.encrypt(tvPostCode.getText().toString())));
			
			WebServerRequest.getUserModify(this, elementValue, new IfReturnWithString() {

				@Override
				public void onReturnTrue(ShareClass.MODE_TYPE type, String data) {
					onProgressDialogOff();
					String[] sArr = ParsingArray.getUserModify(UserModifyActivity.this, data);
					// A reply other than "fail" or "success" only dismisses the progress dialog.
					if(sArr[0].equals("fail")) {
						onFailAlertDialog();
					} else if(sArr[0].equals("success")) {
						onSucessAlertDialog(1);
					}
				}
			});
		}
	}

	/**
	 * Uses the same guard and the same reply parser as onUserModify. On success it uses dialog
	 * type 0, which leaves the screen open.
	 */
	public void onUserPasswdModify(final String oldPasswd, final String newPasswd) {

		if(ShareClass.TOKEN != null && !ShareClass.TOKEN.equals("")) {
			onProgressDialogOn("유저암호를 수정중입니다.");
			ArrayList<NameValuePair> elementValue;
			elementValue = new ArrayList<NameValuePair>();
			elementValue.add(new BasicNameValuePair("token", ShareClass.TOKEN));
			elementValue.add(new BasicNameValuePair("passwd", oldPasswd));
			elementValue.add(new BasicNameValuePair("newpasswd", newPasswd));
			
			WebServerRequest.getUserPasswdModify(this, elementValue, new IfReturnWithString() {

				@Override
				public void onReturnTrue(ShareClass.MODE_TYPE type, String data) {
					onProgressDialogOff();
					String[] sArr = ParsingArray.getUserModify(UserModifyActivity.this, data);
					if(sArr[0].equals("fail")) {
						onFailAlertDialog();
					} else if(sArr[0].equals("success")) {
						onSucessAlertDialog(0);
					}
				}
			});
		}
	}

	Dialog dlgUserModify;
	/**
	 * userVo must already have been loaded by setInitialize's callback, because its member ID is
	 * shown in the dialog.
	 */
	public void onCreateDialogForUserModify() {
		
		dlgUserModify = new Dialog(act);

		// requestFeature must come before setContentView. The layout width is applied after
		// show(), which stretches the dialog to full width.
		dlgUserModify.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dlgUserModify.setContentView(R.layout.popup_user_passwd_modify);
		dlgUserModify.show();
		
		WindowManager.LayoutParams params = dlgUserModify.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dlgUserModify.getWindow().setAttributes(params);

		final TextView tvUserId = (TextView) dlgUserModify.findViewById(R.id.tvUserId);
		tvUserId.setText(userVo.getMember_id());

        final EditText etUserOldPwd = (EditText) dlgUserModify.findViewById(R.id.etUserOldPwd);
		etUserOldPwd.setText("");
        final EditText etUserPwd = (EditText) dlgUserModify.findViewById(R.id.etUserPwd);
		etUserPwd.setText("");
		final EditText etUserPwd2 = (EditText) dlgUserModify.findViewById(R.id.etUserPwd2);
		etUserPwd2.setText("");

		dlgUserModify.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The mismatch test runs first, so two empty new passwords pass it and are caught
                // by the fill check below.
                if (etUserPwd.getText().toString().equals(etUserPwd2.getText().toString()) == false) {
                    Toast.makeText(act, act.getResources().getString(R.string.password_no_equal),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
				if (StringUtils.isAllArgumentFilled(etUserOldPwd.getText().toString(), etUserPwd.getText().toString(),
						etUserPwd2.getText().toString(), tvUserId.getText().toString()) == false) {
					Toast.makeText(act, act.getResources().getString(R.string.plz_fill_required_data_in_the_form),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog closes before the request is sent; the progress dialog then covers
				// the wait.
				dlgUserModify.dismiss();
				onUserPasswdModify(etUserOldPwd.getText().toString(), etUserPwd.getText().toString());
			}
		});
		dlgUserModify.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgUserModify.dismiss();
			}
		});
	}

	public void onFailAlertDialog() {
		// The button's handler is empty, so pressing it only closes the dialog and the form stays
		// as entered.
		CommonUtils.createOneButtonDialog(this, null,
				"계정업데이트에 실패했습니다.", "Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										 int which) {
					}
				}).show();

		return;
	}

	/**
	 * With type 1 (profile update), the pressed button finishes the screen with RESULT_OK and
	 * extra "ret" set to "1". Type 0 (password update) only closes the dialog.
	 */
	public void onSucessAlertDialog(final int sType) {
		String strMessage;
		if(sType == 1)
			strMessage = "계정을 업데이트 했습니다.";
		else
			strMessage = "암호를 업데이트 했습니다.";
		CommonUtils.createOneButtonDialog(this, null,
				strMessage, "Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										 int which) {

						// Acts only when the pressed button reports BUTTON_POSITIVE.
						if (which == DialogInterface.BUTTON_POSITIVE) {

							if (sType == 1) {
								Intent intentRest = new Intent();
								intentRest.putExtra("ret", "1");
								setResult(Activity.RESULT_OK, intentRest);

								finish();
							}
						}
					}
				}).show();
		return;
	}

    /**
     * The title and message are set only on the first call; later calls reshow the same dialog.
     * For example, the first message "" from setInitialize is kept for the later update requests.
     */
    private void onProgressDialogOn(String strMessage) {
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(this, "Processing", strMessage, true);
		} else {
			mProgressDialog.show();
		}
	}

	private void onProgressDialogOff() {
		mProgressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		// Compares against this activity's own views, so a reference already replaced by another
		// instance is left alone.
		if (btnAuth == findViewById(R.id.btnAuth)) btnAuth = null;
		if (etPhoneM == findViewById(R.id.etPhone)) etPhoneM = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);

		// Handles only the postcode request with RESULT_OK and data. Its address and zipcode
		// extras fill the views that onUserModify later reads.
		if (resultCode == Activity.RESULT_OK && i != null) {
			if (requestCode == ShareClass.POSTCODE_REQUEST) {
				String zipcode = i.getStringExtra("zipcode");
				String address = i.getStringExtra("address");
				i.getStringExtra("jibun");
				tvAddress.setText(address);
				tvPostCode.setText(zipcode);
			}
		}
	}
}
