/*
 * Runs the member sign-up screen. Signing up needs four things: a server duplicate check of the
 * phone number, an identity flag set by authResult, and both agreement boxes, which get checked
 * only after their web pages report acceptance. Once these pass, the form fields are passed
 * through Crypto.encrypt and sent with WebServerRequest.getUserAdd. On success, the reply fields
 * are copied into ShareClass, the token is used to request the point balance, and a dialog returns
 * ret "1" to the caller and closes the screen. checkNum, checkedPhone, checkInfo, btnCheckInfo and
 * etPhone are static, so their values outlive a single instance of this screen.
 */
package com.selnetix.kaffapoint.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.async.IfReturnWithString;
import com.selnetix.kaffapoint.comm.ParsingArray;
import com.selnetix.kaffapoint.comm.WebServerRequest;
import com.selnetix.kaffapoint.component.Crypto;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.utils.CommonUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserAddActivity extends AppCompatActivity {
	boolean isUserAddEnabled = false;
	private ProgressDialog mProgressDialog;

	TextView tvPostCode, tvAddress;
	/**
	 * Holds the status field of the last phone-check reply, where "Y" means passed. It starts as
	 * "U", so sign-up and identity checks are refused until a check succeeds.
	 */
	static String checkNum = "U";
	/**
	 * The number that last passed the phone check; the identity button compares the current text
	 * with it, so editing the phone after a check forces a new check.
	 */
	private static String checkedPhone = "";
	/**
	 * Set to "Y" only by authResult and required by the sign-up button.
	 */
	public static String checkInfo = "N";
	public static Button btnCheckInfo;
	public static EditText etPhone;
	public static String authPhoneNum = "";

	Activity act;

	Intent intent;
	EditText etName;
	CheckBox cb1, cb2;
	/**
	 * Record whether each agreement page returned ret "1"; the checkbox listeners use them to
	 * decide whether to open the page instead of toggling.
	 */
	boolean chk1 = false, chk2 = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset only on a fresh start, so a screen recreated from saved state keeps an identity
		// check it already passed.
		if (savedInstanceState == null) {
			checkInfo = "N";
		}
		setContentView(R.layout.activity_user_add_new);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		cb1 = (CheckBox) findViewById(R.id.checkBox1);
		cb2 = (CheckBox) findViewById(R.id.checkBox2);
		cb1.setChecked(false);
		cb2.setChecked(false);

		// Reused by the identity button, whose extras overwrite the previous ones on each click.
		intent = new Intent(this, CheckUserInfoActivity.class);

		setupToolbar();

		setInitialize();
		setEventListener();

		// Assigned after the listeners are attached; they read act only when clicked, by which
		// time it is set.
		act = this;
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("회원가입");
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

			// The toolbar up arrow behaves exactly like the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setInitialize() {

	}

	private void setEventListener() {
		isUserAddEnabled = false;
		final Button btnCheckNum = (Button) findViewById(R.id.checkNum_btn);
		btnCheckInfo = (Button) findViewById(R.id.checkInfo_btn);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etName = (EditText) findViewById(R.id.etName);

		btnCheckNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (etPhone.getText().length() < 1) {
					Toast.makeText(getBaseContext(), " 필수 입력 항목을 입력해주세요.", Toast.LENGTH_LONG).show();
				} else {
					Log.d("phoneNumber", "입력");
					getPhoneNumberCheck();
				}
			}

			// Sends the typed phone; ParsingArray.getPhoneCheck splits the reply, and index 2 is
			// the status while index 1 is the message shown in the toast.
			private void getPhoneNumberCheck() {
				final String phone = etPhone.getText().toString();

				WebServerRequest.getPhoneNumberCheck(act, phone, new IfReturnWithString() {
					@Override
					public void onReturnTrue(ShareClass.MODE_TYPE isMode, String _out) {
						Log.d("phoneNumberTest",_out);
						String[] arrPhoneCheckRet = ParsingArray.getPhoneCheck(act, _out);
						Log.d("phoneNumberTest", "check~~"+arrPhoneCheckRet[2]);
						checkNum = arrPhoneCheckRet[2];
						// A failed check clears the phone field so another number must be entered;
						// a pass remembers the number and relabels the button.
						if (!checkNum.equals("Y")) {
							etPhone.setText("");
							btnCheckNum.setText("중복 확인");

						} else {
							checkedPhone = phone;
							btnCheckNum.setText("재확인");
						}
						Toast.makeText(getBaseContext(), arrPhoneCheckRet[1], Toast.LENGTH_LONG).show();
					}
				});
			}
		});

		btnCheckInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("webTest", String.valueOf(etPhone.getText().length()));
				if (etPhone.getText().length() < 1 || etName.getText().length() < 1) {
					Toast.makeText(getBaseContext(), " 필수 입력 항목을 입력해주세요.", Toast.LENGTH_LONG).show();
				} else {

					Log.d("checkNum", checkNum + "!!");
					// Needs both a passed check and an unchanged number; it hands phone, name and
					// type "0" to CheckUserInfoActivity.
					if (checkNum.equals("Y") && etPhone.getText().toString().equals(checkedPhone)) {
						intent.putExtra("phone", etPhone.getText().toString());
						intent.putExtra("name", etName.getText().toString());
						intent.putExtra("type", "0");
						startActivity(intent);
					} else {
						Toast.makeText(getBaseContext(),"전화번호 중복 확인을 해주세요.", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		//회원가입 버튼
		Button btnSignUp = (Button) findViewById(R.id.signup_btn);
		btnSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Fields are looked up again on every click, so they always reflect the current
				// text.
				EditText _etName = (EditText) findViewById(R.id.etName);
				EditText _etID = (EditText) findViewById(R.id.etId);
				EditText _etEmail = (EditText) findViewById(R.id.etEmail);
				EditText _etPw = (EditText) findViewById(R.id.etPw);
				EditText _etCfPw = (EditText) findViewById(R.id.etCfPw);
				EditText _etBirth = (EditText) findViewById(R.id.etBirth);
				EditText _etPhone = (EditText) findViewById(R.id.etPhone);
				EditText _etZipcode = (EditText) findViewById(R.id.etAddress);
				EditText _etAddress = (EditText) findViewById(R.id.etAddress1);
				EditText _etAddressDetail = (EditText) findViewById(R.id.etAddress2);

				RadioButton genderBtn = (RadioButton) findViewById(R.id.girl);

				// Checks run in this order: passwords match, birth date has at least 8 characters,
				// both agreements checked, phone check passed, identity flag set; only the first
				// failure is reported.
				if (!_etPw.getText().toString().equals(_etCfPw.getText().toString())) {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.password_no_equal), Toast.LENGTH_SHORT).show();
				} else if (_etBirth.getText().length() < 8){
					Toast.makeText(getBaseContext(), "생년월일은 8자리로 입력해주세요", Toast.LENGTH_SHORT).show();
				} else if (cb1.isChecked() && cb2.isChecked()){
					if (!checkNum.equals("Y")) {
						Toast.makeText(getBaseContext(), "전화번호 중복 확인을 해주세요. ", Toast.LENGTH_SHORT).show();
					} else if (!checkInfo.equals("Y")){
						Toast.makeText(getBaseContext(), "본인 인증을 해주세요. ", Toast.LENGTH_SHORT).show();
					} else {
						// "W" only when the girl radio button is checked, so no selection sends
						// "M".
						String sex = "M";
						if (genderBtn.isChecked()) {
							sex = "W";
						}

						// Shown before the request and dismissed first thing in the callback,
						// whatever the reply.
						onProgressDialogOn("회원가입을 처리하고 있습니다.");

						// Every user-entered value is passed through Crypto.encrypt except sex;
						// nationality and telcom go out empty, and app_type and app_os are fixed
						// letters.
						ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("member_id", Crypto.encrypt(_etID.getText().toString())));
						params.add(new BasicNameValuePair("password", Crypto.encrypt(_etPw.getText().toString())));
						params.add(new BasicNameValuePair("email", Crypto.encrypt(_etEmail.getText().toString())));
						params.add(new BasicNameValuePair("name", Crypto.encrypt(_etName.getText().toString())));
						params.add(new BasicNameValuePair("birthday", Crypto.encrypt(_etBirth.getText().toString())));
						params.add(new BasicNameValuePair("sex", sex));
						params.add(new BasicNameValuePair("mobile", Crypto.encrypt(_etPhone.getText().toString())));
						params.add(new BasicNameValuePair("nationality", ""));
						params.add(new BasicNameValuePair("address", Crypto.encrypt(_etAddress.getText().toString())));
						params.add(new BasicNameValuePair("zipcode", Crypto.encrypt(_etZipcode.getText().toString())));
						params.add(new BasicNameValuePair("telcom", ""));
						params.add(new BasicNameValuePair("app_type", "M"));
						params.add(new BasicNameValuePair("app_os", "A"));
						params.add(new BasicNameValuePair("imei", Crypto.encrypt(ShareClass.imei_number)));
						params.add(new BasicNameValuePair("auth_yn", Crypto.encrypt("Y")));
						params.add(new BasicNameValuePair("channel_cd", Crypto.encrypt("0000000002")));

						WebServerRequest.getUserAdd(UserAddActivity.this, params, new IfReturnWithString() {
							@Override
							public void onReturnTrue(ShareClass.MODE_TYPE isMode, String _out) {
								onProgressDialogOff();

								Log.d("회원가입", "return!");
								// Element 0 of the parsed reply is "fail" or "success"; any other
								// value leads to no dialog at all.
								String[] arrLoginRet = ParsingArray.getLoginResult(UserAddActivity.this, _out);
								if (arrLoginRet[0].equals("fail")) {
									onFailAlertDialog(arrLoginRet[1]);
								} else if (arrLoginRet[0].equals("success")) {
									// Drops the status element; for example, an 8-element reply
									// gives a 7-element array where arrLoginRet[7] becomes
									// arrLoginResult[6], the token. A success reply therefore
									// needs at least 8 elements.
									ShareClass.arrLoginResult = new String[arrLoginRet.length - 1];
									for (int i = 0; i < arrLoginRet.length - 1; i++) {
										ShareClass.arrLoginResult[i] = arrLoginRet[i + 1];
									}
									ShareClass.TOKEN = ShareClass.arrLoginResult[6];

									Log.d("pointTest@", "getMyPoint-UserAdd");
									// The point request is not awaited; the success dialog appears
									// at once, so POINT may be filled in after the screen has
									// closed.
									WebServerRequest.getMyPoint(UserAddActivity.this, ShareClass.TOKEN, new IfReturnWithString() {
										@Override
										public void onReturnTrue(ShareClass.MODE_TYPE isMode, String _out) {
											ShareClass.POINT = ParsingArray.getMyPoint(this, _out);
											Log.d("pointTest@", ShareClass.POINT+"point!");
										}
									});

									onSucessAlertDialog();
								}
							}
						});
					}
				} else {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.plz_fill_required_info_agree), Toast.LENGTH_SHORT).show();
				}
			}
		});

		TextView usingAgree = (TextView) findViewById(R.id.usingAgree);
		usingAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UserAddActivity.this, InfoProviderAgreeWebActivity.class);
				it.putExtra("page", "1");
				it.putExtra("title", "이용약관");
				startActivityForResult(it, ShareClass.USINGAGREE_REQUEST);
			}
		});

		TextView userInfoAgree = (TextView) findViewById(R.id.userInfoAgree);
		userInfoAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UserAddActivity.this, InfoProviderAgreeWebActivity.class);
				it.putExtra("page", "2");
				it.putExtra("title", "개인정보처리방침");
				startActivityForResult(it, ShareClass.USERINFOAGREE_REQUEST);
			}
		});

		cb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A click before the page was accepted undoes the toggle and opens the terms page;
				// the box then becomes checked only through onActivityResult. Once chk1 is true,
				// clicks toggle the box freely, and sign-up reads isChecked.
				if (!chk1) {
					cb1.setChecked(false);
					Intent it = new Intent(UserAddActivity.this, InfoProviderAgreeWebActivity.class);
					it.putExtra("page", "1");
					it.putExtra("title", "이용약관");
					startActivityForResult(it, ShareClass.USINGAGREE_REQUEST);
				}

			}
		});
		cb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same behaviour as the first box, for the privacy page and chk2.
				if (!chk2) {
					cb2.setChecked(false);
					Intent it = new Intent(UserAddActivity.this, InfoProviderAgreeWebActivity.class);
					it.putExtra("page", "2");
					it.putExtra("title", "개인정보처리방침");
					startActivityForResult(it, ShareClass.USERINFOAGREE_REQUEST);
				}
			}
		});

	}

	/**
	 * The button only closes the dialog, leaving the user on the form to correct the input.
	 */
	public void onFailAlertDialog(String _msg) {
		CommonUtils
				.createOneButtonDialog(
						this,
						null,
						_msg,
						"Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {

							}
						})
				.show();
	}

	/**
	 * Only the positive button returns ret "1" with RESULT_OK to the caller and finishes the
	 * screen.
	 */
	public void onSucessAlertDialog() {
		CommonUtils
				.createOneButtonDialog(
						this,
						null,
						"회원가입을 축하합니다.",
						"Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									Intent it = new Intent();
									it.putExtra("ret", "1");
									setResult(RESULT_OK, it);
									finish();
								}
							}
						})
				.show();
	}

	/**
	 * The dialog is created once and reused, so _message takes effect only on the first call.
	 */
	private void onProgressDialogOn(String _message) {
		if (mProgressDialog == null)
			mProgressDialog = ProgressDialog.show(this, "Processing",
					_message, true);
		else
			mProgressDialog.show();
	}

	/**
	 * Called only from the sign-up reply callback, which runs after onProgressDialogOn has created
	 * the dialog.
	 */
	private void onProgressDialogOff() {
		mProgressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled page or a missing data intent leaves the checkboxes unchanged; the click
		// listener has already unchecked the box.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
			case ShareClass.POSTCODE_REQUEST: // 우편번호 변경
				String zonecode = data.getStringExtra("zipcode");
				String address = data.getStringExtra("address");
				data.getStringExtra("jibun");

				tvAddress.setText(address);
				tvPostCode.setText(zonecode);
				break;

			case ShareClass.USINGAGREE_REQUEST:
				// ret "1" checks the box and sets the flag; any other value clears both.
				if (data.getStringExtra("ret").equals("1")) {
					cb1.setChecked(true);
					chk1 = true;
				} else {
					cb1.setChecked(false);
					chk1 = false;
				}
				break;
			case ShareClass.USERINFOAGREE_REQUEST:
				if (data.getStringExtra("ret").equals("1")) {
					cb2.setChecked(true);
					chk2 = true;
				} else {
					cb2.setChecked(false);
					chk2 = false;
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Statics are cleared only if they still point to this instance's views, so a newer
		// instance that replaced them keeps its references.
		if (btnCheckInfo == findViewById(R.id.checkInfo_btn)) btnCheckInfo = null;
		if (etPhone == findViewById(R.id.etPhone)) etPhone = null;
		super.onDestroy();
	}

	/**
	 * Marks the identity check as passed for the sign-up button and opens CafeMenuInfoWebActivity.
	 */
	public void authResult(){
		checkInfo = "Y";
		Intent intent = new Intent(UserAddActivity.this, CafeMenuInfoWebActivity.class);
		startActivity(intent);
	}
}
