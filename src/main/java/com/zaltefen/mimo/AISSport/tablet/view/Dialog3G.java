/*
 * A full-screen login dialog that first checks the server for a newer app version and then tries
 * to log the user in over the mobile network, reporting the outcome through the caller's Handler.
 * The constructor clears stored login info and starts checkVersion. Its result sets up the splash
 * image and then either shows the upgrade dialog or calls getNumberLogin. On WiFi, getNumberLogin
 * sends message 2. Otherwise it runs a phone-number lookup whose completion starts
 * checkServiceLogin. That step stores the raw response under "loginInfo" and sends message 1 for a
 * valid or free role; for any other role it shows the server message and a retry button that calls
 * getNumberLogin again. Several static fields in Constants are shared state written along this
 * path.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.mimo.AISSport.MainLoading;
import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.LoginInformationVO;
import com.zaltefen.mimo.AISSport.phone.AISPhone;
import com.zaltefen.mimo.AISSport.tablet.AIS;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.androidquery.AQuery;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog3G extends Dialog {

	Context mContext;
	/**
	 * The "AISFootBallPref" file holds the "loginInfo" response and the "lang" choice used in this
	 * dialog.
	 */
	private SharedPreferences sharedPrefs;
	private Handler mHandler;
	private Button btn_otp1_next;
	private RelativeLayout otpLayout1;
	private TextView msg1;
	private ProgressBar progress_bar;
	private Switch settings_language;
	private ImageView splash_image;
	private AQuery aQuery;
	ActionDialog dialog;

	private AsyncTask getNumberTask;

	private AsyncTask loginTask;

	LoginInformationVO loginInformationVO;
	String mNum = "";
	String passWord = "";

	private AsyncTask task;
	/**
	 * The splash width-to-height ratio: initView divides the width by this, giving 2:1.
	 */
	private double rate = 2;

	/**
	 * refreshView looks for these two texts in CURRENT_USER_MESSAGE to choose the denied message
	 * instead of the generic one.
	 */
	private String defaultMsg_EN = "Incorrect Mobile No. Please try again";
	private String defaultMsg_TH = "คุณกรอกหมายเลขโทรศัพท์ไม่ถูกต้อง กรุณากรอกใหม่อีกครั้ง";

	public Dialog3G(Context context, Handler handler) {

		super(context, R.style.FullScreenDialog);
		this.mContext = context;
		this.mHandler = handler;
		this.aQuery = new AQuery(mContext);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharedPrefs = mContext.getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
		setContentView(R.layout.dialog_otp_3g);
		
		// Clearing the shared message and the stored login info means refreshView and later
		// readers do not see a previous attempt's result.
		Constants.CURRENT_USER_MESSAGE = ""; 
		// reset loginInfo from prefs
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("loginInfo", "");
		editor.commit();
		
		btn_otp1_next = (Button) findViewById(R.id.next_otp_dialog);
		otpLayout1 = (RelativeLayout) findViewById(R.id.otp1);
		msg1 = (TextView) findViewById(R.id.message1);
		msg1.setText(mContext.getResources().getString(R.string.login_msg));
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		settings_language = (Switch) findViewById(R.id.settings_language);
		splash_image = (ImageView)findViewById(R.id.imageView1);
		Constants.OPT_NUM = "";
		Constants.OPT_CODE = "";
		
		settings_language.setVisibility(View.INVISIBLE);
		// The listener is attached before setSwitchStatus, so if setChecked changes the state, it
		// fires: it writes "lang" back and calls refreshView.
		initSwitchListener();
		
		setSwitchStatus(settings_language);
		
		// Hidden until checkServiceLogin finds a role that is neither valid nor free.
		btn_otp1_next.setVisibility(View.INVISIBLE);

		btn_otp1_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getNumberLogin();

			}
		});

		// A touch outside does not close the dialog; the back key goes to onBackPressed, which
		// ends the process.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
		// The constructor's only start to the login chain; getNumberLogin runs from checkVersion's
		// result or from the upgrade dialog.
		checkVersion();
	}

	// =================================================================================================
	private void showUpgradeDialog(final String url, final boolean isForce) {
		// Closing any earlier dialog keeps only one upgrade prompt on screen.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
		// With isForce the no button reads "Exit" and ends the process; otherwise it reads "Skip"
		// and dismisses, and the login goes on.
		dialog = new ActionDialog(mContext, false, mContext.getString(R.string.msg_update_available), isForce?"Exit":"Skip", "Continue");
		dialog.yesBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					// Opens the URL with ACTION_VIEW. If no app can handle it, the exception is
					// only printed, and the process still exits below.
					mContext.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri
									.parse(url)));
				} catch (ActivityNotFoundException anfe) {
					anfe.printStackTrace();
				}
				dialog.dismiss();
				System.exit(0);
			}
		});
		dialog.noBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				// When the update is optional, the dialog closes and login goes ahead as if the
				// app were current.
				if (isForce) {
					System.exit(0);
				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					getNumberLogin();
				}
			}
		});
		dialog.show();
	}

	// =================================================================================================
	private void checkVersion() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... arg0) {
				String response = null;

				response = HTTPRequestHelper.getLatestVersion();
				return response;
			}

			@Override
			protected void onPostExecute(String response) {

				// These defaults stay in place if parsing throws or the array is empty, so an
				// upgrade is offered then only if APP_VERSION_CODE is below 1.
				int serverVersion = 1;
				String url = "";
				boolean isForce = true;
				
				try {
					JSONObject jsonResult = new JSONObject(response);
					JSONArray rs = jsonResult.getJSONArray("AppVersionInfo");
						if (rs.length() > 0) {
							JSONObject jo = (JSONObject) rs.get(0);
							serverVersion = Integer.parseInt(jo
									.getString("VersionCode"));
							url = jo.getString("ApkURL");
							Constants.SPLASH_SCREEN_URL = jo.getString("SplashScreenURL");
							Constants.NAV_LOGO_URL = jo.optString("NavLogoURL");
							// Any case of "Y" makes the update forced; any other value makes it
							// optional.
							if (jo.getString("ForceUpdate").equalsIgnoreCase("Y")) {
								isForce = true;
							} else {
								isForce = false;
							}
						}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs after parsing so that initView sees the SPLASH_SCREEN_URL just taken from
				// this response.
				initView();

				// For example, APP_VERSION_CODE 5 against a server VersionCode of 6 shows the
				// upgrade dialog, and login then waits on its buttons.
				if (Constants.APP_VERSION_CODE < serverVersion) {
					showUpgradeDialog(url, isForce);
					return;
				}
				
				getNumberLogin();
			}
		}.execute(null, null, null);
	}
	
	protected void initView(){

		if  (MainLoading.isTablet) {
			
			// For example, a DEVICE_WIDTH of 1280 gives a 640 x 320 splash on a tablet; on a
			// phone, 720 gives 720 x 360.
			int width = Constants.DEVICE_WIDTH*1/2; // w:h = 2:1 
			int height = (int)(width/rate); 
			
			// A non-empty URL is loaded remotely with splash_screen as the fallback image;
			// otherwise the bundled image is shown directly.
			if (Constants.SPLASH_SCREEN_URL != null && !"".equals(Constants.SPLASH_SCREEN_URL)) {
				((AQuery) aQuery.id(splash_image)).image(Constants.SPLASH_SCREEN_URL, true, true, 500, R.drawable.splash_screen);
			} else {
				((AQuery) aQuery.id(splash_image)).image(R.drawable.splash_screen);
			}
			
			splash_image.setLayoutParams(new LinearLayout.LayoutParams(
					width, height));
			settings_language.setTypeface(AIS.tRegular);
			btn_otp1_next.setTypeface(AIS.tRegular);
		} else {
			
			int width = Constants.DEVICE_WIDTH; // w:h = 2:1 
			int height = (int)(width/rate); 
			
			if (Constants.SPLASH_SCREEN_URL != null && !"".equals(Constants.SPLASH_SCREEN_URL)) {
				((AQuery) aQuery.id(splash_image)).image(Constants.SPLASH_SCREEN_URL, true, true, 500, R.drawable.splash_screen);
			} else {
				((AQuery) aQuery.id(splash_image)).image(R.drawable.splash_screen);
			}
			
			splash_image.setLayoutParams(new LinearLayout.LayoutParams(
					width, height));
			settings_language.setTypeface(AISPhone.tRegular);
			btn_otp1_next.setTypeface(AISPhone.tRegular);
		}
	}
	
	private void getNumberLogin() {

		// On WiFi no lookup runs; the caller gets what=2 and handles the rest.
		if (CommonUtils.isWIFI(getContext())) {
			mHandler.sendMessage(mHandler.obtainMessage(2));
		} else {

			// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so only the newest
			// lookup goes on to checkServiceLogin.
			if (getNumberTask != null && !getNumberTask.isCancelled()) {
				getNumberTask.cancel(true);
				getNumberTask = null;
			}

			getNumberTask = new AsyncTask<Void, Void, String>() {
				
				protected void onPreExecute() {
					super.onPreExecute();
					progress_bar.setVisibility(View.VISIBLE);
					msg1.setText(mContext.getResources().getString(
							R.string.login_msg));
					btn_otp1_next.setVisibility(View.INVISIBLE);
				};

				@Override
				protected String doInBackground(Void... params) {
					// The lookup runs off the UI thread, and HTTPResponseParser handles the
					// parsing of the lookup's result.
					String number_result = HTTPRequestHelper.changeConnInfoMode(mContext, "G");
					HTTPResponseParser.parsePhoneNoInfo(number_result);
					return number_result;

				}

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// Runs on the UI thread and starts the login whatever the lookup returned.
					checkServiceLogin();
				};
			}.execute(null, null, null);

		}

	}
	
	private void checkServiceLogin() {

		// Uses the same cancel-and-replace step as getNumberTask, so only the latest login
		// response is acted on.
		if (loginTask != null && !loginTask.isCancelled()) {
			loginTask.cancel(true);
			loginTask = null;
		}

		loginTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				String response = HTTPRequestHelper.postServiceLogin(mContext);
				Log.d("Constants.CURRENT_USER_ROAL  3G", "Constants.CURRENT_USER_ROAL RESPONSE = " + response);
				
				return response;
				
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				progress_bar.setVisibility(View.INVISIBLE);
				
				// save loginInfo to pref
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// The response is stored before any checks, including when it is null.
				editor.putString("loginInfo",
						result);
				editor.commit();

				
				
				try {
					// A null response shows a toast with the server-supplied "NoInternet" text, or
					// the bundled string if there is none, and then falls through to the role
					// check below.
					if (result == null) {
						Toast.makeText(
								mContext,
								CommonUtils.getClientMsg(mContext,
										"NoInternet") != null ? CommonUtils
										.getClientMsg(mContext, "NoInternet")
										: mContext
												.getResources()
												.getString(
														R.string.network_not_available),
								Toast.LENGTH_LONG).show();
					} else {

						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.has("Table1")) {
							
							JSONArray jsonArray = jsonObject
									.getJSONArray("Table1");
							if (jsonArray != null && jsonArray.length() > 0) {
								JSONObject jo = (JSONObject) jsonArray.get(0);
								if (jo.has("StatusCode")) {
									// Only StatusCode "2" copies StatusDesc into
									// CURRENT_USER_MESSAGE, which is shown below on failure and
									// checked by refreshView.
									if (jo.getString("StatusCode")
											.equalsIgnoreCase("2")) {
										if (jo.has("StatusDesc")) {
											Constants.CURRENT_USER_MESSAGE = jo
													.getString("StatusDesc");
										}
									}
								}
							}
						}
					}
						

				} catch (Exception e) {
					e.printStackTrace();
				}

				
				// The language switch becomes visible only once a login attempt has finished.
				settings_language.setVisibility(View.VISIBLE);
				
				Constants.loginInformationVO = HTTPResponseParser
						.getServerLoginInfo(mContext, result);
				Log.d("Constants.CURRENT_USER_ROAL  3G", "Constants.CURRENT_USER_ROAL = " + Constants.CURRENT_USER_ROAL);

				// The role is read after getServerLoginInfo and compared case-insensitively. The
				// valid or free role sends message 1 and leaves the dialog to the caller; any
				// other role shows the message and the retry button.
				if (Constants.VALID_USER_ROAL
						.equalsIgnoreCase(Constants.CURRENT_USER_ROAL)
						|| Constants.FREE_USER_ROAL
								.equalsIgnoreCase(Constants.CURRENT_USER_ROAL)) {

					mHandler.sendEmptyMessage(1);
					return;

				} 
				else {
					
					msg1.setText(Constants.CURRENT_USER_MESSAGE);
					btn_otp1_next.setVisibility(View.VISIBLE);
				}

			}

		}.execute(null, null, null);
	}
	

	
	private void setSwitchStatus(Switch settings_language) {
		
		// "en" in any case checks the switch; every other language leaves it unchecked.
		if(CommonUtils.getLanguage(mContext).equalsIgnoreCase("en")){
			settings_language.setChecked(true);
		} else {
			settings_language.setChecked(false);
		}
		
	}
	
	
	private void initSwitchListener(){
		
		settings_language.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked){
					// Checked stores "en" and unchecked stores "th"; commit writes synchronously
					// before refreshView reads the language.
					sharedPrefs.edit().putString("lang", "en").commit();
				} else {
					sharedPrefs.edit().putString("lang", "th").commit();
				}
				
				refreshView();
			}
		});
	}
	
	private void refreshView() {
		
		// The stored language is applied first so that the strings read below come in that
		// language.
		CommonUtils.setLanguage(mContext);
		
		if (Constants.CURRENT_USER_MESSAGE != null && !"".equals(Constants.CURRENT_USER_MESSAGE)) {
			
			// For example, a message containing defaultMsg_EN shows login_denied, while an empty
			// message or any other message shows exclusive_customer1.
			if (Constants.CURRENT_USER_MESSAGE.contains(defaultMsg_EN) ||  Constants.CURRENT_USER_MESSAGE.contains(defaultMsg_TH)){
				msg1.setText(mContext.getResources().getString(R.string.login_denied));
				
			} else {
				msg1.setText(mContext.getResources().getString(R.string.exclusive_customer1));
			}
			
			
		} else {
			msg1.setText(mContext.getResources().getString(R.string.exclusive_customer1));
		}
		
		// After a language change the next button always reads as retry, and it still calls
		// getNumberLogin.
		btn_otp1_next.setText(mContext.getResources().getString(R.string.retry_msg));
	
		
	}
	
	
	@Override
    public void onBackPressed() {
         super.onBackPressed();
         // Ends the whole process after the dialog is dismissed, so backing out of login leaves
         // the app.
         System.exit(0);
    }

}
