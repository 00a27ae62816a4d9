/*
 * A full-screen dialog that signs a user in by phone number and one-time password (OTP). The
 * constructor clears the saved login response, wires the buttons and language switches, and starts
 * a version check. The check either shows an upgrade prompt or, after two seconds, runs a
 * connection-mode check that reveals the number panel. Requesting an OTP swaps to the code panel
 * and blocks new requests for one minute through a static flag. Submitting the code stores the
 * login response, and on a valid or free role posts message 1 to the owner's handler. Shared state
 * lives in static Constants fields and the "AISFootBallPref" preferences.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

/**
 * Two panels share one window: otpLayout1 takes the number and otpLayout2 takes the code. Only
 * visibility switches between them, so text in both fields survives a swap.
 */
public class DialogOTP extends Dialog {
    private final String DEFAULT_NUMBER = "12345678";
    private final String DEFAULT_PASS = "12345678";
    Context mContext;
    private Button btn_otp1_next, btn_otp2_back, btn_otp2_next;
    private RelativeLayout otpLayout1, otpLayout2;
    private EditText editText, editText2;
    private TextView msg1, msg2, label1, label2;
    /**
     * The splash image height is its width divided by this ratio; for example, a width of 1080
     * gives a height of 540.
     */
    private double rate = 2.0;
    private AQuery aQuery;
    private Switch settings_language, settings_language2;
    /**
     * mHandler belongs to the caller. It receives message 1 when sign-in is accepted and message 3
     * on 3G, and it runs the delayed connection check.
     */
    private Handler mHandler, showHandler = new Handler();
    /**
     * Runs only the one-minute cooldown runnable that re-enables OTP requests.
     */
    private Handler backHandler = new Handler();
    /**
     * mNum is the last number the user submitted. postOTPService sends it, and the back button
     * puts it back into the number field.
     */
    String mNum = "", passWord = "";
    private ProgressBar progress_bar, progress_bar2;
    private ImageView splash_image;
    private TextView loading_view;
    private ScrollView scrollView;
    LoginInformationVO loginInformationVO;
    private SharedPreferences sharedPrefs;
    /**
     * Each field holds one in-flight request, so a repeat call can cancel the previous request of
     * the same kind before starting a new one.
     */
    private AsyncTask<Void, Void, String> task, loginTask, checkConnTask;
    /**
     * Static, so the cooldown is shared by every instance of this dialog. It turns true after a
     * successful OTP request and false one minute later; while it is true, the next button shows
     * the too-fast message instead of sending.
     */
    private static boolean isCallingServerAPIGetOtp = false;
    private LinearLayout inner;
    private String phoneNumber;
    private Runnable doBackRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any other pending post of this runnable, so the flag resets only once.
            backHandler.removeCallbacks(doBackRunnable);
            isCallingServerAPIGetOtp = false;
        }
    };

    /**
     * The current upgrade prompt, kept so that a repeat call can dismiss it first.
     */
    ActionDialog dialog;

    /**
     * handler must be non-null, because the click and task callbacks send messages through it
     * without checking.
     */
    public DialogOTP(Context context, Handler handler) {
        super(context, R.style.FullScreenDialog);
        mContext = context;
        mHandler = handler;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedPrefs = mContext.getSharedPreferences(
                "AISFootBallPref", Context.MODE_PRIVATE);
        // The layout must be set before the findViewById calls below, or they would all return
        // null.
        setContentView(R.layout.dialog_otp_get);
        // Empties the stored login response before a new sign-in begins; commit writes
        // synchronously.
        SharedPreferences.Editor edt = sharedPrefs.edit();
        edt.putString("loginInfo", "");
        edt.commit();

        aQuery = new AQuery(context);
        btn_otp1_next = (Button) this.findViewById(R.id.next_otp_dialog);
        btn_otp2_back = (Button) this.findViewById(R.id.otp_back);
        btn_otp2_next = (Button) this.findViewById(R.id.otp_done);
        otpLayout1 = (RelativeLayout) this.findViewById(R.id.otp1);
        otpLayout2 = (RelativeLayout) this.findViewById(R.id.otp2);
        editText = (EditText) this.findViewById(R.id.edit_text);
        editText2 = (EditText) this.findViewById(R.id.edit_text2);
        msg1 = (TextView) this.findViewById(R.id.message1);
        msg2 = (TextView) this.findViewById(R.id.message2);
        label1 = (TextView) this.findViewById(R.id.label1);
        label2 = (TextView) this.findViewById(R.id.label2);
        // A server-supplied client message wins; when getClientMsg returns null, the bundled
        // string resource is used.
        label1.setText(CommonUtils.getClientMsg(mContext, "PhoneNumberInput") != null ? CommonUtils.getClientMsg(mContext, "PhoneNumberInput") : mContext.getResources().getString(R.string.get_otp_msg));
        label2.setText(CommonUtils.getClientMsg(mContext, "OTPInput") != null ? CommonUtils.getClientMsg(mContext, "OTPInput") : mContext.getResources().getString(R.string.enter_otp_msg));
        progress_bar = (ProgressBar) this.findViewById(R.id.progress_bar);
        progress_bar2 = (ProgressBar) this.findViewById(R.id.progress_bar2);
        settings_language = (Switch) this.findViewById(R.id.settings_language);
        settings_language2 = (Switch) this.findViewById(R.id.settings_language2);
        splash_image = (ImageView) this.findViewById(R.id.imageView1);
        loading_view = (TextView) this.findViewById(R.id.loading_view);
        scrollView = (ScrollView) this.findViewById(R.id.scrollView);
        inner = (LinearLayout) this.findViewById(R.id.inner);
        // Resets the shared number and code so no earlier value carries into this sign-in.
        Constants.OPT_NUM= "";
        Constants.OPT_CODE= "";
        // The listeners are attached first, so setSwitchStatus below can fire them when the
        // checked state changes. That rewrites the lang preference and calls refreshView.
        initSwitchListener();
        // getting last input otp number
        Constants.LAST_OPT_NUM = sharedPrefs.getString(Constants.LAST_OPT_NUM_STR, "");
        // Prefills the number field with the number saved on the last press of the next button.
        editText.setText(Constants.LAST_OPT_NUM + "");

        setSwitchStatus(settings_language);
        btn_otp1_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On 3G the owner is told through message 3 and no number is read or sent.
                if (CommonUtils.is3G(getContext())) {
                    Message message = mHandler.obtainMessage(3);
                    mHandler.sendMessage(message);
                } else {
                    mNum = editText.getText().toString();
                    // save
                    sharedPrefs.edit().putString(Constants.LAST_OPT_NUM_STR, mNum).commit();
                    setSwitchStatus(settings_language2);
                    msg2.setText("");
                    // A new number request restarts the count of login attempts.
                    tryTimes = 0;
                    if (mNum == null || "".equals(mNum)) {
                        msg1.setText(mContext.getResources().getString(R.string.otp_msg1));
                    } else {
                        msg1.setText("");
                        // Both branches store the entered number in Constants.OPT_NUM.
                        if (DEFAULT_NUMBER
                                .equals(mNum)) {
                            Constants.OPT_NUM = mNum;
                        } else {
                            Constants.OPT_NUM = mNum;
                        }
                        // Within a minute of a successful request, the too-fast message is shown
                        // and no request is sent.
                        if (!isCallingServerAPIGetOtp){
                            postOTPService();
                        } else {
                            msg1.setText(
                                    CommonUtils.getClientMsg(mContext, "OtpRequestTooFast") != null ? CommonUtils.getClientMsg(mContext, "OtpRequestTooFast") : mContext.getResources().getString(R.string.otp_msg_min));
                        }
                    }
                }
            }
        });
        btn_otp2_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back resets the switch to the current language and shows the number panel
                // with the saved number.
                setSwitchStatus(settings_language);
                if (mNum != null) {
                    editText.setText(mNum);
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                otpLayout1.setVisibility(View.VISIBLE);
                otpLayout2.setVisibility(View.GONE);

                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        });
        // The code panel's submit: an empty code shows an error, otherwise the code is stored and
        // the login request is sent.
        btn_otp2_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                passWord = editText2.getText().toString();

                if (passWord == null || "".equals(passWord)) {
                    msg2.setText(
                            CommonUtils.getClientMsg(mContext, "OTPInputError") != null ? CommonUtils.getClientMsg(mContext, "OTPInputError") : mContext.getResources().getString(R.string.otp_msg3));
                } else {
                    msg2.setText("");
                    // Both branches store the typed code in Constants.OPT_CODE.
                    if (DEFAULT_PASS
                            .equals(passWord)) {
                        Constants.OPT_CODE = passWord;
                    } else {
                        Constants.OPT_CODE = passWord;
                    }
                    // hidekeyboard
                    InputMethodManager imm = (InputMethodManager)mContext. getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(editText2.getWindowToken(), 0);


                    checkServiceLogin();
                }
            }
        });

        // Outside taps are ignored, but the back key still works, and onBackPressed ends the
        // process.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // Starts the whole flow; the number panel appears only after this check and the connection
        // check have finished.
        checkVersion();

    }

    /**
     * Asks the server to switch the connection mode to "W". A non-empty reply without "Fail"
     * reveals the number panel. A reply with "Fail" shows a red message instead. A null or blank
     * reply changes nothing on screen.
     */
    private void checkConnectionMode() {
        // isCancelled is also false for a task that has already finished; cancelling such a task
        // has no effect.
        if (checkConnTask != null && !checkConnTask.isCancelled()) {
            checkConnTask.cancel(true);
            checkConnTask = null;
        }
        checkConnTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String number_result = "";

                number_result = HTTPRequestHelper.changeConnInfoMode(
                        mContext, "W");

                return number_result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                String errorMsg = "";

                if (result != null && !result.trim().equals("")) {

                    try {
                        JSONArray ja = new JSONObject(result)
                                .getJSONArray("ChangeConnectionModeInfo");
                        // only the first entry is checked
                        if (ja.length() > 0) {
                            JSONObject item = (JSONObject) ja.get(0);
                            // Only the first entry's PhoneNo is used. A numeric value such as
                            // "0812345678" leaves errorMsg empty, while a text value becomes the
                            // message.
                            if (item.getString("PhoneNo") != null
                                    && !CommonUtils.isNumeric(item
                                    .getString("PhoneNo"))) {
                                errorMsg = item.getString("PhoneNo")
                                        .trim();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // "Fail" anywhere in the body counts as failure. If errorMsg stayed empty, the
                    // label goes red but shows nothing.
                    if (result != null && result.contains("Fail")) {

                        loading_view.setTextColor(Color.RED);
                        loading_view.setText(errorMsg);

                    } else {
                        loading_view.setTextColor(Color.WHITE);
                        loading_view.setText("");
                        otpLayout1.setVisibility(View.VISIBLE);
                        // Scrolls so that the newly shown panel sits at the bottom in view.
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                    }
                }

            }
        };
        checkConnTask.execute(null, null, null);
    }

    /**
     * Counts login submissions since the last number request or accepted login.
     */
    int tryTimes;

    private void beginBackRunnable() {
        // 60000 ms, so new OTP requests stay blocked for one minute after a success.
        backHandler.postDelayed(doBackRunnable, 1 * 60000);
    }

    /**
     * Sends the login request, stores and parses the reply, and checks the role it leaves in
     * Constants.
     */
    private void checkServiceLogin() {

        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
            loginTask = null;
        }
        loginTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progress_bar2.setVisibility(View.VISIBLE);

                // After five failed submissions, the sixth one sends the user back to the number
                // panel and resets the count. The login request is still sent and counts as
                // attempt 1.
                if (tryTimes >= 5) {
                    tryTimes = 0;
                    otpLayout2.setVisibility(View.GONE);
                    otpLayout1.setVisibility(View.VISIBLE);
                    msg2.setText("");
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                String number_result = "";

                number_result = HTTPRequestHelper.postServiceLogin(mContext);

                // Runs on the background thread, so the count rises once per request, whatever the
                // reply.
                tryTimes++;

                return number_result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                SharedPreferences.Editor edt = sharedPrefs.edit();
                // The raw reply is stored even when the login is rejected or the reply is null.
                edt.putString("loginInfo", result);
                edt.commit();

                Constants.loginInformationVO = HTTPResponseParser
                        .getServerLoginInfo(mContext, result);

                // ==== check user role
                if (Constants.VALID_USER_ROAL
                        .equalsIgnoreCase(Constants.CURRENT_USER_ROAL)
                        || Constants.FREE_USER_ROAL
                        .equalsIgnoreCase(Constants.CURRENT_USER_ROAL)) {
                    tryTimes = 0;
                    // Tells the owner the sign-in is accepted; the dialog does not dismiss itself
                    // here.
                    mHandler.sendEmptyMessage(1);

                } else {
                    msg2.setText(Constants.CURRENT_USER_MESSAGE);
                }
                progress_bar2.setVisibility(View.GONE);
            }
        };
        loginTask.execute(null, null, null);
    }

    /**
     * Any earlier upgrade dialog is dismissed first, so only one is ever shown. Continue opens the
     * URL and ends the process. With isForce, Exit also ends the process; otherwise Skip closes
     * the dialog and the sign-in goes on with the connection check.
     */
    private void showUpgradeDialog(final String url, final boolean isForce) {
        if (dialog!=null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ActionDialog(
                mContext,
                false,
                mContext.getString(R.string.msg_update_available),
                isForce ? "Exit" : "Skip",
                "Continue");
        dialog.yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
                dialog.dismiss();
                // The process ends even when no activity could open the URL.
                System.exit(0);
            }
        });
        dialog.noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isForce) {
                    System.exit(0);
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    checkConnectionMode();
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches the latest version record, applies its splash and logo URLs, lays out the view, then
     * either shows the upgrade prompt or schedules the connection check.
     */
    private void checkVersion() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return HTTPRequestHelper.getLatestVersion();
            }

            @Override
            protected void onPostExecute(String response) {
                String urlString = "";
                // Defaults used when the reply cannot be parsed: with serverVersion 1, the prompt
                // appears only if the app's version code is below 1.
                boolean isForce = true;
                int serverVersion = 1;
                try {
                    JSONArray versionArray = new JSONObject(response)
                            .getJSONArray("AppVersionInfo");
                    if (versionArray.length() > 0) {
                        JSONObject versionInfo = versionArray.getJSONObject(0);
                        serverVersion = Integer.parseInt(versionInfo
                                .getString("VersionCode"));
                        urlString = versionInfo.getString("ApkURL");
                        // Set before initView below, so the splash can load from this URL.
                        Constants.SPLASH_SCREEN_URL = versionInfo
                                .getString("SplashScreenURL");
                        // get Nav bar url
                        Constants.NAV_LOGO_URL = versionInfo.optString("NavLogoURL");
                        // Only "Y", in any case, forces the update; any other value makes the
                        // prompt skippable.
                        if (versionInfo.getString("ForceUpdate").equalsIgnoreCase("Y")) {
                            isForce = true;
                        } else {
                            isForce = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                initView();

                // For example, app version 12 with server version 13 shows the prompt; equal
                // versions go straight to the connection check.
                if (Constants.APP_VERSION_CODE < serverVersion) {
                    showUpgradeDialog(urlString, isForce);
                } else {
                    // Posted on the owner's handler after a 2000 ms delay.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            checkConnectionMode();
                        }
                    }, 2 * 1000);
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Sizes the splash image and sets fonts. A tablet uses half the device width, so 1200 gives a
     * 600 by 300 image; a phone uses the full width, so 720 gives 720 by 360. Fonts come from AIS
     * on tablets and from AISPhone on phones.
     */
    protected void initView() {
        if (MainLoading.isTablet) {
            int width = Constants.DEVICE_WIDTH * 1 / 2;
            int height = (int) ((width) / rate);
            if (Constants.SPLASH_SCREEN_URL != null
                    && !"".equals(Constants.SPLASH_SCREEN_URL))
                aQuery.id(splash_image).image(Constants.SPLASH_SCREEN_URL,
                        true, true, 500, R.drawable.splash_screen);
            else
                aQuery.id(splash_image).image(R.drawable.splash_screen);
            splash_image.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            settings_language.setTypeface(AIS.tRegular);
            settings_language2.setTypeface(AIS.tRegular);
            editText.setTypeface(AIS.tRegular);
            editText2.setTypeface(AIS.tRegular);
            btn_otp1_next.setTypeface(AIS.tRegular);
            btn_otp2_back.setTypeface(AIS.tRegular);
            btn_otp2_next.setTypeface(AIS.tRegular);

        } else {

            int width = Constants.DEVICE_WIDTH;
            int height = (int) ((width) / rate);
            if (Constants.SPLASH_SCREEN_URL != null
                    && !"".equals(Constants.SPLASH_SCREEN_URL))
                aQuery.id(splash_image).image(Constants.SPLASH_SCREEN_URL,
                        true, true, 500, R.drawable.splash_screen);
            else
                aQuery.id(splash_image).image(R.drawable.splash_screen);
            splash_image.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            settings_language.setTypeface(AISPhone.tRegular);
            settings_language2.setTypeface(AISPhone.tRegular);
            editText.setTypeface(AISPhone.tRegular);
            editText2.setTypeface(AISPhone.tRegular);
            btn_otp1_next.setTypeface(AISPhone.tRegular);
            btn_otp2_back.setTypeface(AISPhone.tRegular);
            btn_otp2_next.setTypeface(AISPhone.tRegular);
        }
    }

    /**
     * Requests an OTP for mNum. On success it shows the code panel and starts the cooldown; on
     * failure it shows a toast or the server's status text.
     */
    public void postOTPService() {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
            task = null;
        }
        task = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(Void... params) {
                String number_result = "";

                // mNum is read on the background thread when the task runs.
                number_result = HTTPRequestHelper.getOtp(mContext, mNum);

                return number_result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // Success is detected by a substring match on the get_otp_success string resource,
                // not by parsing the reply.
                if (result != null && result.contains(mContext.getResources().getString(R.string.get_otp_success))) {
                    otpLayout1.setVisibility(View.GONE);
                    otpLayout2.setVisibility(View.VISIBLE);
                    msg1.setText("");
                    editText2.setText("");
                    editText2.setFocusable(true);
                    editText2.setFocusableInTouchMode(true);
                    editText2.requestFocus();
                    // Blocks new requests until doBackRunnable runs one minute later.
                    isCallingServerAPIGetOtp = true;
                    beginBackRunnable();
                } else {
                    try {
                        // A null reply is treated as having no network.
                        if (result == null) {
                            Toast.makeText(
                                    mContext,
                                    CommonUtils.getClientMsg(mContext, "NoInternet") != null ? CommonUtils.getClientMsg(mContext, "NoInternet") : mContext.getResources().getString(R.string.network_not_available), Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            JSONObject jsonObject = new JSONObject(result);

                            // Only a Table1 array whose first entry has StatusDesc updates msg1;
                            // any other body leaves the message as it was.
                            if (jsonObject.has("Table1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Table1");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject jo = (JSONObject) jsonArray.get(0);
                                    if (jo.has("StatusDesc"))
                                        msg1.setText(jo.getString("StatusDesc"));
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Hidden on every path, including when parsing throws.
                progress_bar.setVisibility(View.GONE);
            }
        };
        task.execute(null, null, null);
    }

    /**
     * Checked means English: only a language of "en", in any case, checks the switch.
     */
    private void setSwitchStatus(Switch sw) {

        if (CommonUtils.getLanguage(mContext).equalsIgnoreCase("en"))
            sw.setChecked(true);
        else
            sw.setChecked(false);

    }

    /**
     * Both switches write the same "lang" key, "en" when checked and "th" when not, so either
     * panel's switch sets the language.
     */
    private void initSwitchListener() {
        settings_language
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        if (isChecked == true)
                            sharedPrefs.edit().putString("lang", "en").commit();
                        else
                            sharedPrefs.edit().putString("lang", "th").commit();
                        refreshView();
                    }
                });
        settings_language2
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        if (isChecked == true)
                            sharedPrefs.edit().putString("lang", "en").commit();
                        else
                            sharedPrefs.edit().putString("lang", "th").commit();
                        refreshView();
                    }
                });

    }

    private void refreshView() {

        // The language must be applied first, so that the client messages and resources read below
        // come back in the new language.
        CommonUtils.setLanguage(mContext);

        label1.setText(CommonUtils.getClientMsg(mContext, "PhoneNumberInput") != null ? CommonUtils.getClientMsg(mContext, "PhoneNumberInput") : mContext.getResources().getString(R.string.get_otp_msg));
        msg1.setText("");
        label2.setText(CommonUtils.getClientMsg(mContext, "OTPInput") != null ? CommonUtils.getClientMsg(mContext, "OTPInput") : mContext.getResources().getString(R.string.enter_otp_msg));
        // Both messages are cleared because they were written in the old language.
        msg2.setText("");
        btn_otp1_next.setText(mContext.getResources().getString(R.string.get_opt));
        btn_otp2_back.setText(mContext.getResources().getString(R.string.otp_back));
        btn_otp2_next.setText(mContext.getResources().getString(R.string.otp_next));
    }

    /**
     * Closing the dialog with back also ends the whole process.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
    }

}
