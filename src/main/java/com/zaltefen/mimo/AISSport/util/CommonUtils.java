package com.zaltefen.mimo.AISSport.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.zaltefen.mimo.AISSport.R;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import com.zaltefen.mimo.AISSport.MainLoading;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.BPLReminderVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.quickaction.QuickAction;
import com.zaltefen.mimo.AISSport.tablet.adapter.RemindMeAdpater;
import com.zaltefen.mimo.AISSport.tablet.listener.OnWheelClickedListener;
import com.zaltefen.mimo.AISSport.tablet.view.WheelView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shared helpers: language and client messages, images, progress dialog, network and logging.
 */
public class CommonUtils {

	/**
	 * Only one dialog is tracked app-wide. Showing a new one closes the previous one.
	 */
	private static ProgressDialog progressDialog;

	// ---------------------------------------------------------------------------------------------------------

	/**
	 * "en" or "th", from the "lang" preference; English when none is stored.
	 */
	public static String getLanguage(Context context) {
		return context.getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE).getString("lang", "en");
	}

	/**
	 * Applies the stored language to the context's resources and reloads the tab names in it.
	 */
	public static void setLanguage(Context context) {
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		// The locale must change before the tab names are read, or they would come back in the old
		// language.
		config.setLocale(new Locale(getLanguage(context)));
		res.updateConfiguration(config, res.getDisplayMetrics());
		Constants.TAB_NAMES = new String[] { res.getString(R.string.tab_fixtures), res.getString(R.string.tab_tables),
				res.getString(R.string.tab_news_videos), res.getString(R.string.tab_statistics) };
	}

	/**
	 * The server's client message for the code in the current language (stored by Loading under
	 * "<code>_TH" / "<code>_EN"), or null when there is none.
	 */
	public static String getClientMsg(Context context, String code) {
		// Every stored language other than "th", whatever its case, falls back to the English
		// message.
		String suffix = "th".equalsIgnoreCase(getLanguage(context)) ? "_TH" : "_EN";
		return context.getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE).getString(code + suffix, null);
	}

	// ---------------------------------------------------------------------------------------------------------

	/**
	 * Loads a team, player or manager image. A bare file name is looked up under the server's
	 * images/team/ or images/player/ folder; the role's default picture shows when there is none.
	 */
	public static void setImage(Context context, String name, String role, ImageView imageView) {
		// Any role other than team or manager, including null, gets the player picture.
		int placeholder = Constants.TEAM_ROLE.equals(role) ? R.drawable.default_team_home
				: Constants.MANAGER_ROLE.equals(role) ? R.drawable.default_manager : R.drawable.default_player;
		// A name spelled "null" counts as no image.
		if (name == null || "".equals(name.trim()) || "null".equals(name)) {
			imageView.setImageResource(placeholder);
			return;
		}
		// Full URLs are used as they are. For example, team "12.png" becomes BASE_URL +
		// "images/team/12.png".
		String url = name.startsWith("http") ? name
				: Constants.BASE_URL + (Constants.TEAM_ROLE.equals(role) ? "images/team/" : "images/player/") + name;
		// The image is cached in memory and on file with no target width, and the role's picture
		// shows if loading fails.
		new AQuery(context).id(imageView).image(url, true, true, 0, placeholder);
	}

	// ---------------------------------------------------------------------------------------------------------

	public static void showProgressDialog(Context context, String msg) {
		// The old dialog is closed before the new one is shown, so the field never loses track of
		// one that is still showing.
		cancelProgressDialog();
		try {
			// Indeterminate and cancelable. If show throws, for example because the context's
			// window is gone, the error is only logged and the field stays null.
			progressDialog = ProgressDialog.show(context, null, msg, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancelProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The field is cleared even when dismiss throws, so the next show starts fresh.
		progressDialog = null;
	}

	// ---------------------------------------------------------------------------------------------------------

	/**
	 * 1 for Wi-Fi, 0 for mobile data, -1 for no connection.
	 */
	public static int getConnectionType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Network types other than Wi-Fi and mobile count as no connection. Both isWIFI and is3G
		// then return false.
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : -1;
	}

	public static boolean is3G(Context context) {
		return getConnectionType(context) == 0;
	}

	public static boolean isWIFI(Context context) {
		return getConnectionType(context) == 1;
	}

	/**
	 * Synchronous HTTP call. isGet false POSTs params as a form body, true GETs with params as the
	 * query string; isGzip gunzips the reply. Returns the body, or null on any error.
	 */
	public static String getConnResponse(String url, String params, boolean isGet, boolean isGzip) {
		HttpURLConnection conn = null;
		try {
			// params must already be encoded, e.g. "a=1&b=2". They are joined with "&" when the
			// URL already has a query.
			if (isGet && params != null) {
				url += (url.contains("?") ? "&" : "?") + params;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each limit is 30 s. The read limit applies to each read, not to the whole body.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (!isGet) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				// With null params, an empty body is POSTed.
				os.write((params == null ? "" : params).getBytes("UTF-8"));
				os.close();
			}
			// Any status of 400 or more returns null without reading the body.
			if (conn.getResponseCode() >= 400) {
				return null;
			}
			// isGzip must match the reply. A body that is not gzip makes GZIPInputStream throw,
			// which ends in null.
			InputStream is = isGzip ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			is.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// This runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// ---------------------------------------------------------------------------------------------------------

	public static boolean isNumeric(String str) {
		// The value is trimmed, then ASCII digits only. " 42 " passes, while "", "-1" and "1.5"
		// fail.
		return str != null && str.trim().matches("[0-9]+");
	}

	/**
	 * Sends one activity record (e.g. "NewClip", "Play", videoId) to the server in the background.
	 */
	public static void doLogActivityTask(final Context context, final String activityCode, final String action, final String id) {
		// Fire and forget: the reply is ignored and failures are not reported.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return HTTPRequestHelper.postService(context, "LogActivity", "activityCode", activityCode, "action",
						action, "id", id);
			}
		}.execute();
	}

	// ---------------------------------------------------------------------------------------------------------

	/**
	 * Minutes before kick-off of the fixture's reminder in Constants.REMINDERBPLMAP, e.g. "15",
	 * which the remind buttons show followed by "mins"; null when the fixture has none.
	 */
	public static String getBPLRemindperiod(FixtureVO fixtureVO) {
		// fixtureVO must not be null. Only its match id is used as the map key.
		BPLReminderVO reminderVO = Constants.REMINDERBPLMAP.get(fixtureVO.getMatchID());
		if (reminderVO == null) {
			return null;
		}
		return String.valueOf(new DateProcess().getRemindPeriod(reminderVO.getRemindTime(), reminderVO.getStartTime()));
	}

	/**
	 * Opens the reminder popup on the anchor: a wheel of periods before kick-off, on the stored
	 * one if the fixture has a reminder. Done keeps the chosen period as the fixture's only row in
	 * tb_remind_bpl and in Constants.REMINDERBPLMAP (by match id, with the row's id), Delete
	 * removes both, and the button then shows the period or its plain look.
	 */
	public static void showReminderQuickAction(final Context context, final FixtureVO fixtureVO, final Button button, View anchor) {
		// Minutes, in wheel order. The index of the chosen item selects the period.
		final int[] periods = { 10, 15, 30, 45, 60 };
		final QuickAction quickAction = new QuickAction(context, true, QuickAction.REMINDER);
		View view = View.inflate(context, MainLoading.isTablet ? R.layout.remindme : R.layout.remindme_small, null);
		final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view);

		List<String> items = new ArrayList<String>();
		String period = getBPLRemindperiod(fixtureVO);
		// Index 1 (15 mins) is used when there is no reminder or the stored period is not on the
		// wheel, e.g. 20.
		int current = 1;
		for (int i = 0; i < periods.length; i++) {
			items.add(periods[i] + " " + context.getString(R.string.mins));
			if (String.valueOf(periods[i]).equals(period)) {
				current = i;
			}
		}
		wheelView.setViewAdapter(new RemindMeAdpater(context, items));
		wheelView.setVisibleItems(3);
		wheelView.setCurrentItem(current);
		wheelView.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.dismiss();
				// Cancel returns before touching the table or the map.
				if (v.getId() == R.id.btn_cancle) {
					return;
				}
				String matchId = fixtureVO.getMatchID();
				// String literals are interned, so every block that locks on "VS_DB" shares this
				// one lock.
				synchronized ("VS_DB") {
					SQLiteDatabase db = DatabaseHelper.open(context);
					// Done and Delete both first remove every row for this match. After Done,
					// exactly one row is left.
					for (BPLReminderVO r : DatabaseHelper.getBPLRemind(db)) {
						if (matchId.equals(r.getMatchId())) {
							DatabaseHelper.deleteBPLRemindById(db, r.getId());
						}
					}
					Constants.REMINDERBPLMAP.remove(matchId);
					if (v.getId() == R.id.btn_done) {
						// The remind time is the start time minus the period. A 20:00:00.000 start
						// with 15 mins gives 19:45:00.000.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
						// getMatchRealDate must not be null, since its time is read below.
						Date startTime = fixtureVO.getMatchRealDate();
						BPLReminderVO reminderVO = new BPLReminderVO();
						reminderVO.setMatchId(matchId);
						reminderVO.setStartTime(format.format(startTime));
						reminderVO.setRemindTime(format.format(new Date(startTime.getTime()
								- periods[wheelView.getCurrentItem()] * 60 * 1000L)));
						reminderVO.setHomeTeamId(fixtureVO.getHomeTeam().getTeamId());
						reminderVO.setHomeTeamName(fixtureVO.getHomeTeam().getFullName());
						reminderVO.setHomeTeamIcon(fixtureVO.getHomeTeam().getTeamIcon());
						reminderVO.setGuestTeamId(fixtureVO.getAwayTeam().getTeamId());
						reminderVO.setGuestTeamName(fixtureVO.getAwayTeam().getFullName());
						reminderVO.setGuestTeamIcon(fixtureVO.getAwayTeam().getTeamIcon());
						DatabaseHelper.insertBPLRemind(db, reminderVO);
						// Read back for the id the table gave it, which deleting needs.
						for (BPLReminderVO r : DatabaseHelper.getBPLRemind(db)) {
							if (matchId.equals(r.getMatchId())) {
								Constants.REMINDERBPLMAP.put(matchId, r);
							}
						}
					}
				}
				// The same look the fixture lists give the button
				if (Constants.REMINDERBPLMAP.containsKey(matchId)) {
					// On tablets the text fits on one line. On phones "mins" goes on a second
					// line.
					button.setText(getBPLRemindperiod(fixtureVO) + (MainLoading.isTablet ? " mins" : " \nmins"));
					button.setBackgroundResource(R.drawable.remind_btn_left);
					button.setTextSize(10);
					button.setTextColor(context.getResources().getColor(R.color.white));
					button.setPadding(DeviceUtil.dip2px(context, 20), 0, 0, 0);
				} else {
					button.setText("");
					button.setBackgroundResource(R.drawable.remind_btn);
				}
			}
		};
		view.findViewById(R.id.btn_cancle).setOnClickListener(listener);
		view.findViewById(R.id.btn_done).setOnClickListener(listener);
		Button btnDelete = (Button) view.findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(listener);
		// Delete is offered only when the fixture already had a reminder when the popup opened.
		btnDelete.setVisibility(period != null ? View.VISIBLE : View.GONE);

		quickAction.addView(view);
		quickAction.show(anchor);
	}
}
