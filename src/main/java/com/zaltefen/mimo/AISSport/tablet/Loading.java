/*
 * Splash activity that picks a verification dialog from the network type. Once the dialog reports
 * success, it runs a chain of background tasks: service login, sync of base data into SQLite, and
 * a live fixture update, then either the first-launch tour or a jump to the main AIS activity. Two
 * handlers carry the steps: mHandler takes dialog results and swaps dialogs, and timerHandler
 * takes timer and loading messages and can finish the activity. showLoadingUI(true) starts
 * checkServiceLogin, which leads to initBaseData and initLiveFixtureData, while its own post step
 * separately runs checkVersion and then startMain. State is shared through static Constants
 * fields, the static context and the AISFootBallPref preferences file, so onCreate must have set
 * context and sharedPrefs before any task runs.
 */
package com.zaltefen.mimo.AISSport.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.listener.SkipListener;
import com.zaltefen.mimo.AISSport.object.ClientMsgVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.MenuInfoVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.StatsVO;
import com.zaltefen.mimo.AISSport.object.TableVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.object.VersionVO;
import com.zaltefen.mimo.AISSport.tablet.view.Dialog3G;
import com.zaltefen.mimo.AISSport.tablet.view.DialogOTP;
import com.zaltefen.mimo.AISSport.tablet.view.TourDialogView;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.androidquery.AQuery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Loading Controller for AISFootBall
 */
public class Loading extends Activity {
	private static final String TAG = Loading.class.getSimpleName();
	
	/**
	 * Static so the static initLiveFixtureData can reach it; set to this activity in onCreate and
	 * passed as the Context to dialogs, parsers and the database helper.
	 */
	private static Context context;
	
	/**
	 * Version codes compared with each VersionVO.getVersionCode() in initBaseData to decide which
	 * data set a version number and URL belong to.
	 */
	private static final String TAG_TEAMPLAYER_VERSION = "TeamPlayer_Version";
	private static final String TAG_FIXTURE_VERSION = "Fixtures_Version";
	private static final String TAG_STATISTICS_VERSION = "Stats_Version";
	private static final String TAG_TABLES_VERSION = "Table_Version";
	private static final String TAG_CLIENTMSG_VERSION = "ClientMessage_Version";
	
	/**
	 * Checked by showingTask; when true, its next tick sends -1 and timerHandler finishes the
	 * activity.
	 */
	private boolean canceled = false;
	
	/**
	 * Includes milliseconds and parses fixture match dates; a date string without that part fails
	 * to parse, and the fixture is then kept.
	 */
	private static SimpleDateFormat dateFormat2 = new SimpleDateFormat(
	"yyyy-MM-dd HH:mm:ss.SSS");
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * settings and sharedPrefs open the same preferences file; MODE_PRIVATE equals the 0 passed
	 * for sharedPrefs.
	 */
	private SharedPreferences settings;	
	SharedPreferences sharedPrefs;
	
	/**
	 * Read from preferences in onCreate and copied into Constants; it selects the bundled-data
	 * fallbacks in initBaseData and the tour in checkVersion.
	 */
	public static boolean isFirstTimeLaunch = true;
	/**
	 * Captured once in onCreate from the first-launch flag and passed to AIS as the isShowTeamFav
	 * extra.
	 */
	private boolean isShowTeamFav = false;
	
	/**
	 * Read by each popup's dismiss listener: true means a dismissal finishes the activity, while
	 * false lets code dismiss a dialog without closing the screen.
	 */
	private boolean isExit = true;
	private LinearLayout loadingBody;
	private ProgressBar progressBar;
	private ImageView loading_image;
	/**
	 * Set to this activity just before the tour dialog is shown.
	 */
	public static Loading loading;
	public  Dialog popupDialog;

	/**
	 * Given to the tour dialog; skipping the tour goes straight to the main screen without account
	 * setup.
	 */
	private SkipListener skipListener = new SkipListener(){
		@Override
		public void doSkip() {
			startMain(false);
		}
	};
	
	/**
	 * Receives results from the OTP and 3G dialogs, which are given this handler: 1 means the
	 * check passed, and 2 and 3 replace the current dialog with the OTP or the 3G one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Cleared first so the current dialog's dismiss listener does not finish the
				// activity.
				isExit = false;
				popupDialog.dismiss();
				// Message 2 makes timerHandler run showLoadingUI(true), which starts login and the
				// data chain.
				Message message = new Message();
				message.what = 2;
				timerHandler.sendMessage(message);
				
				// Daemon timer ticking every second from now, measured against startTime.
				// showingTask is a single TimerTask instance, and a TimerTask can be scheduled
				// only once.
				Timer showingTimer = new Timer(true);
				startTime = System.currentTimeMillis();
				showingTimer.schedule(showingTask, 0, 1000);
				
				// Shows the loading body after a two-second pause and saves session values; with
				// false it starts neither login nor the version check.
				showLoadingUI(false);
				break;
			case 2:
				// The old dialog's listener is removed before it is dismissed so it does not finish
				// the activity; set again so a user dismissal of the new dialog does finish it.
				isExit = false;
				if (popupDialog != null) {
					popupDialog.setOnDismissListener(null);
					popupDialog.dismiss();
					popupDialog = null;
				}
				isExit = true;
				popupDialog = new DialogOTP(context, mHandler);
				popupDialog.setCancelable(true);
				popupDialog.show();
				popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (isExit) {
							finish();
						}
					}
				});
				break;
			case 3:
				// Same order as case 2: the old dialog's listener is removed before it is dismissed,
				// then set so only a user dismissal of the new dialog finishes the activity.
				isExit = false;
				if (popupDialog != null) {
					popupDialog.setOnDismissListener(null);
					popupDialog.dismiss();
					popupDialog = null;
				}
				isExit = true;
				popupDialog = new Dialog3G(context, mHandler);
				popupDialog.setCancelable(true);
				popupDialog.show();
				popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (isExit) {
							finish();
						}
					}
				});
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Set when the showing timer starts; the base for elapsed time in showingTask.
	 */
	private long startTime;
	private final TimerTask showingTask = new TimerTask(){
		@Override
		public void run() {
			int doWhat = 10;
			// Uses the scheduled time rather than the current time, so a late tick still reports
			// its planned offset; with ticks at 0, 1000, 2000 ms and so on, the seventh tick gives
			// t = 6000, the first that is not under six seconds.
			long t = showingTask.scheduledExecutionTime() - startTime;
			
			if(canceled) doWhat = -1;
			else if(2 * 60 * 1000 < t) doWhat = -2; // >2 mins
			else if(6 * 1000 > t) return ;
			Message message = new Message();
			message.what = doWhat;
			timerHandler.sendMessage(message);
			// Cancelling after the one message stops all later ticks, so at most one of -1, -2 or
			// 10 is sent per timer.
			cancel();
		}
	};

	/**
	 * Runs on the main thread: -2 shows the timeout toast and finishes, -1 finishes, and 1 and 2
	 * start the full loading path. Other codes, such as 10 from showingTask, pass through with no
	 * action.
	 */
	private final Handler timerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case -2:
				Toast.makeText(Loading.this, R.string.time_out, Toast.LENGTH_LONG).show();
				finish();
				break;
			case -1:
				finish();
				break;
			case 1:
				showLoadingUI(true);
				break;
			case 2:
				showLoadingUI(true);
				
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	TextView version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		
		// When the running flag is not set, session state and the saved expiry are cleared and the
		// launch activity is started on top; this screen goes no further.
		if(!Constants.IS_RUNNING){
			Constants.OPT_NUM = "";
			Constants.OPT_CODE = "";
			Constants.CURRENT_USER_ROAL = "";
			Constants.SESSION_ID = "";
			Constants.SESSION_EXPIRY = "";
			// sharedPrefs is still null on a fresh instance, so it is opened here on the same file
			// used later.
			if(sharedPrefs == null){
				sharedPrefs = getBaseContext().getSharedPreferences("AISFootBallPref", 0);
			}	
			
			sharedPrefs.edit().putString(Constants.SESSION_EXPIRY_STR, "").commit();
			// The package's launch intent with CLEAR_TOP brings up the launcher activity and
			// removes activities above it.
			Intent i =getBaseContext().getPackageManager()
		             .getLaunchIntentForPackage(getBaseContext().getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(i);
			return;
		}
		
		version = (TextView)findViewById(R.id.version);
		version.setText(Constants.APP_VERSION_NAME);
		
		context = Loading.this;
		sharedPrefs = context.getSharedPreferences("AISFootBallPref", 0);	
		
		// The Android ID becomes the device identity that showLoadingUI saves later.
		Constants.DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
		settings = getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
		// Defaults to true when the key is absent, so a device takes the first-launch paths until
		// checkVersion writes false.
		isFirstTimeLaunch = settings.getBoolean("isFirstTimeLaunch", true);
		isShowTeamFav = isFirstTimeLaunch;
		
		Constants.IS_FIRST_TIME_LAUNCH = isFirstTimeLaunch;
		
		loadingBody = (LinearLayout) findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		loading_image = (ImageView) findViewById(R.id.loading_img);
		
		// The splash image is half the device width, and its height is width divided by rate; e.g.
		// DEVICE_WIDTH 1280 gives 640 by 320. rate is a field initialised before onCreate runs, so
		// it is already 2 here.
		int width = Constants.DEVICE_WIDTH*1/2;
		int height = (int) (width/rate);			
		
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width,height);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		loading_image.setLayoutParams(rl);
		
		AQuery aQuery = new AQuery(context);
		// A null or empty splash URL uses the bundled drawable; otherwise AQuery loads the URL,
		// with the same drawable as fallback.
		if(Constants.SPLASH_SCREEN_URL == null || "".equals(Constants.SPLASH_SCREEN_URL)){
			aQuery.id(loading_image).image(R.drawable.splash_screen);
		}else{
			aQuery.id(loading_image).image(Constants.SPLASH_SCREEN_URL,true, true, 500, R.drawable.splash_screen);
		}
		

		// getConnectionType: 1 shows the OTP dialog, 0 shows the 3G dialog, and any other value is
		// treated as no usable connection.
		int connectionType = CommonUtils.getConnectionType(Loading.this);
		if (connectionType == 1) {
			if (popupDialog != null) {
				popupDialog.dismiss();
				popupDialog = null;
			}
			popupDialog = new DialogOTP(context, mHandler);
			popupDialog.setCancelable(true);
			popupDialog.show();

			popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (isExit) {
						finish();
					}
				}
			});
		} else if (connectionType == 0) {
			if (popupDialog != null) {
				popupDialog.dismiss();
				popupDialog = null;
			}
			popupDialog = new Dialog3G(context, mHandler);
			popupDialog.setCancelable(true);
			popupDialog.show();

			popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (isExit) {
						finish();
					}
				}
			});
		} else {
			// A stored NoInternet client message is preferred; the bundled string is used when
			// none is found.
			Toast.makeText(this, 
					CommonUtils.getClientMsg(context, "NoInternet") != null?
							CommonUtils.getClientMsg(context, "NoInternet"):
							getResources().getString(R.string.network_not_available), 
					Toast.LENGTH_LONG).show();

			// Waits five seconds so the toast can be read, then sends -1 so timerHandler finishes
			// the activity; an interrupt only shortens the wait.
			Thread timer = new Thread() {
				public void run() {
					try {
						sleep(5000);
					} catch (InterruptedException e) {
					}
					Message message = new Message();
					message.what = -1;
					timerHandler.sendMessage(message);
					super.run();
				}
			};
			timer.start();
			
		}
	}
	
	/**
	 * Logs in only when no user role is set, storing the raw JSON under loginInfo and the parsed
	 * result in Constants.loginInformationVO. When a role already exists, onPostExecute relies on
	 * loginInformationVO having been set before.
	 */
	private void checkServiceLogin() {
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... args) {
				if(Constants.CURRENT_USER_ROAL == null || "".equals(Constants.CURRENT_USER_ROAL) ){
					String jsonLoginInfo = HTTPRequestHelper.postServiceLogin(context);
					SharedPreferences.Editor edit = settings.edit();
					edit.putString("loginInfo", jsonLoginInfo);
					edit.commit();
					
					Constants.loginInformationVO = HTTPResponseParser.getServerLoginInfo(context, jsonLoginInfo);
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				// The first menu marked Y sets the current menu code and competition ID; when none
				// is marked, both keep their previous values.
				List<MenuInfoVO> menuInfoVOs = Constants.loginInformationVO.getMenuInfoVO();
				if(menuInfoVOs != null){
					for (MenuInfoVO menu : menuInfoVOs) {
						if("Y".equals(menu.getIsSelected())){
							Constants.MENU_CODE = menu.getMenuCode();
							Constants.COMPETIONID = menu.getCompetitionID();
							break;
						}
					}
				}
				
				// Both data tasks start only after login, because initBaseData reads the version
				// list from the login result.
				initBaseData(isFirstTimeLaunch);		
				initLiveFixtureData();
			}
		}.execute(null, null, null);
	}


	/**
	 * Brings five server data sets into SQLite and preferences. Each set is downloaded only when
	 * its flag calls for it, and on first launch the team-player and fixture sets fall back to
	 * bundled raw resources when no download is needed.
	 */
	@SuppressWarnings("resource")
	private void initBaseData(final boolean isFirstLaunch) {

		new AsyncTask<Void, Void, String>() {

			// Decided in doInBackground; client messages are fetched on every run.
			private boolean isNeedDataServer;
			private boolean isNeedFixtureServer;
			private boolean isNeedTableServer;
			private boolean isNeedStatisticsServer;
			private boolean isNeedClientMsgServer = true;
			
			// TeamPlayer File
			private String dataVersion = null;
			private String dataVersionEx = null;
			private String dataVersionUrl = null;
			// Fixture File
			private String fixtureVersion = null;
			private String fixtureVersionEx = null;
			private String fixtureVersionUrl = null;
			// Statistics File
			private String statisticsVersion = null;
			private String statisticsVersionEx = null;
			private String statisticsVersionUrl = null;
			// Table File
			private String tableVersion = null;
			private String tableVersionEx = null;
			private String tableVersionUrl = null;
			
			// Client Message File
			private String clientMsgVersion = null;
			private String clientMsgVersionUrl = null;

			@Override
			protected String doInBackground(Void... params) {
				SQLiteDatabase db = DatabaseHelper.open(context);
				List<VersionVO> versions = Constants.loginInformationVO.getVersions();
				// Each version code fills one version and URL pair; a repeated code overwrites the
				// earlier entry, and an unknown code is ignored.
				for (VersionVO versionVO : versions) {
					if (TAG_TEAMPLAYER_VERSION.equals(versionVO.getVersionCode())) {
						dataVersion = versionVO.getVersionNumber();
						dataVersionUrl = versionVO.getVrl();
					} else if(TAG_FIXTURE_VERSION.equals(versionVO.getVersionCode())){
						fixtureVersion = versionVO.getVersionNumber();
						fixtureVersionUrl = versionVO.getVrl();
					} else if(TAG_STATISTICS_VERSION.equals(versionVO.getVersionCode())){
						statisticsVersion = versionVO.getVersionNumber();
						statisticsVersionUrl = versionVO.getVrl();
					} else if(TAG_TABLES_VERSION.equals(versionVO.getVersionCode())){
						tableVersion = versionVO.getVersionNumber();
						tableVersionUrl = versionVO.getVrl();
					} else if(TAG_CLIENTMSG_VERSION.equals(versionVO.getVersionCode())){
						clientMsgVersion = versionVO.getVersionNumber();
						clientMsgVersionUrl = versionVO.getVrl();
					}
				}
				try {
					if (isFirstLaunch) {						
						// On first launch, team-player and fixture data download unless the server
						// version equals the fixed literal, in which case the bundled copy is
						// loaded below; tables and statistics download on every first launch.
						isNeedDataServer 			= "2014-03-11 14:22:02".equals(dataVersion)? false:true;
						isNeedFixtureServer 		= "2014-03-10 09:31:17".equals(fixtureVersion)? false:true;
						isNeedTableServer 			= true;
						isNeedStatisticsServer 		= true;
					} else {
						
						dataVersionEx = sharedPrefs.getString(Constants.DATA_VERSION, "0");
						fixtureVersionEx = sharedPrefs.getString(Constants.FIXTURE_VERSION, "0");
						tableVersionEx = sharedPrefs.getString(Constants.TABLE_VERSION, "0");
						statisticsVersionEx = sharedPrefs.getString(Constants.STATISTIC_VERSION, "0");

						// Later launches download only when the server sent a version that differs
						// from the stored one, which defaults to "0". E.g. stored "0" and server
						// "A" gives true; a missing server entry gives false and keeps the current
						// rows.
						isNeedDataServer 		= (dataVersion != null)&& !dataVersionEx.equals(dataVersion)? true:false;
						isNeedFixtureServer 	= (fixtureVersion != null)&& !fixtureVersionEx.equals(fixtureVersion)? true:false;
						isNeedTableServer 		= (tableVersion != null) && !tableVersionEx.equals(tableVersion) ? true:false;
						isNeedStatisticsServer 	= (statisticsVersion != null) && !statisticsVersionEx.equals(statisticsVersion) ? true:false;		
					}

					// Only data and fixture versions are saved: here those that need no download,
					// the others after their data is stored, so a failed download is retried.
					SharedPreferences.Editor edit = sharedPrefs.edit();
					if(dataVersion != null && !isNeedDataServer) {
						edit.putString(Constants.DATA_VERSION, dataVersion);
					}
					if(fixtureVersion != null && !isNeedFixtureServer) {
						edit.putString(Constants.FIXTURE_VERSION, fixtureVersion);
					}
					edit.commit();
					
					// Old rows are deleted only when the parsed list is non-empty, so an empty
					// response leaves current data in place; the version is saved only after every
					// insert has run without throwing.
					if (isNeedDataServer) {
						String dataServerResponse = HTTPRequestHelper.getServerJsonData(dataVersionUrl);
						HTTPResponseParser.getTeamPlayerData(context, dataServerResponse);
						try {
							db.beginTransaction();
							if(Constants.PLAYER_BASE_ITEMS != null && Constants.PLAYER_BASE_ITEMS.size() > 0){
								DatabaseHelper.deleteBasePlayerData(db);
								DatabaseHelper.deleteBaseTeamData(db);
								for (PlayerVO player : Constants.PLAYER_BASE_ITEMS) {
									DatabaseHelper.insertPlayerVO(db, player);
								}
								for (TeamVO team : Constants.TEAM_BASE_ITEMS) {
									DatabaseHelper.insertTeamVO(db, team);
								}
								if(dataVersion != null) {
									edit.putString(Constants.DATA_VERSION, dataVersion).commit();
								}
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							db.endTransaction();
						}
					} else if (isFirstLaunch) {
						String dataInternalResponse = HTTPRequestHelper.getAISData(context, R.raw.data);
						HTTPResponseParser.getTeamPlayerData(context, dataInternalResponse);
						DatabaseHelper.deleteBasePlayerData(db);
						DatabaseHelper.deleteBaseTeamData(db);
						try {
							db.beginTransaction();
							for (PlayerVO player : Constants.PLAYER_BASE_ITEMS) {
								DatabaseHelper.insertPlayerVO(db, player);
							}
							for (TeamVO team : Constants.TEAM_BASE_ITEMS) {
								DatabaseHelper.insertTeamVO(db, team);
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							db.endTransaction();
						}
					}

					List<FixtureVO> fixturesList;
					if (isNeedFixtureServer) {
						String fileServerJsonData = HTTPRequestHelper.getServerJsonData(fixtureVersionUrl);
						fixturesList = HTTPResponseParser.getFixturesData(context, fileServerJsonData);
						try {
							db.beginTransaction();
							boolean ignoreFlag = false;
							if (fixturesList != null && fixturesList.size() > 0) {
								DatabaseHelper.deleteBaseFixtureData(db);
								for (FixtureVO fixture : fixturesList) {
									// Skip fixture if startdate < 2015-07-01
									ignoreFlag = false;
									try {
										// Dates must match dateFormat2; a parse failure is logged
										// and leaves ignoreFlag false, so the fixture is inserted.
										Date fixDate = dateFormat2.parse(fixture.getMatchDate());
										Date compareDate = dateFormat2.parse("2015-07-01 00:00:00.000");
										if (fixDate.before(compareDate)) {
											ignoreFlag = true;
										}
									} catch (Exception e) {
										Log.e("AIS", e.toString());
									}
									if (ignoreFlag) {
										Log.v("AIS>>>>", "skipped " + fixture.getMatchDate());
										continue;
									}
									DatabaseHelper.insertFixtureVO(db, fixture);
								}
								if(fixtureVersion != null) {
									edit.putString(Constants.FIXTURE_VERSION, fixtureVersion).commit();
								}
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							db.endTransaction();
						}
					} else if (isFirstLaunch) {
						try {
							String internalFixture = HTTPRequestHelper.getAISData(context, R.raw.fixtures);
							fixturesList = HTTPResponseParser.getFixturesData(context, internalFixture);
							db.beginTransaction();
							DatabaseHelper.deleteBaseFixtureData(db);
							for (FixtureVO fixture : fixturesList) {
								 DatabaseHelper.insertFixtureVO(db, fixture);
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							db.endTransaction();
						}

					}
					
					// Table and statistics rows are replaced only on a non-empty response, as
					// above; their versions are not written in this task.
					if (isNeedTableServer) {
						String tableServerResponse = HTTPRequestHelper.getServerJsonData(tableVersionUrl);
						List<TableVO> tableInfoData = HTTPResponseParser.getTableInfoData(tableServerResponse);
						try {
							db.beginTransaction();
							if (tableInfoData != null && tableInfoData.size() > 0) {
								DatabaseHelper.deleteBaseTableData(db);
								for (TableVO table : tableInfoData) {
									DatabaseHelper.insertTableVO(db, table);
								}
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							db.endTransaction();
						}
						
					}
					
					if (isNeedStatisticsServer) {
						String statisticsServerResponse = HTTPRequestHelper
								.getServerJsonData(statisticsVersionUrl);
						List<StatsVO> playerStats = HTTPResponseParser
								.parseStatsData(statisticsServerResponse);
						
						try {
							db.beginTransaction();
							if (playerStats != null && playerStats.size() > 0) {
								DatabaseHelper.deleteBaseStatsData(db);
								for (StatsVO statsVO : playerStats) {
									DatabaseHelper.insertStatsVO(db, statsVO);
								}
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							db.endTransaction();
						}
					}

					// Each message is stored twice, keyed by its code plus _TH and plus _EN; e.g.
					// code NoInternet gives NoInternet_TH and NoInternet_EN.
					if(isNeedClientMsgServer) {
						String clientMsgServerResponse = HTTPRequestHelper.getServerJsonData(clientMsgVersionUrl);
						List<ClientMsgVO> listMsg = HTTPResponseParser
								.parseClientMsgData(clientMsgServerResponse);
						if(listMsg != null && listMsg.size()>0){
							try {
								for (ClientMsgVO clientMsgVO : listMsg) {
									edit.putString(clientMsgVO.getMsgCode()+"_TH", clientMsgVO.getMsgTH()).commit();
									edit.putString(clientMsgVO.getMsgCode()+"_EN", clientMsgVO.getMsgEN()).commit();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute(null, null, null);
	
	}
	


	/**
	 * Joins the stream's lines with no separators, so "a\nb" becomes "ab".
	 */
	String inputStream2String (InputStream is) throws IOException { 
		BufferedReader in = new BufferedReader(new InputStreamReader(is)); 
		StringBuffer buffer = new StringBuffer(); 
		String line = ""; 
		
		while ((line = in.readLine()) != null) { 
			buffer.append(line); 
		} 
		
		return buffer.toString(); 
	}

	/**
	 * Static, and it uses the static context, so onCreate must have run first. Each fixture in the
	 * carousel response is applied with updateFixtureVO inside one transaction, which is rolled
	 * back if any update throws.
	 */
	public static void initLiveFixtureData() {		
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... args) {
				
				String fixtureResponse = HTTPRequestHelper.getPageFixtureData(context);
				Constants.carouselInfoVO = HTTPResponseParser.getCarouselInfoVO(fixtureResponse);
				
				List<FixtureVO> fixtures = Constants.carouselInfoVO.getFixtures();

				SQLiteDatabase db = DatabaseHelper.open(context);
				try {
					db.beginTransaction();
					for (FixtureVO fixtureVO : fixtures) {
						DatabaseHelper.updateFixtureVO(db, fixtureVO);
					}
					
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
				
				return null;
			}
	
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		}.execute(null, null, null);
	}

	/*
	 * intro
	 */
	private void showLoadingUI(final boolean isFinished){
		// With isFinished true, it starts checkServiceLogin and skips the pause; with false, it
		// pauses two seconds. Both show the loading body and save token, session and device
		// values, and only true runs checkVersion afterwards.
		new AsyncTask<Void, Integer, String>() {
			@Override 
	          protected void onPreExecute() {
	              super.onPreExecute();
	              
	          }
			
			protected String doInBackground(Void... params) {
				int update = 0;
				try {
					if(isFinished) {
						checkServiceLogin();
					}
					// update is 0, so the finished path does not wait.
					TimeUnit.SECONDS.sleep(isFinished ? update : 2);
					// publishProgress hands off to onProgressUpdate on the main thread, where the
					// view may be changed.
					publishProgress(0);

					// save settings for later
					SharedPreferences.Editor edit = sharedPrefs.edit();
					edit.putString("TOKEN", Constants.TOKEN);
					edit.putString("SESSION_ID", Constants.SESSION_ID);
					edit.putString("DEVICE_ID", Constants.DEVICE_ID);
					edit.putString("DEVICE_TYPE", Constants.DEVICE_TYPE);
					edit.putString("DEVICE_MODEL", Constants.DEVICE_MODEL);
					edit.commit();
					
				} catch (InterruptedException e) {
					Log.e(TAG, TAG, e);
				}
				return null;
			}
			
			@Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                loadingBody.setVisibility(View.VISIBLE);
            }
			
			@Override 
	          protected void onPostExecute(String param) {
	              super.onPostExecute(param);
	              if (isFinished) {
	              	checkVersion(isFirstTimeLaunch);
	              }
	          }
		}.execute(null, null, null);
	}
	
	/*
	 * check Tour
	 */
	private void checkVersion(final boolean isFirstTimeLaunch) {
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... args) {
				return "";
			}

			@Override
			protected void onPostExecute(String response) {
				// 4 is View.INVISIBLE, so the body is hidden but keeps its space in the layout.
				loadingBody.setVisibility(4);
				// On first launch the tour is shown, and its skip listener calls startMain; the
				// flag is written false at once so the next start goes straight to the main
				// screen.
				if (isFirstTimeLaunch) {
					
					loading = Loading.this;
					TourDialogView td = new TourDialogView(context, skipListener, true);
					td.showDialog();

					SharedPreferences.Editor edit = settings.edit();
					edit.putBoolean("isFirstTimeLaunch", false);
					edit.commit();
				} else {
					startMain(false);
				}
			}
		}.execute(null, null, null);
	}	

	/**
	 * Opens AIS with the two flags as extras, then finishes this screen so Back does not return to
	 * it.
	 */
	public void startMain(boolean showAcctSetup) {
		Intent intent = new Intent();
		
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		Log.d(TAG, "width="+width+",height="+height);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen diagonal in inches is for logging only: e.g. 1280 px and 800 px at 160 dpi
		// give 8 and 5 inches, so sqrt(64 + 25) ≈ 9.43.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);

		Log.d(TAG, "Screen inches : " + screenInches);
		intent.setClass(Loading.this, AIS.class);
		intent.putExtra("showAcctSetup", showAcctSetup);
		intent.putExtra("isShowTeamFav", isShowTeamFav);

		startActivity(intent);
		overridePendingTransition(R.anim.dync_in_from_right,
				R.anim.dync_out_to_left);
		finish();
	}
	/**
	 * Divides the splash image width to get its height in onCreate.
	 */
	private double rate = 2;
}
