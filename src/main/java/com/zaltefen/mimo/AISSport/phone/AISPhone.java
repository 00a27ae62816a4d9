/*
 * Runs the phone layout's main screen. A top navigation bar swaps four main screens into one frame
 * through a fragment back stack, and a settings popup and a channel picker sit beside it. Several
 * static fields (the instance, context, typefaces, AQuery, the notification manager) let fragments
 * and static helpers reach this activity, so onCreate sets them before anything reads them. Two
 * main-thread timers repeat every minute: one reads stored match reminders from the local database
 * and raises notifications and alert dialogs when a reminder comes due, and the other compares a
 * stored session expiry with the clock and forces a restart through a blocking dialog once it
 * passes. The activity also registers the device for GCM push, forwards lifecycle events to the
 * Facebook UI helper and to analytics, and quits only after two back presses close together.
 */
package com.zaltefen.mimo.AISSport.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.zaltefen.mimo.AISSport.phone.adapter.ChannelListPhoneAdapter;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFavouritePhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFixtureDetailPhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragFixturePhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragNewsVideosPhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragStatsPhone;
import com.zaltefen.mimo.AISSport.phone.fragment.FragTablePhone;
import com.zaltefen.mimo.AISSport.phone.view.AisMainNavPhone;
import com.zaltefen.mimo.AISSport.phone.view.TourDialogViewPhone;
import com.zaltefen.mimo.AISSport.phone.view.WebDialogViewPhone;
import com.zaltefen.mimo.AISSport.quickaction.QuickAction;
import com.zaltefen.mimo.AISSport.tablet.fragment.FragFixture;
import com.zaltefen.mimo.AISSport.util.AsyncTaskHelper;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.DateProcess;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;
import com.zaltefen.mimo.AISSport.util.GCMUtils;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.zaltefen.mimo.AISSport.util.PhoneUtils;
import com.androidquery.AQuery;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AISPhone extends Activity {

	private AisMainNavPhone actionbar;
	private FrameLayout bodyFrag;
	private Fragment currentFragment;
	private FragmentManager fm;
	/**
	 * Set to the running instance in onCreate. Static code and other classes call show(), finish()
	 * and startActivity() through it, so it always points at the most recently created AISPhone.
	 */
	public static AISPhone aisPhone = null;
	private ImageView setting,imageView1;
	// popup for settings button
	private PopupWindow popupWindow;
	private Switch settings_language;
	private LinearLayout settings_tour, settings_faq, settings_about,
			settings_tips, settings_fav,
			channel_layout;
	private Dialog faqDialog;
	/**
	 * Shared by both initPopupLayout overloads, showReLoadingPopUp and hidePopup. Each of these
	 * dismisses whatever dialog is held here before replacing it, so at most one tracked dialog is
	 * open at a time.
	 */
	public Dialog popupDialog;
	/**
	 * Chooses which of the two mobile-settings messages showSettingsSwitchDialog shows.
	 */
	private boolean currentCheckstate = false;
	public static AQuery aQuery;
	/**
	 * Raised only around the actionbar.setSelection calls in onBackPressed. While it is true,
	 * show() builds its replace transaction but neither commits it nor pushes a back-stack entry.
	 */
	private boolean isBackPressed = false;
	/**
	 * Each nav bar item passes its own view id to actionbar.setSelection.
	 */
	private View.OnClickListener selector = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			actionbar.setSelection(v.getId());
		}
	};
	SharedPreferences sharedPrefs;
	private ListView channelList;
	private ChannelListPhoneAdapter channelListAdapter;
	/**
	 * Starts empty and is replaced by the background channel task. initChannelView builds its
	 * adapter from whatever list is held at the moment of the tap.
	 */
	private List<ChannelInfo> channelInfoList = new ArrayList<ChannelInfo>();
	private AsyncTask<Void, Void, String> channelTask, networkTask;
	private QuickAction mQuickAction;
	private View channelView;
	/**
	 * Last position passed to showFragment. Its value is 0 when onCreate hands it to the nav bar.
	 */
	private int currentSelection = 0;
	private TextView setting_text_view, tAbout, tFaq, tFav, tTour, tLanguage,
			tv_channel, tv_settings;
	/**
	 * Facebook session state changes are only logged here.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			Log.d("testais", "session = " + session + " state = " + state
					+ " exception = " + exception);
		}
	};
	private UiLifecycleHelper uiHelper;
	/**
	 * Loaded from assets in onCreate and read statically by views, so they are null until that
	 * step of the first onCreate has run.
	 */
	public static Typeface tScoreBoard;
	public static Typeface tRegular;
	public static Typeface tBold;
	private boolean isShowTeamFav;

	/**
	 * Rebuilds the channel list view and a new QuickAction on every tap. initChannelView must
	 * therefore run before mQuickAction is used here. The list then drops down, anchored at the
	 * tapped layout.
	 */
	private View.OnClickListener channelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.channel_layout:
				initChannelView();
				mQuickAction.removeView();
				mQuickAction.addView(channelView);
				mQuickAction.showFilter(v);
				break;
			}
		}
	};

	/**
	 * Static so that the static reminder alert dialog can cancel a notification by the reminder's
	 * id.
	 */
	private static NotificationManager noticedManager;
	public static Context context;

	/**
	 * Routes the settings rows. Favourites swaps in the favourites screen, tour, FAQ and about go
	 * through showPopup with choices 2, 3 and 1, and tips only closes the popup.
	 */
	private View.OnClickListener settingListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settings_fav:
				Fragment fragment = new FragFavouritePhone();
				popupWindow.dismiss();
				aisPhone.show(fragment, FragFavouritePhone.class.getSimpleName());
				break;
			case R.id.settings_tour:
				showPopup(2);
				break;
			case R.id.settings_faq:
				showPopup(3);
				break;
			case R.id.settings_about:
				showPopup(1);
				break;
			case R.id.settings_tips:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These statics are set first because the reminder, notification and dialog code further
		// down reads context.
		aisPhone = this;
		context = this;
		// When the app-wide running flag is off, the session globals and the stored expiry are
		// blanked and the launcher activity is started again with CLEAR_TOP. finish() only
		// schedules teardown, so the rest of onCreate still runs for this instance.
		if (!Constants.IS_RUNNING){
			Constants.OPT_NUM = "";
			Constants.OPT_CODE = "";
			Constants.CURRENT_USER_ROAL = "";
			Constants.SESSION_ID = "";
			Constants.SESSION_EXPIRY = "";
			if(sharedPrefs == null){
				sharedPrefs = getBaseContext().getSharedPreferences(
						"AISFootBallPref", Context.MODE_PRIVATE);
			}
			sharedPrefs.edit().putString(Constants.SESSION_EXPIRY_STR, "")
					.commit();
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.finish();
			startActivity(i);
		}
		// Created before the lifecycle callbacks run, since onResume, onPause, onStop, onDestroy,
		// onSaveInstanceState and onActivityResult all call into uiHelper.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		registerGCM();
		setContentView(R.layout.main_phone);
		// Team favourites are shown only when the launching intent asks for them, and never when
		// MENU_CODE matches WC_MENU_CODE (case ignored).
		isShowTeamFav = getIntent().getBooleanExtra("isShowTeamFav", false);
		if(Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)){
			isShowTeamFav = false;
		}
		actionbar = (AisMainNavPhone) findViewById(R.id.actionbar_layout);
		bodyFrag = (FrameLayout) findViewById(R.id.body_frag);
		setting = (ImageView) findViewById(R.id.setting);
		settingLayout = (LinearLayout) findViewById(R.id.setting_layout);
		setting_text_view = (TextView) findViewById(R.id.setting_text_view);
		tv_channel = (TextView) findViewById(R.id.TextView01);
		tv_settings = (TextView) findViewById(R.id.setting_text_view);
		fm = getFragmentManager();
		aQuery = new AQuery(this);
		noticedManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// initView hooks the selector to the nav items, and the nav bar is then set to position 0
		// from currentSelection.
		actionbar.initView(selector);
		actionbar.setSelection(currentSelection);
		
		// When setting button is clicked
		settingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getPopupWindow builds the popup on first use or dismisses an existing one. The
				// show or dismiss toggle then runs, and the labels are re-read in the current
				// language.
				getPopupWindow();
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						popupWindow.showAsDropDown(setting_text_view);
					}
					updatePopupWindowText();
				}
			}
		});

		// Retrieve font from assets
		tScoreBoard = Typeface.createFromAsset(getAssets(),
				"fonts/digital-7.ttf");
		tBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		tRegular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		channel_layout = (LinearLayout) findViewById(R.id.channel_layout);
		channel_layout.setOnClickListener(channelClickListener);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		if (!TextUtils.isEmpty(Constants.NAV_LOGO_URL)) {
			// With a logo URL, AQuery loads it with memory and file caching at a 500-pixel target
			// width and falls back to the bundled white logo. Without a URL the bundled logo is
			// used directly.
			aQuery.id(imageView1).image(Constants.NAV_LOGO_URL, true, true, 500,
					R.drawable.ais_logo_white);
		} else {
			aQuery.id(imageView1).image(R.drawable.ais_logo_white);
		}
		// The in-memory reminder map is seeded from the database before the reminder loop starts.
		// The zero-delay post runs the first check on the main looper after onCreate returns.
		checkBPLReminderLocalOnce();
		beginReminderRunnable();
		retrieveChannelData();
		// Analytics setup sits inside a try, so a tracker failure is only logged and does not stop
		// activity creation.
		try {
			EasyTracker.getInstance().setContext(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		beginSessionRunnable();
	}
	

	/**
	 * Cancels an earlier channel fetch, then starts a new one. The background step downloads and
	 * parses the list and assigns channelInfoList from the worker thread. The task returns null,
	 * and onPostExecute does nothing beyond the superclass, so the new list only shows up the next
	 * time the picker is opened.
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
				String response = HTTPRequestHelper
						.getChannelListService(context);
				channelInfoList = HTTPResponseParser.parseChannelInfo(response);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		};

		channelTask.execute(new Void[] { null, null, null });
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		Log.d("testais", "AIS PHONE onResume");
		// The flag is set to Y elsewhere. The fixture detail for Constants.bPLMatchFixtureVO,
		// which must be non-null here, opens with the home team's id. Resetting the flag to N
		// keeps later resumes from opening it again.
		if(Constants.STR_BACK_FROM_TEAMLINEUP.equals("Y")){
			Fragment currentFragment = new FragFixtureDetailPhone(Constants.bPLMatchFixtureVO,1,
					Constants.bPLMatchFixtureVO.getHomeTeam().getTeamId());

			aisPhone.show(currentFragment, currentFragment.getClass()
					.getSimpleName());
			Constants.STR_BACK_FROM_TEAMLINEUP = "N";
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("testais", "AIS PHONE onRestart");
	}

	private LinearLayout settingLayout;

	// Purpose to get view in quick action
	private void initChannelView() {
		// A new view, adapter and QuickAction are made on each call, so the adapter wraps the list
		// reference held right now. The divider height is 2dp converted to pixels for this screen.
		channelView = View.inflate(context, R.layout.channel_filter_phone, null);
		channelList = (ListView) channelView.findViewById(R.id.channel_list);
		channelListAdapter = new ChannelListPhoneAdapter(context,
				channelInfoList);
		channelList.setDivider(getResources().getDrawable(R.drawable.horizontal_divider));
		channelList.setDividerHeight(DeviceUtil.dip2px(context, 2));
		channelList.setAdapter(channelListAdapter);

		channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The picker is dismissed first. Playback then starts through AsyncTaskHelper,
				// using the call letter and channel id at the tapped position.
				mQuickAction.dismiss();
				AsyncTaskHelper.watchOTTService(context, "0",
						channelInfoList.get(position).getCallLetter(),
						channelInfoList.get(position).getChannelID(),
						null, true);
			}
		});
		mQuickAction = new QuickAction(context, false, 0);
	}

	/**
	 * Re-reads each label from resources so the popup follows the language applied by
	 * CommonUtils.setLanguage. initPopuptWindow must have run first, or these TextViews are null.
	 */
	private void updatePopupWindowText() {
		tLanguage
				.setText(context.getResources().getString(R.string.settings_language));
		tFav.setText(context.getResources().getString(R.string.settings_fav));
		tTour.setText(context.getResources().getString(R.string.settings_tour));
		tFaq.setText(context.getResources().getString(R.string.settings_faq));
		tAbout.setText(context.getResources().getString(R.string.settings_about));
	}

	// initial view for pop up window
	private void initPopuptWindow() {

		// The popup is 200dp wide with wrapping height, and touches outside it are allowed to
		// dismiss it.
		sharedPrefs = getBaseContext().getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
		View setView = LayoutInflater.from(this).inflate(
				R.layout.setting_page, null);

		popupWindow = new PopupWindow(setView, DeviceUtil.dip2px(this, 200),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);

		settings_language = (Switch) setView
				.findViewById(R.id.settings_language);
		settings_language.setTypeface(tRegular);
		settings_tour = (LinearLayout) setView.findViewById(R.id.settings_tour);
		settings_faq = (LinearLayout) setView.findViewById(R.id.settings_faq);
		settings_about = (LinearLayout) setView
				.findViewById(R.id.settings_about);
		settings_tips = (LinearLayout) setView.findViewById(R.id.settings_tips);
		settings_fav = (LinearLayout) setView.findViewById(R.id.settings_fav);
		setting_fav_divider = setView.findViewById(R.id.setting_fav_divider);
		tLanguage = (TextView) setView.findViewById(R.id.textView3);

		tFav = (TextView) setView.findViewById(R.id.text_fav);
		tTour = (TextView) setView.findViewById(R.id.text_tour);
		tFaq = (TextView) setView.findViewById(R.id.textView2);
		tAbout = (TextView) setView.findViewById(R.id.text_about);

		// The switch is checked for English, including when no language was ever stored, since the
		// default is en. It is set before the listener below is attached, so this initial
		// setChecked neither writes prefs nor refreshes the screen.
		if (sharedPrefs.getString("lang", "en").equalsIgnoreCase("en")) {
			settings_language.setChecked(true);
		} else {
			settings_language.setChecked(false);
		}
		
		if(Constants.WC_MENU_CODE.equalsIgnoreCase(Constants.MENU_CODE)){
			settings_fav.setVisibility(View.GONE);
			setting_fav_divider.setVisibility(View.GONE);
		}else{
			settings_fav.setVisibility(View.GONE);
			setting_fav_divider.setVisibility(View.GONE);
		}

		settings_tour.setOnClickListener(settingListener);
		settings_faq.setOnClickListener(settingListener);
		settings_about.setOnClickListener(settingListener);
		settings_tips.setOnClickListener(settingListener);
		settings_fav.setOnClickListener(settingListener);
		
		// Any toggle closes the popup and stores en when checked or th when unchecked. It then
		// rebuilds the visible screen in that language.
		settings_language.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(popupWindow != null && popupWindow.isShowing()){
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

	// purpose to show pop up view with web
	public void showPopup(int choice) {
		// size holds scale factors from PhoneUtils, and the 520 by 600 sizes below are scaled by
		// them (factors 1.5 and 1.2 give 780 by 720). Both web choices pass isFullScreen as true,
		// however, so the dialog fills the screen and these sizes are not applied.
		double[] size = PhoneUtils.initWidthAndHeight(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		switch (choice) {
		case 1:
			// about
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// The about page URL carries the language, device id and app version as query
			// parameters.
			WebDialogViewPhone aboutView = new WebDialogViewPhone(this,
					faqDialog, (Constants.ABOUT_URL + "?lang="
							+ CommonUtils.getLanguage(context) + "&deviceid="
							+ Constants.DEVICE_ID + "&versionno="
							+ Constants.APP_VERSION_NAME));
			initPopupLayout(aboutView, true, false, false, (int) (520 * size[0]),
					(int) (600 * size[1]));
			break;
		case 2:
			// show tour
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			TourDialogViewPhone tourDialogView = new TourDialogViewPhone(this, null, false);
			tourDialogView.showDialog();
			break;
		case 3:
			// show faq
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			WebDialogViewPhone faq = new WebDialogViewPhone(this, faqDialog,
					Constants.FAQ_URL + "?lang="+ CommonUtils.getLanguage(context));
			initPopupLayout(faq, true, false, false, (int) (520 * size[0]),
					(int) (600 * size[1]));
			break;
		// Choice 4 does nothing, and so does any value not listed.
		case 4:
			break;
		}
	}

	/**
	 * Gate for the switch listener below: the mobile-settings dialog opens only while this is 0.
	 */
	private int timeOfCheck = 0;

	private CompoundButton.OnCheckedChangeListener checkchangListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		@SuppressLint("NewApi")
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (timeOfCheck == 0) {
				showSettingsSwitchDialog();
			}
		}
	};

	// check mobile settings
	private void showSettingsSwitchDialog() {
		// A local dialog rather than the popupDialog field, so hidePopup and initPopupLayout never
		// close it. Only the no button or back dismisses it.
		final Dialog popupDialog = new Dialog(this, R.style.MyDialogStyle);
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
		btnNo.setOnClickListener(new View.OnClickListener() {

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

	// hide dialog
	public void hidePopup() {
		// Closes only the dialog held in the popupDialog field. A null field is skipped.
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
	}

	// initial pop up view with the given size
	private void initPopupLayout(View v, boolean isFullScreen,
			boolean showSoftKeyboard, boolean isAutoDisplay, int with,
			int height) {
		// Replaces the shared dialog. Full screen uses a no-title full-screen theme with
		// MATCH_PARENT content and ignores with and height. Otherwise the given size is used,
		// unless isAutoDisplay lets the view size itself. Outside taps never close the dialog, but
		// back does.
		android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				with, height);
		if (popupDialog != null) {
			popupDialog.dismiss();
		}

		if (isFullScreen) {
			popupDialog = new Dialog(context,
					android.R.style.Theme_NoTitleBar_Fullscreen);
			popupDialog.setContentView(v, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			popupDialog = new Dialog(context, R.style.MyDialogStyle);
			if (!isAutoDisplay) {
				popupDialog.setContentView(v, params);
			} else {
				popupDialog.setContentView(v);
			}
		}

		if (showSoftKeyboard)
			popupDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		popupDialog.setCanceledOnTouchOutside(false);

		popupDialog.setCancelable(true);

		popupDialog.show();
	}

	/**
	 * Works like the private overload, but the size comes from the device width: 5/8 of it for
	 * width and 7/8 of it for height, so 800 px gives 500 by 700. In full screen the content is
	 * set here without layout params.
	 */
	public void initPopupLayout(View v, boolean isFullScreen,
			boolean showSoftKeyboard, boolean isAutoDisplay) {
		int width = (int) (Constants.DEVICE_WIDTH * (5.0f / 8.0f));
		int height = (int) (Constants.DEVICE_WIDTH * (7.0f / 8.0f));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		if (popupDialog != null) {
			popupDialog.dismiss();
		}

		if (isFullScreen) {
			popupDialog = new Dialog(this,
					android.R.style.Theme_NoTitleBar_Fullscreen);
			popupDialog.setContentView(v);
		} else {
			popupDialog = new Dialog(this, R.style.MyDialogStyle);
			if (!isAutoDisplay) {
				popupDialog.setContentView(v, params);
			} else {
				popupDialog.setContentView(v);
			}
		}

		if (showSoftKeyboard)
			popupDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		popupDialog.setCanceledOnTouchOutside(false);

		popupDialog.setCancelable(true);

		popupDialog.show();
	}
	
	/**
	 * Ensures popupWindow exists. An existing instance is only dismissed and kept, and a fresh one
	 * is built when the field is null.
	 */
	private void getPopupWindow(){
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	private View setting_fav_divider;
	
	/**
	 * Any touch on this activity's window while the settings popup shows closes the popup and
	 * drops the instance, so the next open rebuilds it. The method returns false, so that touch
	 * never reaches the views beneath. Exceptions are logged, and the touch is then dispatched
	 * normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Reapplies the language, closes and drops the popup so its labels are rebuilt, and relabels
	 * the fixed texts and the nav bar. It then reselects the screen named by the prefix of
	 * CURRENT_FRAG: FragStatsPhone selects 3, and an unmatched name falls back to 0.
	 */
	private void refreshCurrentFragment() {
		isShowTeamFav = false;
		CommonUtils.setLanguage(this);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		tv_settings.setText(context.getResources().getString(R.string.setting_text_view));
		tv_channel.setText(context.getResources().getString(R.string.channel));
		actionbar.updateText();
		// Clearing the cached fixtures view makes the fixtures inflate again in the new language.
		FragFixturePhone.view = null;
		if (Constants.CURRENT_FRAG.startsWith("FragTable")) {
			actionbar.setSelection(1);
		} else if (Constants.CURRENT_FRAG.startsWith("FragNewsVideos")) {
			actionbar.setSelection(2);
		} else if (Constants.CURRENT_FRAG.startsWith("FragStats")) {
			actionbar.setSelection(3);
		} else if (Constants.CURRENT_FRAG.startsWith("FragFav")) {
			Fragment fragment = new FragFavouritePhone();
			aisPhone.show(fragment, FragFavouritePhone.class.getSimpleName());
		} else {
			actionbar.setSelection(0);
		}
	}

	/**
	 * Maps nav positions 0 to 3 to fixtures, table, news/videos and stats, and records the name in
	 * CURRENT_FRAG for refreshCurrentFragment to read. For any other position currentFragment
	 * keeps its previous value, and that same fragment is shown again if one exists.
	 */
	public void showFragment(int position, Object object) {
		CommonUtils.setLanguage(context);
		currentSelection = position;
		if (position == 0) {
			currentFragment = new FragFixturePhone(isShowTeamFav);
			Constants.CURRENT_FRAG = "FragFixturePhone";
		} else if (position == 1) {
			currentFragment = new FragTablePhone();
			Constants.CURRENT_FRAG = "FragTablePhone";
		} else if (position == 2) {
			currentFragment = new FragNewsVideosPhone();
			Constants.CURRENT_FRAG = "FragNewsVideosPhone";
		} else if (position == 3) {
			currentFragment = new FragStatsPhone();
			Constants.CURRENT_FRAG = "FragStatsPhone";
		}
		if (currentFragment != null) {
			show(currentFragment, currentFragment.getClass().getSimpleName());
		}
	}

	/**
	 * An open settings popup takes the back press, and nothing else happens on that press.
	 */
	@Override
	public void onBackPressed() {
		CommonUtils.setLanguage(context);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// index is the top entry of the back stack: with 3 entries it is 2, and entry 1 names
			// the screen being returned to, which picks the nav selection. Each setSelection call
			// is wrapped in isBackPressed so that show() commits no new transaction for it.
			int index = fm.getBackStackEntryCount() - 1;
			if (index >= 1) {
				FragmentManager.BackStackEntry bse = fm
						.getBackStackEntryAt(index - 1);
				String backName = bse.getName();
				FragmentManager.BackStackEntry baseNow = fm
						.getBackStackEntryAt(index);
				String nowName = baseNow.getName();

				if (backName != null && backName.contains("FragFixtureDetail")) {
					isBackPressed = true;
					actionbar.setSelection(0);
					isBackPressed = false;
				} else if (backName != null && backName.contains("FragFixture")) {
					isBackPressed = true;
					actionbar.setSelection(0);
					isBackPressed = false;
				} else if (backName != null && backName.contains("FragTable")) {
					isBackPressed = true;
					actionbar.setSelection(1);
					isBackPressed = false;
				} else if (backName != null
						&& backName.contains("FragNewsVideos")) {
					isBackPressed = true;
					actionbar.setSelection(2);
					isBackPressed = false;
				} else if (backName != null && backName.contains("FragStats")) {
					isBackPressed = true;
					actionbar.setSelection(3);
					isBackPressed = false;
				}

				// At depth 1, when the entry underneath is named after FragFixture, the two-press
				// exit is armed as well before popping.
				if (index <= 1
						&& bse.getName()
								.equals(FragFixture.class.getSimpleName())) {
					isQuit = true;
					beginBackRunnable();
					Toast.makeText(getBaseContext(),
							getResources().getString(R.string.exit_app),
							Toast.LENGTH_SHORT).show();
				}
				super.onBackPressed();
			} else {
				// With one entry or none, a press while isQuit is still true cancels all
				// notifications, finishes and ends the process. Otherwise this press arms isQuit
				// and shows the exit warning.
				if (isQuit) {
					 noticedManager.cancelAll();
					 aisPhone.finish();
					System.exit(0);
				} else {
					isQuit = true;
					Toast.makeText(getBaseContext(),
							getResources().getString(R.string.exit_app),
							Toast.LENGTH_SHORT).show();
					beginBackRunnable();
				}
			}
		}
	}

	private Handler backHandler = new Handler();
	/**
	 * Runs 2000 ms after arming and flips isQuit, normally back to false, so the exit press must
	 * come within two seconds. A press at 0 ms sets true, and the flip at 2000 ms sets false.
	 */
	private Runnable doBackRunnable = new Runnable() {

		@Override
		public void run() {
			backHandler.removeCallbacks(doBackRunnable);
			if (isQuit) {
				isQuit = false;
			} else {
				isQuit = true;
			}
		}
	};
	private boolean isQuit = false;

	private void beginBackRunnable() {
		backHandler.postDelayed(doBackRunnable, 2000);
	}

	/**
	 * Replaces the body frame's fragment. The tag serves as both the fragment tag and the
	 * back-stack name, and onBackPressed matches that name by substring.
	 */
	public void show(Fragment fragment, String tag) {
		FragmentTransaction ft = fm.beginTransaction();
		currentFragment = fragment;
		ft.replace(R.id.body_frag, currentFragment, tag);
		if (!isBackPressed) {
			ft.addToBackStack(tag);
			ft.commit();
		}
	}

	/**
	 * Shows the reminder alert for each message it receives: msg.obj carries the reminder and the
	 * data bundle carries the title.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BPLReminderVO reminderVO = (BPLReminderVO) msg.obj;
			String title = msg.getData().getString("title");
			showBPLRemindAlertDialog(reminderVO, title);
		}
	};

	/**
	 * Loads every stored reminder into REMINDERBPLMAP keyed by match id, adding only keys that are
	 * missing, so an existing entry or the first of duplicate match ids wins. The VS_DB literal is
	 * interned, so every block here that locks on it shares one monitor, which keeps database
	 * access serialised.
	 */
	public static void checkBPLReminderLocalOnce() {
		synchronized ("VS_DB") {
			SQLiteDatabase db = DatabaseHelper.open(context);
			List<BPLReminderVO> rList = DatabaseHelper.getBPLRemind(db);
			if (rList != null && rList.size() > 0) {
				Iterator<BPLReminderVO> iterator = rList.iterator();
				while (iterator.hasNext()) {
					BPLReminderVO reminderVO = iterator.next();
					if (Constants.REMINDERBPLMAP != null
							&& !Constants.REMINDERBPLMAP.containsKey(reminderVO
									.getMatchId())) {
						Constants.REMINDERBPLMAP.put(
								reminderVO.getMatchId(), reminderVO);
					}
				}
			}
		}
	}

	/**
	 * Deletes one reminder row under the shared lock and returns DatabaseHelper's result. Any
	 * throwable propagates unchanged.
	 */
	public static boolean deleteBPLReminderLocal(int id) {
		boolean success = false;
		synchronized ("VS_DB") {
			SQLiteDatabase database = DatabaseHelper.open(context);
			try {
				success = DatabaseHelper.deleteBPLRemindById(database, id);
			} catch (Throwable e) {
				throw e;
			}
		}
		return success;
	}

	private Handler reminderHandler = new Handler();

	private void beginReminderRunnable() {
		reminderHandler.postDelayed(reminderRunnable, 0);
	}
	
	private final Runnable reminderRunnable = new Runnable() {
		@Override
		public void run() {
			checkRemindersLocal();
		}
	};
	
	/**
	 * Removes any queued run first, so only one run stays pending. A failed database read leaves
	 * the list null and skips notifying. The method then queues itself again in 60000 ms, and
	 * onDestroy removes it to end the loop.
	 */
	public void checkRemindersLocal() {
		reminderHandler.removeCallbacks(reminderRunnable);

		List<BPLReminderVO> bPLReminderVOs = null;
		synchronized ("VS_DB") {

			try {
				SQLiteDatabase db = DatabaseHelper.open(context);
				bPLReminderVOs = DatabaseHelper.getBPLRemind(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (bPLReminderVOs != null && bPLReminderVOs.size() > 0) {
					showBPLNotification(bPLReminderVOs);
				}

			} catch (Throwable t) {
				t.printStackTrace();
			}

		}
		reminderHandler.postDelayed(reminderRunnable, 1 * 60 * 1000);// 1 min
	}

	private static DateProcess dp = new DateProcess();

	/**
	 * For each reminder, the millisecond value from isRemindMe is cut to whole minutes by integer
	 * division, so 299999 ms gives 4. The reminder is added to or refreshed in the map by match
	 * id. It fires only when those minutes equal the period DateProcess derives from its remind
	 * time and start time.
	 */
	private void showBPLNotification(List<BPLReminderVO> bPLReminderVOs) {
		Iterator<BPLReminderVO> iterator = bPLReminderVOs.iterator();
		while (iterator.hasNext()) {
			BPLReminderVO reminderVO = iterator.next();
			long remind = dp.isRemindMe(reminderVO.getStartTime()) / (60 * 1000);
			if (Constants.REMINDERBPLMAP != null
					&& !Constants.REMINDERBPLMAP.containsKey(reminderVO
							.getMatchId())) {
				Constants.REMINDERBPLMAP.put(reminderVO.getMatchId(),
						reminderVO);
			} else {

				Constants.REMINDERBPLMAP.remove(reminderVO.getMatchId());
				Constants.REMINDERBPLMAP.put(reminderVO.getMatchId(),
						reminderVO);
			}
			DateProcess dp = new DateProcess();
			if (remind == dp.getRemindPeriod(reminderVO.getRemindTime(),
					reminderVO.getStartTime())) {

				// When the minutes equal BEFORERECORDTIME, the fixed recording message is used.
				// Otherwise the reminder1 to reminder3 strings frame the team names and the start
				// time. Both paths post a status-bar notification and send the alert through the
				// static handler.
				if (remind == Constants.BEFORERECORDTIME) {
					String title = "The scheduled recording of "
							+ reminderVO.getHomeTeamName()
							+ " VS "
							+ reminderVO.getGuestTeamName()
							+ " is starting in 5 mins. Kindlly ensure your Set-Top-Box is powered on/STANDBY";
					showBPLNotification(reminderVO, title);
					Message message = new Message();
					message.obj = reminderVO;
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					String title = context.getResources().getString(R.string.reminder1)
							+ reminderVO.getHomeTeamName()
							+ context.getResources().getString(R.string.reminder2)
							+ reminderVO.getGuestTeamName()
							+ context.getResources().getString(R.string.reminder3)
							+ reminderVO.getStartTimeType2();
					showBPLNotification(reminderVO, title);
					Message message = new Message();
					message.obj = reminderVO;
					Bundle bundle = new Bundle();
					bundle.putString("isBPL", "Y");
					bundle.putString("title", title);
					message.setData(bundle);
					handler.sendMessage(message);
				}
				// A fired reminder is dropped, from the table and from the map.
				deleteBPLReminderLocal(reminderVO.getId());
				Constants.REMINDERBPLMAP.remove(reminderVO.getMatchId());
			}
		}

	}

	/**
	 * Built on the static context. OK cancels the notification whose id is the reminder's id, the
	 * same id used to post it. A null reminder shows nothing.
	 */
	private static void showBPLRemindAlertDialog(
			final BPLReminderVO reminderVO, String title) {
		if (reminderVO != null) {
			Dialog alertDialog = new AlertDialog.Builder(context)
					.setMessage(title).setIcon(R.drawable.app_icon)

					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									noticedManager.cancel(reminderVO.getId());
									dialog.dismiss();
								}

							}).create();

			alertDialog.show();
		}
	}
	
    /**
     * The session expiry, loaded lazily from prefs by the session methods. expiryDate stays null
     * while the stored string is empty or does not parse.
     */
    String expireDate = "";
    Date expiryDate = null;

	
	/**
	 * Any message posted to this handler queues a fresh session check through
	 * beginSessionRunnable.
	 */
	private Handler sessionHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			beginSessionRunnable();
		}
	};
	/**
	 * The stored expiry string must match this pattern. Parsing an empty string throws, and both
	 * callers catch that.
	 */
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Loads the expiry if it is not yet held, then clears any queued check and queues one in 60000
	 * ms. A parse failure is logged, and the check is still queued.
	 */
	private void beginSessionRunnable() {
		try {
			if ( expiryDate == null || "".equals(expiryDate)) {
				if(sharedPrefs == null){
					sharedPrefs = getBaseContext().getSharedPreferences(
							"AISFootBallPref", Context.MODE_PRIVATE);
				}
				expireDate = sharedPrefs.getString(Constants.SESSION_EXPIRY_STR, "");
				expiryDate = sdf1.parse(expireDate);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		sessionHandler.removeCallbacks(sessionRunnable);
		sessionHandler.postDelayed(sessionRunnable, 1 * 60 * 1000);
	}
	
	private final Runnable sessionRunnable = new Runnable() {
		@Override
		public void run() {
			checkTimerRunnable();
		}
	};
	
	/**
	 * Once the clock passes the expiry, the blocking reload dialog is shown and no further check
	 * is queued. Until then the check requeues itself every minute. A failed load or parse lands
	 * in the catch, which also requeues, so a missing expiry is retried each minute.
	 */
	public void checkTimerRunnable() {
		try {
			if (expiryDate == null || "".equals(expiryDate)) {
				if(sharedPrefs == null){
					sharedPrefs = getBaseContext().getSharedPreferences(
							"AISFootBallPref", Context.MODE_PRIVATE);
				}
				expireDate = sharedPrefs.getString(Constants.SESSION_EXPIRY_STR,
						"");
				expiryDate = sdf1.parse(expireDate);
			}
			if (new Date().after(expiryDate)) {
				 // A SessionExpiredMsg client message takes priority, and the bundled string is
				 // the fallback when it is null.
				 showReLoadingPopUp(CommonUtils.getClientMsg(context,
				 "SessionExpiredMsg") != null ? CommonUtils
				 .getClientMsg(context, "SessionExpiredMsg") : getResources()
				 .getString(R.string.session_expiry_message));
			} else {
				sessionHandler.postDelayed(sessionRunnable, 1 * 60 * 1000);
			}
		} catch (Exception e) {
			if(sessionHandler != null){
				sessionHandler.removeCallbacks(sessionRunnable);
				sessionHandler.postDelayed(sessionRunnable, 1 * 60 * 1000);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Informational dialog with the LiveStreamSubscriberOnlyMsg client message or the bundled
	 * text. It closes on its button, an outside tap or back. It is held in a local, so the
	 * popupDialog field is untouched.
	 */
	public void showFreeCustomerPopUp() {
		try {
			final Dialog popupDialog = new Dialog(context,
					R.style.MyDialogStyle);
			popupDialog.setContentView(R.layout.session_expiry_dialog);
			TextView textViewMsg = (TextView) popupDialog.findViewById(R.id.msg);
			textViewMsg
					.setText(CommonUtils.getClientMsg(context,
							"LiveStreamSubscriberOnlyMsg") != null ? CommonUtils
							.getClientMsg(context, "LiveStreamSubscriberOnlyMsg")
							: getResources()
									.getString(R.string.free_customer_msg));
			Button btnDetails = (Button) popupDialog.findViewById(R.id.btn_details);
			btnDetails.setOnClickListener(new View.OnClickListener() {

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
	 * Replaces the shared dialog with one that neither back nor an outside tap can close, so its
	 * button, which restarts the app, is the only way out.
	 */
	private void showReLoadingPopUp(String msg) {
		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
			popupDialog = null;
		}
		try {
			popupDialog = new Dialog(context, R.style.MyDialogStyle);
			popupDialog.setContentView(R.layout.session_expiry_dialog);
			TextView textViewMsg = (TextView) popupDialog.findViewById(R.id.msg);
			textViewMsg.setText(msg);
			Button btnDetails = (Button) popupDialog.findViewById(R.id.btn_details);
			btnDetails.setOnClickListener(new View.OnClickListener() {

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
	
	// restart app
	public void restartApp(){
		// Clears the session globals and the stored expiry so no cached session carries over. It
		// then starts the launcher activity with CLEAR_TOP and finishes the current instance
		// through aisPhone.
		Constants.OPT_NUM = "";
		Constants.OPT_CODE = "";
		Constants.CURRENT_USER_ROAL = "";
		Constants.SESSION_ID = "";
		Constants.SESSION_EXPIRY = "";
		if(sharedPrefs == null){
			sharedPrefs = getBaseContext().getSharedPreferences(
					"AISFootBallPref", Context.MODE_PRIVATE);
		}
		sharedPrefs.edit().putString(Constants.SESSION_EXPIRY_STR, "")
				.commit();
		Intent i = getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(
						getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aisPhone.finish();
		aisPhone.startActivity(i);
	}
	

	private AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * checkDevice and checkManifest throw when the device or the manifest cannot use GCM. The
	 * outer catch logs this, and registration is skipped.
	 */
	private void registerGCM() {
		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);

			final String regId = GCMRegistrar.getRegistrationId(context);
			Log.d("GCM", "regId = " + regId);
			// An empty id means there is no GCM registration yet. register() only sends the
			// request; the id arrives later through GCM's broadcast to the app.
			if (regId.equals("")) {
				// Register with GCM
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			} else {
				// When there is an id but no server record, the id is sent to the app server off
				// the main thread. If that fails, the GCM registration is dropped, so a later
				// launch starts again from an empty id.
				if (GCMRegistrar.isRegisteredOnServer(context)) {
					Log.d("GCM", "GCM Device already registered");
				} else {
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							boolean registered = GCMUtils.register(context,
									regId);
							// Registering with the app server failed, so
							// unregister the device from GCM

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
					// On the pool, so the pauses between GCMUtils.register's attempts hold up none
					// of the app's other background loads.
					mRegisterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null, null, null });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tapping the notification opens this activity with CLEAR_TOP, carrying the reminder
	 * serialized under bPLReminderVO. The reminder id is both the PendingIntent request code and
	 * the notification id, so each reminder gets its own intent and notification, and a repeat for
	 * the same id replaces the earlier one.
	 */
	public void showBPLNotification(final BPLReminderVO reminderVO,
			String title) {
		Intent intent=new Intent(this, AISPhone.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("bPLReminderVO", reminderVO);
		intent.putExtras(mBundle);
		PendingIntent pending = PendingIntent.getActivity(context,
				reminderVO.getId(), intent, 0);
		Notification noticed = new NotificationCompat.Builder(context).setContentTitle("AIS").setContentText(title).setContentIntent(pending).build();
		noticed.icon = R.drawable.app_icon;
		noticed.tickerText = "AIS";
		// These assignments replace what the builder set: only the default sound plays, and
		// auto-cancel removes the notification once tapped.
		noticed.defaults = Notification.DEFAULT_SOUND;
		noticed.flags = Notification.FLAG_AUTO_CANCEL;
		noticedManager.notify(reminderVO.getId(), noticed);
	}

	/**
	 * Cancels an earlier request, then reports connectionMode to the server in the background. A
	 * reply containing Fail shows the blocking restart dialog with the ConnectionTypeNotAllowed
	 * message or its fallback. Nothing is sent unless SESSION_ID is non-null and non-empty.
	 */
	public void isNeedReLogin(final String connectionMode) {
		if (networkTask != null && !networkTask.isCancelled()) {
			networkTask.cancel(true);
			networkTask = null;
		}
		networkTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... arg0) {
				String response = HTTPRequestHelper.changeConnInfoMode(context,
						connectionMode);
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null && result.contains("Fail")) {
					showReLoadingPopUp(CommonUtils
							.getClientMsg(context, "ConnectionTypeNotAllowed") != null ? CommonUtils
							.getClientMsg(context, "ConnectionTypeNotAllowed")
							: context.getResources()
									.getString(R.string.exclusive_customer));
				}
				super.onPostExecute(result);
			}
		};
		if (Constants.SESSION_ID != null
				&& !Constants.SESSION_ID.equals("")) {
			networkTask.execute(new Void[] { null, null, null });
		}
	}

	/**
	 * The reminder loop is stopped before the Facebook helper is torn down.
	 */
	@Override
	protected void onDestroy() {
		reminderHandler.removeCallbacks(reminderRunnable);
		uiHelper.onDestroy();
		super.onDestroy();
	}

	/**
	 * Analytics start is wrapped in a try, so a tracker failure is only logged.
	 */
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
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

	/**
	 * Results are forwarded to the Facebook helper. A Facebook dialog's outcome shows as a toast,
	 * with the error text on failure.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						Toast.makeText(context,
								String.format("Error: %s", error.toString()),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
						Toast.makeText(context, "Success", Toast.LENGTH_LONG)
								.show();
					}
				});
	}
}
