/*
 * Runs the splash screen, which holds app start-up behind a network check, a login dialog and a
 * refresh of locally cached football data before it opens the main phone screen. onCreate picks a
 * DialogOTP or Dialog3G by connection type, or closes after 5 seconds when there is no network.
 * The dialog reports back through mHandler, which starts the showing timer and, through
 * timerHandler, showLoadingUI. That chain runs checkServiceLogin, which then starts initBaseData
 * and initLiveFixtureData, and then checkVersion, which shows a first-launch tour or calls
 * startMain. State is shared through static Constants fields, the AISFootBallPref preferences and
 * the SQLite database.
 */
package com.zaltefen.mimo.AISSport.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.Window;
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
import com.zaltefen.mimo.AISSport.phone.view.TourDialogViewPhone;
import com.zaltefen.mimo.AISSport.tablet.view.Dialog3G;
import com.zaltefen.mimo.AISSport.tablet.view.DialogOTP;
import com.zaltefen.mimo.AISSport.util.CommonUtils;
import com.zaltefen.mimo.AISSport.util.Constants;
import com.zaltefen.mimo.AISSport.util.HTTPRequestHelper;
import com.zaltefen.mimo.AISSport.util.HTTPResponseParser;
import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class LoadingPhone extends Activity{
	private static final String TAG = LoadingPhone.class.getSimpleName();
	private LinearLayout loadingBody;
	private ImageView loading_image;
	private ProgressBar progressBar;
	/**
	 * Set in onCreate before any dialog or task can use it; it is static so that the static
	 * initLiveFixtureData can open the database and make requests with it.
	 */
	private static Context context;
	/**
	 * Daemon timer created in mHandler case 1; it runs showingTask and getAuthorizationTask, and
	 * onStop cancels it.
	 */
	private Timer showingTimer;
	private final TimerTask showingTask = new TimerTask() {
		public void run() {
			// Planned tick time minus startTime; with a 1000 ms period from delay 0, the seventh
			// tick gives about 6000.
			final long sheduled = showingTask.scheduledExecutionTime()-startTime;
			int WHAT;
			// Checks run in this order: canceled posts -1 (finish); past 120000 ms posts -2
			// (time-out toast and finish); from 6000 ms on, once isAuthorizationUpdated is set,
			// posts 10, which timerHandler ignores but which still ends polling. Any other tick
			// returns and waits for the next one.
			if(canceled){
				WHAT = -1;
			}else if(120000 < sheduled){
				WHAT = -2;
				
			} else if((6000 <= sheduled) && isAuthorizationUpdated) {
				WHAT = 10;
			}else {
				return;
			}
			
			final Message msg = new Message();
			msg.what = WHAT;
			timerHandler.sendMessage(msg);
			// After one message is posted the task stops itself, so each run yields at most one
			// message.
			this.cancel();
			
		}
	};
	/**
	 * Set in mHandler just before the task is scheduled; sheduled is measured against it.
	 */
	private long startTime;
	private boolean canceled = false;
	
	/**
	 * Runs on the main thread: 1 and 2 start the finishing loading run, -1 closes the screen, and
	 * -2 shows the time-out toast first; 10 and other codes do nothing here.
	 */
	private final Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1: {
				showLoadingUI(true);
				break;
			}
			case 2: {
				showLoadingUI(true);
				break;
			}
			case -1:
				finish();
				break;
			case -2:
				Toast.makeText(LoadingPhone.this, R.string.time_out, Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
	/**
	 * Static and used from a background task; it parses dates with milliseconds such as 2015-07-01
	 * 00:00:00.000, and a date without the .SSS part fails to parse.
	 */
	private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	/**
	 * Read in onCreate from the isFirstTimeLaunch preference, true when absent; checkVersion
	 * writes false to that preference when the tour opens.
	 */
	public static boolean isFirstTimeLaunch = true;
	private SharedPreferences settings;
	SharedPreferences sharedPrefs;
	/**
	 * Set to the running activity by checkVersion just before the first-launch tour opens.
	 */
	public static LoadingPhone loading ;
	
	/**
	 * Copied from the first-launch flag and passed to AISPhone as the isShowTeamFav extra.
	 */
	private boolean isShowTeamFav = false;
	
	TextView version;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.loading);
		
		//Check if another activity exist or not
		if(!Constants.IS_RUNNING){
			// When IS_RUNNING is false, the session constants and the stored session expiry are
			// cleared, the app's launch activity is started again with CLEAR_TOP, and this screen
			// ends without running the rest of onCreate.
			Constants.OPT_NUM = "";
			Constants.OPT_CODE = "";
			Constants.CURRENT_USER_ROAL = "";
			Constants.SESSION_ID = "";
			Constants.SESSION_EXPIRY = "";
			if (sharedPrefs == null)sharedPrefs = getBaseContext().getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
			sharedPrefs.edit().putString(Constants.SESSION_EXPIRY_STR, "").commit();
			
			Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();		
			startActivity(i);
			return;
		}
		version = (TextView) findViewById(R.id.version);
        version.setText(Constants.APP_VERSION_NAME);
		context=this;
		sharedPrefs  = context.getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
		
		// Saved as DEVICE_ID in the preferences by showLoadingUI.
		Constants.DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		settings = getSharedPreferences("AISFootBallPref", Context.MODE_PRIVATE);
		isFirstTimeLaunch = settings.getBoolean("isFirstTimeLaunch", true);
		
		isShowTeamFav = isFirstTimeLaunch;
		
		Constants.IS_FIRST_TIME_LAUNCH = isFirstTimeLaunch;
		 
		loadingBody = (LinearLayout) findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		loading_image = (ImageView) findViewById(R.id.loading_img);		
		
		// Set image size
		int width = Constants.DEVICE_WIDTH;
		
		// rate is 2, so the splash image keeps a 2:1 shape: a DEVICE_WIDTH of 1080 gives a height
		// of 540. The field is declared lower down but is set when the instance is built, before
		// onCreate runs.
		int height = (int)(width / rate);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		loading_image.setLayoutParams(rl);
		
		AQuery aQuery = new AQuery(context);
		// With no SPLASH_SCREEN_URL the bundled splash drawable is shown; otherwise the URL is
		// loaded with that drawable as fallback.
		if (Constants.SPLASH_SCREEN_URL == null || "".equals(Constants.SPLASH_SCREEN_URL)) {
			aQuery.id(loading_image).image(R.drawable.splash_screen);
		} else {
			aQuery.id(loading_image).image(Constants.SPLASH_SCREEN_URL, true, true, 500, R.drawable.splash_screen);
		}

		
		// Connection type 1 opens DialogOTP, 0 opens Dialog3G, and any other value is treated as
		// no network.
		int connectionType = CommonUtils.getConnectionType(this);
		if (connectionType == 1) {
			// Any earlier dialog is dismissed first, so popupDialog holds only one popup.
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
					// isExit is still true when the user cancels the dialog, and then the screen
					// closes; mHandler sets it false before it dismisses a dialog itself, so a
					// dialog accepted or replaced in code does not end the activity. The flag is
					// reset to true either way.
					if (isExit) {
						finish();
					}
					isExit = true;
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
					isExit = true;
				}
			});
			
		} else {
			/**
			 * No Network
			 */
			Toast.makeText(this, 
					CommonUtils.getClientMsg(context, "NoInternet") != null ? CommonUtils.getClientMsg(context, "NoInternet")
							: getResources().getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
			
			// Waits 5 seconds so the toast can be read, then posts -1 so that timerHandler
			// finishes the screen on the main thread.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
					final Message msg = new Message();
					msg.what = -1;
					timerHandler.sendMessage(msg);
				};
			}.start();
		}
		
	}
	private double rate = 2;
	
	/**
	 * Logs in only when no user role is known, keeping the raw response in the loginInfo
	 * preference and the parsed result in Constants.loginInformationVO; if a role is already set,
	 * the loginInformationVO already held is used.
	 */
	private void checkServiceLogin() {
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				if (Constants.CURRENT_USER_ROAL==null || "".equals(Constants.CURRENT_USER_ROAL)) {
					String response = HTTPRequestHelper.postServiceLogin(context);
					Editor editor = settings.edit();
					editor.putString("loginInfo", response);
					editor.commit();
					Constants.loginInformationVO = HTTPResponseParser.getServerLoginInfo(context, response);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The first menu marked Y gives the menu code and competition id; later menus are
				// not checked, and with no Y menu both keep their earlier values.
				List<MenuInfoVO> menues = Constants.loginInformationVO.getMenuInfoVO();
				if (menues != null) {
					for (MenuInfoVO menuInfoVO : menues) {
						if ("Y".equals(menuInfoVO.getIsSelected())) {
							Constants.MENU_CODE = menuInfoVO.getMenuCode();
							Constants.COMPETIONID = menuInfoVO.getCompetitionID();
							break;
						}
					}
				}
				
				// Both loads are queued here one after the other; on Android 3.0 and later,
				// AsyncTask.execute runs tasks one at a time in order, so live results are applied
				// after the base fixtures are written.
				initBaseData(isFirstTimeLaunch);
				initLiveFixtureData();
			}
			
		};
		asyncTask.execute(null, null, null);
	}
	
	/**
	 * Refreshes the cached team, player, fixture, table and statistics data and the client
	 * messages, each in its own transaction, using the version list from the login response.
	 */
	private void initBaseData(final boolean isFirstLaunch){
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				
				
				// Client messages are fetched on every run; the other four flags are set below.
				boolean isNeedDataServer = false, isNeedFixtureServer = false, isNeedTableServer = false, isNeedStatisticsServer = false, isNeedClientMsgServer = true;
				
				SQLiteDatabase db = DatabaseHelper.open(context);
				
				List<VersionVO> versions = Constants.loginInformationVO.getVersions();
				String serverDataVersion = null, serverFixtureVersion = null, serverTableVersion = null, serverStatisticsVersion = null
						, dataUrl = null, fixtureUrl = null, tableUrl = null, statsUrl = null, msgUrl = null;
				
				// Each known version code supplies a version number and a download URL; codes not
				// listed are ignored, and a missing code leaves its URL null.
				for (VersionVO v : versions) {
					if ("TeamPlayer_Version".equals(v.getVersionCode())) {
						serverDataVersion = (v.getVersionNumber());
						dataUrl = v.getVrl();
					} else if ("Fixtures_Version".equals(v.getVersionCode())) {
						serverFixtureVersion = (v.getVersionNumber());
						fixtureUrl = v.getVrl();
					} else if ("Stats_Version".equals(v.getVersionCode())) {
						serverStatisticsVersion = (v.getVersionNumber());
						statsUrl = v.getVrl();
					} else if ("Table_Version".equals(v.getVersionCode())) {
						serverTableVersion = (v.getVersionNumber());
						tableUrl = v.getVrl();
					} else if ("ClientMessage_Version".equals(v.getVersionCode())) {
						v.getVersionNumber();
						msgUrl = v.getVrl();
					}
				}
				try{
				// On first launch the bundled team and fixture files are used unless the server
				// version differs from the one they match; tables and statistics are always
				// downloaded.
				if(isFirstLaunch) {
					// compare against the versions bundled in the raw resources
					if ("2014-03-11 14:22:02".equals(serverDataVersion)) {
						isNeedDataServer = false;
					} else {
						isNeedDataServer = true;
					}
					if ("2014-03-10 09:31:17".equals(serverFixtureVersion)) {
						isNeedFixtureServer = false;
					} else {
						isNeedFixtureServer = true;
					}
					isNeedTableServer = true;
					isNeedStatisticsServer = true;
				} else {
					// Stored versions default to 0, so a missing entry counts as outdated, e.g.
					// stored 0 against any server value triggers a download; a null server version
					// never does.
					String dataVersion = sharedPrefs.getString(Constants.DATA_VERSION, "0");
					String fixtureVersion = sharedPrefs.getString(Constants.FIXTURE_VERSION, "0");
					String tableVersion = sharedPrefs.getString(Constants.TABLE_VERSION, "0");
					String statisticsVersion = sharedPrefs.getString(Constants.STATISTIC_VERSION, "0");
					
					if(serverDataVersion != null && !dataVersion.equals(serverDataVersion)) {
						isNeedDataServer = true;
					}
					if(serverFixtureVersion != null && !fixtureVersion.equals(serverFixtureVersion)) {
						isNeedFixtureServer = true;
					}
					
					if(serverTableVersion != null && !tableVersion.equals(serverTableVersion)) {
						isNeedTableServer = true;
					}
					
					if(serverStatisticsVersion != null && !statisticsVersion.equals(serverStatisticsVersion)) {
						isNeedStatisticsServer = true;
					}
				}

				SharedPreferences.Editor editor = sharedPrefs.edit();
				
					// Versions that need no download are stored here, the others after their data is stored.
					if (serverDataVersion != null && !isNeedDataServer) {
						editor.putString(Constants.DATA_VERSION, serverDataVersion);
					}
					if (serverFixtureVersion != null && !isNeedFixtureServer) {
						editor.putString(Constants.FIXTURE_VERSION, serverFixtureVersion);
					}
				
				editor.commit();
				
					// The parsed players and teams are read back from Constants.PLAYER_BASE_ITEMS
					// and TEAM_BASE_ITEMS.
					if(isNeedDataServer) {
						String response = HTTPRequestHelper.getServerJsonData(dataUrl);
						//Team data & Player Data 
						HTTPResponseParser.getTeamPlayerData(context, response);
						
						try{
							db.beginTransaction();
							// An empty or missing player list keeps the old rows and the old
							// DATA_VERSION, so the next start tries again.
							if(Constants.PLAYER_BASE_ITEMS != null && Constants.PLAYER_BASE_ITEMS.size() > 0) {
								//delete data first
								DatabaseHelper.deleteBasePlayerData(db);
								DatabaseHelper.deleteBaseTeamData(db);
								
								//insert new data
								for (PlayerVO playerVO : Constants.PLAYER_BASE_ITEMS) {
									DatabaseHelper.insertPlayerVO(db, playerVO);
								}
								
								//insert team data
								for (TeamVO teamVO : Constants.TEAM_BASE_ITEMS) {
									DatabaseHelper.insertTeamVO(db, teamVO);
								}
								if(serverDataVersion != null) {
									// Saved only after every insert succeeded, so a failed insert
									// leaves the old version and the download repeats on the next
									// start.
									editor.putString(Constants.DATA_VERSION, serverDataVersion).commit();
								}
							}

							db.setTransactionSuccessful();
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							db.endTransaction();
						}
					} else if(isFirstLaunch) {
						// Without a newer server version, the first launch fills the tables from
						// the bundled raw data file.
						String response = HTTPRequestHelper.getAISData(context, R.raw.data);
						//Team data & Player Data 
						HTTPResponseParser.getTeamPlayerData(context, response);
						
						//delete data first
						DatabaseHelper.deleteBasePlayerData(db);
						DatabaseHelper.deleteBaseTeamData(db);
						
						// The deletes above run outside this transaction, so a failed insert does
						// not bring the removed rows back.
						try{
							db.beginTransaction();
							
							//insert player data
							for (PlayerVO playerVO : Constants.PLAYER_BASE_ITEMS) {
								DatabaseHelper.insertPlayerVO(db, playerVO);
							}
							
							//insert team data
							for (TeamVO teamVO : Constants.TEAM_BASE_ITEMS) {
								DatabaseHelper.insertTeamVO(db, teamVO);
							}
							
							db.setTransactionSuccessful();
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
				}
				
				//Fixture
				if(isNeedFixtureServer) {
					// Download and parse sit outside the inner try; an exception there goes to the
					// outer catch and skips the table, statistics and message stages.
					String response = HTTPRequestHelper.getServerJsonData(fixtureUrl);
					//Fixture data
					List<FixtureVO> fixtures = HTTPResponseParser.getFixturesData(context, response);
					try{
						db.beginTransaction();
						
						if (fixtures != null && fixtures.size() > 0) {
							//delete data 
							DatabaseHelper.deleteBaseFixtureData(db);
							
							//insert new data, skipping matches before the season start
							for (FixtureVO fixtureVO : fixtures) {
								// A fixture before 2015-07-01 00:00:00.000 is skipped: 2015-06-30
								// 20:00:00.000 is dropped and 2015-08-08 15:00:00.000 is kept. A
								// date that fails to parse is logged and the fixture is stored
								// anyway.
								boolean skipStore=false;
								try {
									Date matchesDate=dateFormat2.parse(fixtureVO.getMatchDate());
									Date startDate = dateFormat2.parse("2015-07-01 00:00:00.000");
									if(matchesDate.before(startDate)) {
										skipStore=true;
									}
								} catch (Exception e) {
									Log.e("AIS",e.toString());
								}
								if(skipStore) {
									Log.v("AIS>>>>","skipped "+fixtureVO.getMatchDate());
									continue;
								}
								DatabaseHelper.insertFixtureVO(db, fixtureVO);
							}
							// As with team data, the version is saved only after a non-empty list
							// was written.
							if(serverFixtureVersion != null) {
								editor.putString(Constants.FIXTURE_VERSION, serverFixtureVersion).commit();
							}
						}

						db.setTransactionSuccessful();
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
				} else if(isFirstLaunch) {
				
						try{
							// Bundled fixtures are written without the season-start filter, and
							// their delete also runs before the transaction begins.
							String response = HTTPRequestHelper.getAISData(context, R.raw.fixtures);
							//Fixture data
							List<FixtureVO> fixtures = HTTPResponseParser.getFixturesData(context, response);
							
							//delete data first
							DatabaseHelper.deleteBaseFixtureData(db);
							
							db.beginTransaction();
							
							//insert new data
							for (FixtureVO fixtureVO : fixtures) {
								DatabaseHelper.insertFixtureVO(db, fixtureVO);
							}

							db.setTransactionSuccessful();
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							db.endTransaction();
						}
					
				}
				
				//Table
				if(isNeedTableServer) {
					// Tables and statistics replace the old rows only when the parsed list is
					// non-empty; this method stores no version for them.
					String response = HTTPRequestHelper.getServerJsonData(tableUrl);
					List<TableVO> tables = HTTPResponseParser.getTableInfoData(response);
					try{
						db.beginTransaction();
						
						//delete data first
						if (tables != null && tables.size() > 0) {
							DatabaseHelper.deleteBaseTableData(db);
							
							//insert new data
							for (TableVO tableVO : tables) {
								DatabaseHelper.insertTableVO(db, tableVO);
							}
						}
						db.setTransactionSuccessful();
						
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
				}
				
				//Statistics
				if(isNeedStatisticsServer) {
					String response = HTTPRequestHelper.getServerJsonData(statsUrl);
					List<StatsVO> statsList = HTTPResponseParser.parseStatsData(response);
					try{
						db.beginTransaction();
						
						//delete data first
						if (statsList != null && statsList.size() > 0) {
							DatabaseHelper.deleteBaseStatsData(db);
							
							//insert new data
							for (StatsVO statsVO : statsList) {
								DatabaseHelper.insertStatsVO(db, statsVO);
							}
						}
						db.setTransactionSuccessful();
						
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
				}
				
				if (isNeedClientMsgServer) {
					String response = HTTPRequestHelper.getServerJsonData(msgUrl);
					Log.d(TAG, "Get Server Message response = " + response);
					List<ClientMsgVO> clientMSGs = HTTPResponseParser.parseClientMsgData(response);
					if (clientMSGs != null && clientMSGs.size() > 0) {
						for (ClientMsgVO clientMsgVO : clientMSGs) {
							// Each message is stored under its code with _TH and _EN suffixes, so
							// code 12 gives the keys 12_TH and 12_EN.
							editor.putString(String.valueOf(clientMsgVO.getMsgCode())+"_TH", clientMsgVO.getMsgTH()).commit();
							editor.putString(String.valueOf(clientMsgVO.getMsgCode())+"_EN", clientMsgVO.getMsgEN()).commit();
						}
						editor.commit();
					}
				}
				
				}catch(Exception e){
					// Any exception that a stage does not catch ends the whole refresh here, and
					// later stages are not run.
					e.printStackTrace();
				}
				
				return null;
			}
		};
		asyncTask.execute(null, null, null);
	}
	
	/**
	 * Fetches the current fixture page, keeps the parsed carousel data in Constants.carouselInfoVO
	 * and updates the stored fixtures in one transaction; a null fixture list throws inside the
	 * try, is only logged, and ends the transaction without commit.
	 */
	public static void initLiveFixtureData() {
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String response = HTTPRequestHelper.getPageFixtureData(context);
				Constants.carouselInfoVO = HTTPResponseParser.getCarouselInfoVO(response);
				List<FixtureVO> fixtures = Constants.carouselInfoVO.getFixtures();
				
				SQLiteDatabase db = DatabaseHelper.open(context);
				try{
					db.beginTransaction();
					for (FixtureVO fixtureVO : fixtures) {
						DatabaseHelper.updateFixtureVO(db, fixtureVO);
					}
					db.setTransactionSuccessful();
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					db.endTransaction();
				}
				return null;
			}
		};
		asyncTask.execute(null, null, null);
	}
	
	  
	 /**
	  * mHandler's accept path calls this twice: with false it waits 2 seconds and then shows the
	  * progress area; with true it starts checkServiceLogin without waiting and afterwards runs
	  * checkVersion. Both save the token, session and device fields.
	  */
	 private void showLoadingUI(final boolean isFinished) {
		AsyncTask<Void, Integer, String> asyncTask = new AsyncTask<Void, Integer, String>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected String doInBackground(Void... params) {
				
				try {
					if(isFinished){
						// checkServiceLogin returns as soon as its task is started, so the values
						// saved below need not include anything the login sets.
						checkServiceLogin();
						
					}
					TimeUnit.SECONDS.sleep((isFinished ? 0 : 2));
					
					// Hands over to onProgressUpdate on the main thread, the only place in this
					// task that touches loadingBody.
					publishProgress(0);
					
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString("TOKEN", Constants.TOKEN);
					editor.putString("SESSION_ID", Constants.SESSION_ID);
					editor.putString("DEVICE_ID", Constants.DEVICE_ID);
					editor.putString("DEVICE_TYPE", Constants.DEVICE_TYPE);
					editor.putString("DEVICE_MODEL", Constants.DEVICE_MODEL);
					editor.commit();
					
				} catch (InterruptedException e) {
					Log.e(TAG, TAG, e);
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				
				loadingBody.setVisibility(View.VISIBLE);

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				 if(isFinished){
					 checkVersion(isFirstTimeLaunch);
				 }
			}
		};
		asyncTask.execute(null, null, null);
	}
	
	

	/**
	 * Does no background work: onPostExecute hides the progress area and then opens the
	 * first-launch tour, whose skip listener calls startMain, or calls startMain at once. The
	 * parameter hides the static field of the same name.
	 */
	private void checkVersion(final boolean isFirstTimeLaunch) {
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
					loadingBody.setVisibility(View.INVISIBLE);
					
					if(isFirstTimeLaunch) {
						loading = LoadingPhone.this;
						TourDialogViewPhone tourDialogView = new TourDialogViewPhone(context, skipListener, true);
						tourDialogView.showDialog();

						Editor editor = settings.edit();
						// Cleared as soon as the tour opens, so the tour shows on one launch only,
						// even if it is left unfinished.
						editor.putBoolean("isFirstTimeLaunch", false);
						editor.commit();
					} else {
						startMain(false);
					}
			}
		};
		asyncTask.execute(null, null, null);
	}
	/**
	 * Given to the tour dialog; skipping opens the main screen without account setup.
	 */
	private SkipListener skipListener = new SkipListener() {
		
		@Override
		public void doSkip() {
			startMain(false);
		}
	};

	/**
	 * Start Main UI
	 */
	public void startMain (boolean showAcctSetup) {
		final Intent intent = new Intent();

		Display display = getWindowManager().getDefaultDisplay(); 
		int width  = display.getWidth();  // deprecated
		int height = display.getHeight();
		Log.d(TAG, "width=" + width+",height="+height);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes and the diagonal are only logged: 1080x1920 pixels at 440 dpi give 2.45 and 4.36
		// inches, so the diagonal is about 5.0 inches.
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y); 
		Log.d(TAG, "Screen inches : " + screenInches);
		
		intent.setClass(this, AISPhone.class);
		intent.putExtra("showAcctSetup", showAcctSetup);
		intent.putExtra("isShowTeamFav", isShowTeamFav);
		// The main activity starts before this one finishes; the transition set after both applies
		// to this switch.
		startActivity(intent);
		finish();
		
		overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops showingTask and any pending getAuthorizationTask once the screen is no longer
		// visible.
		if(showingTimer!=null) {
			showingTimer.cancel();
		}
	}
	
	/**
	 * The dialog shown at present; it is replaced each time a new one opens.
	 */
	public Dialog popupDialog;
	/**
	 * Written by getAuthorizationTask and read by showingTask, both on the timer's thread.
	 */
	protected boolean isAuthorizationUpdated;

	/**
	 * Receives results from the popups: 1 starts loading, 2 swaps in a DialogOTP and 3 swaps in a
	 * Dialog3G.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Cleared first so that the dismiss listener does not close the screen.
				isExit = false;
				popupDialog.dismiss();
				Message msg2 = new Message();
				msg2.what = 2 ;
				timerHandler.sendMessage(msg2);
				// A new daemon timer is made on each accept, and showingTask checks every 1000 ms
				// from startTime.
				showingTimer = new Timer(true);
				startTime = System.currentTimeMillis();
				showingTimer.schedule(showingTask, 0, 1000);
				// The accepted login brought the session, so the showing task stops at 6 s instead
				// of timing out while the tour is read.
				showingTimer.schedule(getAuthorizationTask, 0);
				// Runs alongside the message 2 sent above, which timerHandler turns into
				// showLoadingUI(true).
				showLoadingUI(false);
				break;
			case 2:
				// Same swap as in onCreate, but isExit is cleared so that dismissing the old
				// dialog keeps the screen open.
				isExit = false;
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
						isExit = true;
					}
				});
				break;
			case 3:
				isExit = false;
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
						isExit = true;
					}
				});
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Runs once right after the accept; it only sets the flag that lets showingTask stop.
	 */
	private final TimerTask getAuthorizationTask = new TimerTask() {
		public void run() {
			Log.d(TAG, " Loading : Request session Id");
			isAuthorizationUpdated = true;
		}
	};

	/**
	 * True means a dismissed dialog ends the screen; mHandler clears it before its own dismissals.
	 */
	private boolean isExit = true;

	/**
	 * System.exit(0) ends the whole process after finish, so the super call after it never runs.
	 */
	public void onBackPressed() {
		finish();
		System.exit(0);
		super.onBackPressed();
	}
}
