/*
 * Runs the main tablet screen: a nav bar calls back into showFragment and show, which swap
 * fragments into one body frame and name each back-stack entry after the fragment class so that
 * onBackPressed can later resync the nav selection from those names. Three main-thread Handler
 * loops run beside it: a one-minute reminder poll that reads reminders from SQLite and raises a
 * notification and a dialog for each one that is due, a one-minute session check against a stored
 * expiry time, and a two-second double-back-to-exit window. Static fields (ais, context, the
 * typefaces, noticedManager) point at the most recently created instance, and onCreate must set
 * them before the static reminder helpers run. A settings drop-down switches the stored language
 * and rebuilds the current fragment, and a channel drop-down lists channels fetched in the
 * background.
 */
package com.zaltefen.mimo.AISSport.tablet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.BPLReminderVO;
import com.zaltefen.mimo.AISSport.object.ChannelInfo;
import com.zaltefen.mimo.AISSport.quickaction.QuickAction;
import com.zaltefen.mimo.AISSport.tablet.adapter.ChannelListAdapter;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFavourite;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixture;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragNewsVideos;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragStats;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragTable;
import com.zaltefen.mimo.AISSport.tablet.view.AisMainNav;
import com.zaltefen.mimo.AISSport.tablet.view.TourDialogView;
import com.zaltefen.mimo.AISSport.tablet.view.WebDialogView;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DateProcess;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.GCMUtils;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.androidquery.AQuery;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AIS extends Activity {

    /**
     * Loaded from assets on each onCreate and static so fragments and views can share them; they
     * are null until the first onCreate has run.
     */
    public static Typeface tBold, tRegular, tMedium, tLight, tBlack, tScoreBoard;

    private View imageView1;
    /**
     * Shared DateProcess used for the minutes-until-start value in showBPLNotification; that
     * method also declares a local of the same name for the remind-period comparison.
     */
    private static DateProcess dp = new DateProcess();
    private AisMainNav actionbar;
    private FrameLayout bodyFrag;
    private FragmentManager fm;

    /**
     * Last fragment handed to show, showWithoutAddToBackStack or showFragment; showFragment
     * re-shows it when given a position outside 0..3.
     */
    private Fragment currentFragment;
    /* notify */
    public static AQuery aQuery;
    /**
     * Set to the latest instance in onCreate; the static helpers checkBPLReminderLocalOnce,
     * deleteBPLReminderLocal and showRemindAlertDialog read it, so they need an onCreate to have
     * run first.
     */
    private static Context context;
    private static android.app.NotificationManager noticedManager;

    private ImageView setting;
    private Switch settings_language;
    private LinearLayout settings_about;
    private LinearLayout settings_faq;
    private LinearLayout settings_tips;
    private Dialog faqDialog;

    /**
     * The one dialog this class tracks: initPopupLayout and showReLoadingPopUp dismiss the
     * previous one before replacing it, and hidePopup closes it but keeps the reference.
     */
    public Dialog popupDialog;
    /**
     * Settings drop-down, built lazily by initPopuptWindow; dispatchTouchEvent and onResume set it
     * to null so the next open builds a fresh one in the current language.
     */
    private PopupWindow popupWindow;

    SharedPreferences sharedPrefs;
    private TextView tLanguage;
    private TextView tFav;
    private TextView tTour;
    private TextView tFaq;
    private TextView tAbout;

    private TextView setting_text_view;
    private TextView tv_settings;
    private TextView tv_channel;

    private UiLifecycleHelper uiHelper;
    /**
     * Handed to FragFixture; it comes from the launching intent, is forced false on the WC menu,
     * and is cleared after a language change.
     */
    private boolean isShowTeamFav;

    private Intent intent;

    private View setting_fav_divider;
    private LinearLayout settings_fav;
    private LinearLayout settings_tour;

    private QuickAction mQuickAction;

    private ListView channelList;

    private ChannelListAdapter channelListAdapter;

    private View channelView;

    /**
     * Replaced wholesale from the worker thread in retrieveChannelData and read when the channel
     * button builds its list, so it stays empty until that fetch has finished.
     */
    private List<ChannelInfo> channelInfoList = new ArrayList<ChannelInfo>();

    private LinearLayout channel_layout;
    private LinearLayout linearLayout1;

    public static AIS ais = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both statics are set before anything else so that checkBPLReminderLocalOnce, called
        // later in this method, opens the database with this instance's context.
        ais = this;
        context = this;
        // When the running flag is off, the session values and the stored expiry are cleared and
        // the launcher intent is started, as restartApp does; finish() does not return from
        // onCreate, so the setup below still runs on this instance.
        if (!Constants.IS_RUNNING) {
            Constants.OPT_NUM = "";
            Constants.OPT_CODE = "";
            Constants.CURRENT_USER_ROAL = "";
            Constants.SESSION_ID = "";
            Constants.SESSION_EXPIRY = "";
            if (sharedPrefs == null) {
                sharedPrefs = getBaseContext().getSharedPreferences("AISFootBallPref", MODE_PRIVATE);
            }
            sharedPrefs.edit().putString(Constants.SESSION_EXPIRY_STR, "").commit();
            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(i);
        }
        // Created early because onResume, onPause, onStop, onDestroy and onActivityResult all
        // forward to uiHelper; its callback only logs.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        registerGCM();
        // requestWindowFeature has to come before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        isShowTeamFav = getIntent().getBooleanExtra("isShowTeamFav", false);
        if (Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
            isShowTeamFav = false;
        }

        tBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        tRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        tMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        tLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        tBlack = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Black.ttf");
        tScoreBoard = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf");

        actionbar = (AisMainNav) findViewById(R.id.actionbar_layout);
        bodyFrag = (FrameLayout) findViewById(R.id.body_frag);
        setting = (ImageView) findViewById(R.id.setting);
        setting_text_view = (TextView) findViewById(R.id.setting_text_view);
        // tv_settings and setting_text_view are the same view: refreshCurrentFragment relabels it
        // through tv_settings, and the settings drop-down is anchored to it through
        // setting_text_view.
        tv_channel = (TextView) findViewById(R.id.TextView01);
        tv_settings = (TextView) findViewById(R.id.setting_text_view);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        fm = this.getFragmentManager();
        aQuery = new AQuery(this);
        noticedManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The indices passed to setSelection here, in refreshCurrentFragment and in onBackPressed
        // follow showFragment's positions: 0 fixtures, 1 table, 2 news/videos, 3 stats.
        actionbar.initView(selector);
        actionbar.setSelection(0);

        linearLayout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // dispatchTouchEvent dismisses and nulls a showing drop-down before the touch
                // reaches any view, so this listener runs only while the drop-down is hidden;
                // getPopupWindow then builds a new window, or reuses a kept hidden one, and it
                // opens below the settings label.
                getPopupWindow();
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(setting_text_view);
                    }
                    // Labels are reset on every open so that a window kept across a language
                    // switch shows the new strings.
                    updatePopupWindowText();
                }

            }
        });
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        // A remote logo is loaded with memory and file caching, a 500 px target width and the
        // bundled logo as fallback; an empty URL uses the bundled logo directly.
        if (!TextUtils.isEmpty(Constants.NAV_LOGO_URL)) {
            aQuery.id(imageView1).image(Constants.NAV_LOGO_URL, true, true, 500, R.drawable.ais_logo_white);
        } else {
            aQuery.id(imageView1).image(R.drawable.ais_logo_white);
        }
        channel_layout = (LinearLayout) findViewById(R.id.channel_layout);
        channel_layout.setOnClickListener(channelClickListener);

        // Stored reminders are merged into the shared map before the poll starts; a delay of 0
        // still queues the first check until after onCreate returns to the main looper.
        checkBPLReminderLocalOnce();
        beginReminderRunnable();

        // The tracker gets its context here, before onStart calls activityStart.
        try {
            EasyTracker.getInstance().setContext(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        retrieveChannelData();
        // call for session expiry.
        beginSessionRunnable();
    }

    private AsyncTask<Void, Void, String> channelTask;

    /**
     * Cancels any running fetch and starts a new one; doInBackground writes channelInfoList
     * directly and onPostExecute touches no view, so the new list is only shown the next time the
     * channel button rebuilds its view.
     */
    private void retrieveChannelData() {
        if (channelTask != null && !channelTask.isCancelled()) {
            channelTask.cancel(true);
            channelTask = null;
        }
        channelTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... arg0) {
                String response = HTTPRequestHelper.getChannelListService(context);
                channelInfoList = HTTPResponseParser.parseChannelInfo(response);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }
        };
        channelTask.execute(null, null, null);
    }

    /**
     * Rebuilds the list view, the adapter and a new QuickAction on every tap, so the adapter
     * always wraps whatever list the last fetch produced.
     */
    private void initChannelView() {
        channelView = View.inflate(context, R.layout.channel_filter, null);
        channelList = (ListView) channelView.findViewById(R.id.channel_list);
        channelListAdapter = new ChannelListAdapter(context, channelInfoList);
        channelList.setAdapter(channelListAdapter);
        channelList.setDivider(getResources().getDrawable(R.drawable.horizontal_divider));
        channelList.setDividerHeight(DeviceUtil.dip2px(context, 2));
        channelList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A tap closes the drop-down and starts the OTT watch call with "0", the chosen
                // channel's call letter and id, null and true.
                mQuickAction.dismiss();
                AsyncTaskHelper.watchOTTService(context, "0", channelInfoList.get(position).getCallLetter(),
                        channelInfoList.get(position).getChannelID(), null, true);
            }
        });
        mQuickAction = new QuickAction(context, false, 0);
    }

    private OnClickListener channelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only channel_layout is registered with this listener; any other id is ignored.
            switch (v.getId()) {
            case R.id.channel_layout:
                initChannelView();
                mQuickAction.removeView();
                mQuickAction.addView(channelView);
                mQuickAction.showFilter(v);
                break;
            default:
                break;
            }
        }
    };

    private void updatePopupWindowText() {
        // Reads through context resources, so the text follows whatever locale
        // CommonUtils.setLanguage last applied.
        tLanguage.setText(context.getResources().getString(R.string.settings_language));
        tFav.setText(context.getResources().getString(R.string.settings_fav));
        tTour.setText(context.getResources().getString(R.string.settings_tour));
        tFaq.setText(context.getResources().getString(R.string.settings_faq));
        tAbout.setText(context.getResources().getString(R.string.settings_about));
    }

    private void initPopuptWindow() {
        sharedPrefs = getBaseContext().getSharedPreferences("AISFootBallPref", MODE_PRIVATE);
        View setView = LayoutInflater.from(this).inflate(R.layout.setting_page, null);
        // Width is a fixed 300 px, height wraps the content; outside-touchable lets a tap outside
        // the window reach dispatchTouchEvent.
        popupWindow = new PopupWindow(setView, 300, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        settings_language = (Switch) setView.findViewById(R.id.settings_language);
        settings_language.setTypeface(tRegular);
        settings_tour = (LinearLayout) setView.findViewById(R.id.settings_tour);
        settings_faq = (LinearLayout) setView.findViewById(R.id.settings_faq);
        settings_about = (LinearLayout) setView.findViewById(R.id.settings_about);
        settings_tips = (LinearLayout) setView.findViewById(R.id.settings_tips);
        settings_fav = (LinearLayout) setView.findViewById(R.id.settings_fav);
        setting_fav_divider = (View) setView.findViewById(R.id.setting_fav_divider);

        tLanguage = (TextView) setView.findViewById(R.id.textView3);
        tFav = (TextView) setView.findViewById(R.id.text_fav);
        tTour = (TextView) setView.findViewById(R.id.text_tour);
        tFaq = (TextView) setView.findViewById(R.id.textView2);
        tAbout = (TextView) setView.findViewById(R.id.text_about);

        // The switch is on when the stored language is "en" in any case; it is set before its
        // listener is attached, so this initial state writes nothing and refreshes nothing.
        if (CommonUtils.getLanguage(getApplicationContext()).equalsIgnoreCase("en")) {
            settings_language.setChecked(true);
        } else {
            settings_language.setChecked(false);
        }
        if (Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)) {
            settings_fav.setVisibility(View.GONE);
            setting_fav_divider.setVisibility(View.GONE);
        } else {
            settings_fav.setVisibility(View.GONE);
            setting_fav_divider.setVisibility(View.GONE);
        }
        settings_tour.setOnClickListener(settingListener);
        settings_faq.setOnClickListener(settingListener);
        settings_about.setOnClickListener(settingListener);
        settings_tips.setOnClickListener(settingListener);
        settings_fav.setOnClickListener(settingListener);
        // Toggling closes the drop-down, stores "lang" as "en" or "th" in the same preferences
        // file, and then rebuilds the screen through refreshCurrentFragment.
        settings_language.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (isChecked) {
                    sharedPrefs.edit().putString("lang", "en").commit();
                } else {
                    sharedPrefs.edit().putString("lang", "th").commit();
                }
                refreshCurrentFragment();
            }
        });
    }

    /**
     * Favourites closes the drop-down and pushes a FragFavourite through the static ais; tour, FAQ
     * and about go to showPopup with 2, 3 and 1; tips only closes the drop-down.
     */
    private OnClickListener settingListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case (R.id.settings_fav):
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Fragment f = new FragFavourite();
                ais.show(f, f.getClass().getName());
                break;
            case (R.id.settings_tour):
                showPopup(2);
                break;
            case (R.id.settings_faq):
                showPopup(3);
                break;
            case (R.id.settings_about):
                showPopup(1);
                break;
            case (R.id.settings_tips):
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;

            }
        }

    };

    private int timeOfCheck = 0;

    private CompoundButton.OnCheckedChangeListener checkchangListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        @SuppressLint("NewApi")
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The confirm dialog opens only while timeOfCheck is 0.
            if (timeOfCheck == 0) {
                showSettingsSwitchDialog();
            }
        }
    };

    /**
     * The dialog is a local that shadows the popupDialog field, so hidePopup cannot close it; the
     * message follows currentCheckstate, and only the No button gets a listener, which resets
     * timeOfCheck to 0 and closes the dialog.
     */
    private void showSettingsSwitchDialog() {
        Dialog popupDialog = new Dialog(this, R.style.MyDialogStyle);
        popupDialog.setContentView(R.layout.qa_setting);
        TextView textViewMsg = (TextView) popupDialog.findViewById(R.id.msg);

        Button button = (Button) popupDialog.findViewById(R.id.btn_yes);
        Button btnNo = (Button) popupDialog.findViewById(R.id.btn_no);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (currentCheckstate) {
            textViewMsg.setText(R.string.settings_mobile_dialog2);
        } else {
            textViewMsg.setText(R.string.settings_mobile_dialog);
        }
        btnNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                timeOfCheck++;
                timeOfCheck = 0;
                popupDialog.dismiss();
            }
        });

        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(true);
        popupDialog.show();

    }

    /**
     * pageType 1 opens the about page, 2 the tour and 3 the FAQ, each after closing the drop-down;
     * any other value does nothing.
     */
    public void showPopup(int pageType) {
        WebDialogView wv;
        switch (pageType) {
        case 1:
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            String aboutURL = Constants.ABOUT_URL;
            // The about URL gets lang, deviceid and versionno query parameters, while the FAQ URL
            // below gets only lang.
            wv = new WebDialogView(this, faqDialog, aboutURL + "?lang=" + CommonUtils.getLanguage(context)
                    + "&deviceid=" + Constants.DEVICE_ID + "&versionno=" + Constants.APP_VERSION_NAME);
            initPopupLayout(wv, false, false, false);
            break;
        case 2:
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            TourDialogView tourDialogView = new TourDialogView(this, null, false);
            tourDialogView.showDialog();
            break;
        case 3:
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            wv = new WebDialogView(this, faqDialog, Constants.FAQ_URL + "?lang=" + CommonUtils.getLanguage(context));
            initPopupLayout(wv, false, false, false);
            break;
        default:
            break;
        }

    }

    /**
     * Closes the tracked dialog but keeps the reference, so initPopupLayout will call dismiss on
     * it again, which does nothing.
     */
    public void hidePopup() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    /**
     * The size is 62.5% of the stored device width and 87.5% of its height, cut to whole pixels;
     * for 1280 x 800 that gives 800 x 700. Full screen uses a no-title full-screen theme and
     * ignores the size, and isAutoDisplay lets the view size itself.
     */
    public void initPopupLayout(View v, boolean isFullScreen, boolean showSoftKeyboard, boolean isAutoDisplay) {
        int width = (int) (Constants.DEVICE_WIDTH * 0.625f);
        int height = (int) (Constants.DEVICE_HEIGHT * 0.875f);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);

        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        if (isFullScreen) {
            popupDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
            popupDialog.setContentView(v);
        } else {
            popupDialog = new Dialog(this, R.style.MyDialogStyle);
            if (!isAutoDisplay) {
                popupDialog.setContentView(v, params);
            } else {
                popupDialog.setContentView(v);
            }
        }
        if (showSoftKeyboard) {
            popupDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // Back closes the dialog, but a touch outside it does not.
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(true);
        popupDialog.show();

    }

    private View.OnClickListener selector = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Passes the clicked child's view id, not a position, to the nav bar.
            actionbar.setSelection(v.getId());
        }
    };

    /**
     * Dismisses a kept window, which does nothing if it is already hidden, or builds the first
     * one.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume;
        // The touch that closes the drop-down is swallowed: false is returned without dispatching,
        // and the null reference makes the next open rebuild the window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            consume = false;
        } else {
            consume = super.dispatchTouchEvent(ev);
        }
        return consume;

    }

    /*
     * refresh current fragment for change languages
     */
    private void refreshCurrentFragment() {
        CommonUtils.setLanguage(this);
        isShowTeamFav = false;

        tv_settings.setText(context.getResources().getString(R.string.setting_text_view));
        tv_channel.setText(context.getResources().getString(R.string.channel));
        actionbar.updateText();

        if (FragTable.view != null) {
            FragTable.view = null;
        }

        // The current screen is reselected by its recorded name; favourites has no nav index, so
        // it is pushed again as a new fragment, and any other name, FragFixture included, falls
        // back to selection 0.
        if (Constants.CURRENT_FRAG.equals("FragTable")) {
            actionbar.setSelection(1);
        } else if (Constants.CURRENT_FRAG.equals("FragNewsVideos")) {
            actionbar.setSelection(2);
        } else if (Constants.CURRENT_FRAG.equals("FragStats")) {
            actionbar.setSelection(3);
        } else if (Constants.CURRENT_FRAG.equals("FragFavourite")) {
            Fragment f = new FragFavourite();
            ais.show(f, f.getClass().getName());
        } else {
            actionbar.setSelection(0);
        }
    }

    /**
     * Each position sets CURRENT_FRAG to the simple class name, which is also the back-stack tag
     * that onBackPressed matches with contains.
     */
    public void showFragment(int position, Object data) {
        CommonUtils.setLanguage(context);
        if (position == 0) {
            currentFragment = new FragFixture(isShowTeamFav);
            Constants.CURRENT_FRAG = "FragFixture";
        } else if (position == 1) {
            currentFragment = new FragTable();
            Constants.CURRENT_FRAG = "FragTable";
        } else if (position == 2) {
            currentFragment = new FragNewsVideos();
            Constants.CURRENT_FRAG = "FragNewsVideos";
        } else if (position == 3) {
            currentFragment = new FragStats();
            Constants.CURRENT_FRAG = "FragStats";
        }

        if (currentFragment != null) {
            show(currentFragment, currentFragment.getClass().getSimpleName());
        }
    }

    /**
     * While true, show and showWithoutAddToBackStack set currentFragment but never commit, so a
     * setSelection made during back navigation only syncs the nav bar and super.onBackPressed does
     * the real pop.
     */
    private boolean isBackPressed = false;

    @Override
    public void onBackPressed() {
        CommonUtils.setLanguage(context);
        // c is the index of the top back-stack entry, and c - 1 is the entry that back will
        // reveal; with 3 entries c is 2 and entry 1 is read.
        int c = fm.getBackStackEntryCount() - 1;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (c >= 1) {

            FragmentManager.BackStackEntry bse = fm.getBackStackEntryAt(c - 1);
            String backName = bse.getName();

            // "FragFixtureDetail" contains "FragFixture", so the detail check has to come first;
            // both select fixtures.
            if (backName != null && backName.contains("FragFixtureDetail")) {
                this.isBackPressed = true;
                actionbar.setSelection(0);
                this.isBackPressed = false;
            } else if (backName != null && backName.contains("FragFixture")) {
                this.isBackPressed = true;
                actionbar.setSelection(0);
                this.isBackPressed = false;
            } else if (backName != null && backName.contains("FragTable")) {
                this.isBackPressed = true;
                actionbar.setSelection(1);
                this.isBackPressed = false;
            } else if (backName != null && backName.contains("FragNewsVideos")) {
                this.isBackPressed = true;
                actionbar.setSelection(2);
                this.isBackPressed = false;
            } else if (backName != null && backName.contains("FragStats")) {
                this.isBackPressed = true;
                actionbar.setSelection(3);
                this.isBackPressed = false;
            }

            // With c equal to 1 (two entries) and FragFixture underneath, this back press lands on
            // fixtures and arms the exit, so the next press reaches the final branch and quits.
            if ((c <= 1) && bse.getName().equals(FragFixture.class.getSimpleName())) {
                isQuit = true;
                beginBackRunnable();
                Toast.makeText(getBaseContext(), getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT)
                        .show();
            }
            super.onBackPressed();
        } else {
            if (isQuit) {
                noticedManager.cancelAll();
                ais.finish();
                System.exit(0);
            } else {
                isQuit = true;
                Toast.makeText(getBaseContext(), getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT)
                        .show();
                beginBackRunnable();
            }
        }
    }

    private boolean isQuit = false;
    private Handler backHandler = new Handler();
    /**
     * Flips isQuit, so the single post queued after arming clears it again after 2000 ms;
     * removeCallbacks also drops any other queued copy of this runnable.
     */
    private Runnable doBackRunnable = new Runnable() {
        @Override
        public void run() {
            backHandler.removeCallbacks(doBackRunnable);
            if (isQuit)
                isQuit = false;
            else
                isQuit = true;
        }
    };

    private void beginBackRunnable() {
        backHandler.postDelayed(doBackRunnable, 2000);
    }

    /**
     * Replaces the body frame's content and pushes a back-stack entry named by TAG; the commit is
     * skipped while isBackPressed is set.
     */
    public void show(Fragment fragment, String TAG) {
        FragmentTransaction ft = fm.beginTransaction();
        currentFragment = fragment;
        ft.replace(R.id.body_frag, currentFragment, TAG);
        if (!isBackPressed) {
            ft.addToBackStack(TAG);
            ft.commit();
        }
    }

    /**
     * Same as show but with no back-stack entry, so back passes straight over this fragment.
     */
    public void showWithoutAddToBackStack(Fragment fragment, String TAG) {
        FragmentTransaction ft = fm.beginTransaction();
        currentFragment = fragment;
        ft.replace(R.id.body_frag, currentFragment, TAG);
        if (!isBackPressed) {
            ft.commit();
        }
    }

    /**
     * Synchronizing on the "VS_DB" literal, which Java interns, gives these three database methods
     * one shared lock. Rows are merged into REMINDERBPLMAP by match id, and entries already in the
     * map are kept.
     */
    public static void checkBPLReminderLocalOnce() {
        synchronized ("VS_DB") {
            SQLiteDatabase db = DatabaseHelper.open(context);
            List<BPLReminderVO> rList = DatabaseHelper.getBPLRemind(db);

            if (rList != null && rList.size() > 0) {
                for (BPLReminderVO r : rList) {
                    if (!Constants.REMINDERBPLMAP.containsKey(r.getMatchId())) {
                        Constants.REMINDERBPLMAP.put(r.getMatchId(), r);
                    }
                }
            }
        }
    }

    /**
     * Deletes each id in turn; the result is that of the last deletion only, and an empty list
     * returns false.
     */
    public static boolean deleteBPLReminderLocal(List<Integer> idList) {
        boolean success = false;
        synchronized ("VS_DB") {
            SQLiteDatabase db = DatabaseHelper.open(context);
            for (int id : idList) {
                success = DatabaseHelper.deleteBPLRemindById(db, id);
            }
        }
        return success;
    }

    private Handler reminderHandler = new Handler();
    /**
     * One poll tick: checkRemindersLocal removes any queued copy and re-posts itself, so at most
     * one tick is pending; onDestroy removes it.
     */
    private final Runnable reminderRunnable = new Runnable() {
        @Override
        public void run() {
            checkRemindersLocal();
        }
    };

    private void beginReminderRunnable() {
        reminderHandler.postDelayed(reminderRunnable, 0);
    }

    public void checkRemindersLocal() {
        reminderHandler.removeCallbacks(reminderRunnable);
        // Notifications run while the lock is still held; the deletion inside showBPLNotification
        // takes the same lock again, which a Java monitor allows on the same thread.
        synchronized ("VS_DB") {
            SQLiteDatabase db = DatabaseHelper.open(context);
            List<BPLReminderVO> bPLReminderVOs = DatabaseHelper.getBPLRemind(db);
            // Throwable is caught so that a failure for one batch still leaves the next 60-second
            // tick scheduled below.
            try {
                if (bPLReminderVOs != null && bPLReminderVOs.size() > 0)
                    showBPLNotification(bPLReminderVOs);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        reminderHandler.postDelayed(reminderRunnable, 60000);
    }

    private void showBPLNotification(List<BPLReminderVO> bPLReminderVOs) {
        List<BPLReminderVO> rList = new ArrayList<BPLReminderVO>();
        for (BPLReminderVO r : bPLReminderVOs) {
            // The value is divided by 60 * 1000 with whole-number division, so 905000 becomes 15
            // and the comparisons below work in whole minutes.
            long remind = dp.isRemindMe(r.getStartTime()) / (60 * 1000);
            // Reminders not yet in the map are added, except when the current minute equals
            // BEFORERECORDTIME.
            if (Constants.REMINDERBPLMAP != null && !Constants.REMINDERBPLMAP.containsKey(r.getMatchId())
                    && remind != Constants.BEFORERECORDTIME) {
                Constants.REMINDERBPLMAP.put(r.getMatchId(), r);
            }
            DateProcess dp = new DateProcess();
            // A reminder fires only in the minute where the count equals its remind period; the
            // recording-time case gets a fixed English text, and every other case gets localized
            // text and an isBPL "Y" flag.
            if (remind == dp.getRemindPeriod(r.getRemindTime(), r.getStartTime())) {
                if (remind == Constants.BEFORERECORDTIME) {
                    String title = "The scheduled recording of " + r.getHomeTeamName() + " VS " + r.getGuestTeamName()
                            + " is starting in 5 mins. Kindlly ensure your Set-Top-Box is powered on/STANDBY";
                    showBPLNotification(r, title);
                    Message message = new Message();
                    message.obj = r;
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);

                    message.setData(bundle);
                    // Besides the system notification, the reminder and its title go through the
                    // handler, which opens the in-app dialog.
                    handler.sendMessage(message);
                } else {

                    String title = context.getResources().getString(R.string.reminder1) + r.getHomeTeamName()
                            + context.getResources().getString(R.string.reminder2) + r.getGuestTeamName()
                            + context.getResources().getString(R.string.reminder3) + r.getStartTimeType2();
                    showBPLNotification(r, title);

                    Message message = new Message();
                    message.obj = r;
                    Bundle bundle = new Bundle();
                    bundle.putString("isBPL", "Y");
                    bundle.putString("title", title);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                // A fired reminder is dropped, from the table and from the map.
                deleteBPLReminderLocal(Arrays.asList(r.getId()));
                Constants.REMINDERBPLMAP.remove(r.getMatchId());
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void showBPLNotification(BPLReminderVO reminderBPL, String title) {
        // A tap reopens this activity with CLEAR_TOP and the reminder passed as the
        // "bPLReminderVO" extra.
        Intent intent = new Intent(this, AIS.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bPLReminderVO", reminderBPL);
        intent.putExtras(mBundle);
        // The reminder id is both the PendingIntent request code and the notification id, so each
        // reminder gets its own notification and the dialog's Close can cancel it by that id.
        PendingIntent pending = PendingIntent.getActivity(context, reminderBPL.getId(), intent, 0);
        Notification noticed = new NotificationCompat.Builder(context).setContentTitle("AIS").setContentText(title).setContentIntent(pending).build();
        // Icon, ticker, sound and auto-cancel are set on the built Notification; assigning flags
        // replaces any flags the builder set.
        noticed.icon = R.drawable.app_icon;
        noticed.tickerText = "AIS";
        noticed.defaults = Notification.DEFAULT_SOUND;
        noticed.flags = Notification.FLAG_AUTO_CANCEL;
        noticedManager.notify(reminderBPL.getId(), noticed);

    }

    /**
     * Unpacks the reminder and title that showBPLNotification sent and opens the reminder dialog
     * on the main looper.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            String isBPL = msg.getData().getString("isBPL");
            BPLReminderVO reminderBPL = (BPLReminderVO) msg.obj;
            String title = msg.getData().getString("title");
            showRemindAlertDialog(reminderBPL, title);
        }
    };

    /** show reminder **/
    private static void showRemindAlertDialog(final BPLReminderVO reminderBPL, String title) {
        if (null != reminderBPL) {
            Dialog popupDialog = new Dialog(context, R.style.MyDialogStyle);
            popupDialog.setContentView(R.layout.qa_reminder_dialog);
            TextView textViewMsg = (TextView) popupDialog.findViewById(R.id.msg);
            textViewMsg.setText(title);
            Button btnClose = (Button) popupDialog.findViewById(R.id.btn_close);
            Button btnDetails = (Button) popupDialog.findViewById(R.id.btn_details);

            btnClose.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    noticedManager.cancel(reminderBPL.getId());
                    popupDialog.dismiss();
                }
            });

            btnDetails.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });

            popupDialog.setCanceledOnTouchOutside(false);
            popupDialog.setCancelable(true);
            popupDialog.show();
        }
    }

    // ////////=====SessionTimer Expired===================
    private Handler sessionHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            beginSessionRunnable();
        }
    };

    private final Runnable sessionRunnable = new Runnable() {
        @Override
        public void run() {
            checkTimerRunnable();
        }
    };
    /**
     * Format of the stored session expiry; the value read from SESSION_EXPIRY_STR must match it
     * exactly, or parse throws.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    Date expiryDate = null;

    /**
     * Reads and parses the stored expiry only while none is cached; an empty or malformed value
     * throws, which is logged. The check is then scheduled 60 seconds ahead either way.
     */
    private void beginSessionRunnable() {
        try {
            if (expiryDate == null || "".equals(expiryDate)) {
                if (sharedPrefs == null) {
                    sharedPrefs = getBaseContext().getSharedPreferences("AISFootBallPref", MODE_PRIVATE);
                }
                expireDate = sharedPrefs.getString(Constants.SESSION_EXPIRY_STR, "");
                expiryDate = (Date) sdf1.parse(expireDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sessionHandler.removeCallbacks(sessionRunnable);
        sessionHandler.postDelayed(sessionRunnable, 60000);
    }

    String expireDate = "";

    /**
     * A cached expiry is reused, so a value stored later is not read again by this instance. Once
     * the current time is past the expiry, the restart dialog opens and no further check is
     * scheduled; otherwise the check runs again in 60 seconds.
     */
    public void checkTimerRunnable() {
        try {
            if (expiryDate == null || "".equals(expiryDate)) {
                if (sharedPrefs == null) {
                    sharedPrefs = getBaseContext().getSharedPreferences("AISFootBallPref", MODE_PRIVATE);
                }
                expireDate = sharedPrefs.getString(Constants.SESSION_EXPIRY_STR, "");
                expiryDate = (Date) sdf1.parse(expireDate);
            }
            Date presentDte = new Date();
            if (presentDte.after(expiryDate)) {
                // A server-supplied "SessionExpiredMsg" text wins over the bundled string.
                String msg = CommonUtils.getClientMsg(context, "SessionExpiredMsg") != null ? CommonUtils
                        .getClientMsg(context, "SessionExpiredMsg") : getResources().getString(
                        R.string.session_expiry_message);
                showReLoadingPopUp(msg);
            } else {
                sessionHandler.postDelayed(sessionRunnable, 60000);
            }
        } catch (Exception e) {
            if (sessionHandler != null) {
                sessionHandler.removeCallbacks(sessionRunnable);
                sessionHandler.postDelayed(sessionRunnable, 60000);
            }
            e.printStackTrace();
        }
    }

    /**
     * Replaces a showing tracked dialog with one that back and outside touches cannot close; its
     * only button restarts the app. Both session expiry and a refused connection mode lead here.
     */
    private void showReLoadingPopUp(String msg) {
        if (popupDialog != null) {
            if (popupDialog.isShowing()) {
                popupDialog.dismiss();
                popupDialog = null;
            }
        }
        try {
            popupDialog = new Dialog(context, R.style.MyDialogStyle);
            popupDialog.setContentView(R.layout.session_expiry_dialog);
            TextView textViewMsg = (TextView) popupDialog.findViewById(R.id.msg);
            textViewMsg.setText(msg);
            Button btnDetails = (Button) popupDialog.findViewById(R.id.btn_details);
            btnDetails.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    restartApp();
                }
            });
            popupDialog.setCanceledOnTouchOutside(false);
            popupDialog.setCancelable(false);
            popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the session values and the stored expiry, then starts the launcher intent with
     * CLEAR_TOP through the static ais, as onCreate does when the running flag is off.
     */
    public void restartApp() {
        Constants.OPT_NUM = "";
        Constants.OPT_CODE = "";
        Constants.CURRENT_USER_ROAL = "";
        Constants.SESSION_ID = "";
        Constants.SESSION_EXPIRY = "";
        if (sharedPrefs == null) {
            sharedPrefs = getBaseContext().getSharedPreferences("AISFootBallPref", MODE_PRIVATE);
        }
        sharedPrefs.edit().putString(Constants.SESSION_EXPIRY_STR, "").commit();
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ais.finish();
        ais.startActivity(i);
    }

    /**
     * A local, cancelable dialog that reuses the session layout to show the subscriber-only
     * message; its button only closes it.
     */
    public void showFreeCustomerPopUp() {
        try {
            final Dialog popupDialog = new Dialog(context, R.style.MyDialogStyle);
            popupDialog.setContentView(R.layout.session_expiry_dialog);
            TextView textViewMsg = (TextView) popupDialog.findViewById(R.id.msg);
            textViewMsg
                    .setText(CommonUtils.getClientMsg(context, "LiveStreamSubscriberOnlyMsg") != null ? CommonUtils
                            .getClientMsg(context, "LiveStreamSubscriberOnlyMsg") : getResources().getString(
                            R.string.free_customer_msg));
            Button btnDetails = (Button) popupDialog.findViewById(R.id.btn_details);
            btnDetails.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();

                }
            });
            popupDialog.setCanceledOnTouchOutside(true);
            popupDialog.setCancelable(true);
            popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the previous request and builds one that reports the connection mode; it runs only
     * when a session id is set, and otherwise the new task is kept without running.
     */
    public void isNeedReLogin(String connectionMode) {
        if (networkTask != null && !networkTask.isCancelled()) {
            networkTask.cancel(true);
            networkTask = null;
        }
        final String mode = connectionMode;
        networkTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... arg0) {
                String response = HTTPRequestHelper.changeConnInfoMode(context, mode);
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                // Any response containing "Fail" opens the restart dialog with the
                // "ConnectionTypeNotAllowed" text or the bundled fallback; a null response is
                // ignored.
                if (result != null && result.contains("Fail")) {
                    String msg = CommonUtils.getClientMsg(context, "ConnectionTypeNotAllowed") != null ? CommonUtils
                            .getClientMsg(context, "ConnectionTypeNotAllowed") : context.getResources().getString(
                            R.string.exclusive_customer);
                    showReLoadingPopUp(msg);
                }

                super.onPostExecute(result);
            }
        };

        if ((Constants.SESSION_ID != null && !Constants.SESSION_ID.equals(""))) {
            networkTask.execute(null, null, null);
        }
    }

    private AsyncTask<Void, Void, String> networkTask;
    private boolean currentCheckstate = false;

    /**
     * Register to GCM
     */
    private AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * checkDevice and checkManifest throw when GCM cannot be used, which the catch below logs. An
     * empty registration id starts a GCM registration; an id the server does not have yet is sent
     * to the server in the background.
     */
    private void registerGCM() {
        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            final String regId = GCMRegistrar.getRegistrationId(context);
            if (regId.equals("")) {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } else {
                if (GCMRegistrar.isRegisteredOnServer(context)) {
                    Log.d("GCM", "GCM Device already registered");
                } else {
                    mRegisterTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            boolean registered = GCMUtils.register(context, regId);
                            // If the server call fails, the GCM registration is undone so that a
                            // later launch finds an empty id and registers from the start again.
                            if (!registered) {
                                GCMRegistrar.unregister(context);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            mRegisterTask = null;
                        }
                    };
                    // On the pool, so the pauses between GCMUtils.register's attempts hold up none of
                    // the app's other background loads.
                    mRegisterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the reminder poll and any channel fetch before the Facebook helper and the activity
     * shut down.
     */
    @Override
    protected void onDestroy() {
        reminderHandler.removeCallbacks(reminderRunnable);
        if (channelTask != null && !channelTask.isCancelled()) {
            channelTask.cancel(true);
            channelTask = null;
        }
        uiHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            EasyTracker.getInstance().activityStart(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            EasyTracker.getInstance().activityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uiHelper.onStop();
    }

    @Override
    protected void onResume() {
        // A drop-down left open is closed and dropped here, so it is rebuilt in the current
        // language.
        super.onResume();
        uiHelper.onResume();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            Log.d("testais", "session = " + session + " state = " + state + " exception = " + exception);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes activity results to the Facebook helper, which calls back with an error or
        // completion toast for share dialogs.
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                Toast.makeText(context, String.format("Error: %s", error.toString()), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                Toast.makeText(context, "Success", Toast.LENGTH_LONG).show();
            }
        });
    }
}
