package com.zaltefen.mimo.AISSport.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLReminderVO;
import com.zaltefen.mimo.AISSport.object.CarouselInfoVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.LoginInformationVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;

/**
 * Shared settings and app-wide state. Fields the app assigns while running are not final.
 */
public class Constants {

	// ---------------------------------------------------------------------------------------------------------
	// Server

	/** Server address, a setting (system property "aissport.server"); ends with "/". */
	public static final String BASE_URL = System.getProperty("aissport.server", "http://localhost:8080/");
	public static final String ABOUT_URL = BASE_URL + "AISVerifyServer/About.aspx";
	public static final String FAQ_URL = BASE_URL + "AISVerifyServer/FAQ.aspx";
	public static final String TABLET_WC_KO_URL = BASE_URL + "AISVerifyServer/KnockOut.aspx?device=TAB";
	public static final String MOBILE_WC_KO_URL = BASE_URL + "AISVerifyServer/KnockOut.aspx?device=MOB";
	public static String SPLASH_SCREEN_URL = "";
	public static String NAV_LOGO_URL = "";

	// ---------------------------------------------------------------------------------------------------------
	// Menu / competition

	public static final String AIS_MENU_CODE = "AIS";
	public static final String WC_MENU_CODE = "WC";
	public static String MENU_CODE = "";
	public static String COMPETIONID = "";
	public static boolean KNOCK_OUT = false;
	public static long CID;

	// ---------------------------------------------------------------------------------------------------------
	// App / device

	public static int ANDROID_VERSION;
	public static int APP_VERSION_CODE;
	public static String APP_VERSION_NAME = "";
	public static String APP_VERSION_NAME_REAL = "";
	public static String DEVICE_ID = "";
	public static String DEVICE_MODEL = "";
	public static String DEVICE_TYPE = "";
	public static int DEVICE_WIDTH;
	public static int DEVICE_HEIGHT;
	public static double screenInches;

	// ---------------------------------------------------------------------------------------------------------
	// Session / login

	public static String SESSION_ID = "";
	public static String TOKEN = "";
	public static String SESSION_EXPIRY = "";
	public static String OPT_NUM = "";
	public static String OPT_CODE = "";
	public static String LAST_OPT_NUM = "";
	/**
	 * This stays empty until login sets it. AsyncTaskHelper compares it to FREE_USER_ROAL ignoring
	 * case.
	 */
	public static String CURRENT_USER_ROAL = "";
	public static String CURRENT_USER_MESSAGE = "";

	/** Login "Result" of a subscriber. */
	public static final String VALID_USER_ROAL = "VALID";
	/** Login "Result" of an unpaid user. */
	public static final String FREE_USER_ROAL = "FREE";

	// ---------------------------------------------------------------------------------------------------------
	// SharedPreferences keys

	public static final String SESSION_EXPIRY_STR = "SESSION_EXPIRY";
	public static final String LAST_OPT_NUM_STR = "LAST_OPT_NUM";
	public static final String DATA_VERSION = "DATA_VERSION";
	public static final String FIXTURE_VERSION = "FIXTURE_VERSION";
	public static final String TABLE_VERSION = "TABLE_VERSION";
	public static final String STATISTIC_VERSION = "STATISTIC_VERSION";

	// ---------------------------------------------------------------------------------------------------------
	// App state

	public static boolean IS_RUNNING = false;
	public static boolean IS_FIRST_TIME_LAUNCH = false;
	public static String CURRENT_FRAG = "";
	public static String STR_BACK_FROM_TEAMLINEUP = "";
	public static FixtureVO bPLMatchFixtureVO;
	public static CarouselInfoVO carouselInfoVO;
	public static LoginInformationVO loginInformationVO;
	public static ArrayList<PlayerVO> PLAYER_BASE_ITEMS;
	public static ArrayList<TeamVO> TEAM_BASE_ITEMS;
	/** Reminders by match id. */
	public static final Map<String, BPLReminderVO> REMINDERBPLMAP = new HashMap<String, BPLReminderVO>();

	// ---------------------------------------------------------------------------------------------------------
	// Match timing (minutes)

	/** Kick-off to final whistle, half-time and stoppage included. */
	public static final int BPL_MAX_DURATION = 120;
	public static final int HALF_TIME_DURATION = 15;
	/** Minutes before kick-off the recording reminder fires. */
	public static final int BEFORERECORDTIME = 5;

	// ---------------------------------------------------------------------------------------------------------
	// Images and tabs

	public static final String TEAM_ROLE = "team";
	public static final String PLAYER_ROLE = "player";
	public static final String MANAGER_ROLE = "manager";

	/**
	 * Video thumbnails show the same icon while loading, for an empty URI and on failure. They are
	 * cached in memory and on disc.
	 */
	public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_video_icon)
			.showImageForEmptyUri(R.drawable.default_video_icon)
			.showImageOnFail(R.drawable.default_video_icon)
			.cacheInMemory(true).cacheOnDisc(true).build();

	/** Tab order: fixtures, tables, news and videos, statistics. CommonUtils.setLanguage refills the names. */
	public static String[] TAB_NAMES = { "Fixtures", "Tables", "News & Videos", "Statistics" };
	/**
	 * Paired by index with TAB_NAMES, so both arrays keep the same order and length.
	 */
	public static final int[] TAB_ICONS = { R.drawable.icon_fixtures, R.drawable.icon_table,
			R.drawable.icon_news_videos, R.drawable.icon_statistics };

	// ---------------------------------------------------------------------------------------------------------
	// Line-up drawing

	/*
	 * Each formation row is {rows, cols, row index, col index, field position}: rows is the number of
	 * lines from the goalkeeper (row 0) to the forwards, cols the players in that line, col 0 the
	 * right flank. Field positions 1..11 are the players' "Formation" values, 1 the goalkeeper.
	 */
	public static final float[][] FORMATION_442 = {
			{ 4, 1, 0, 0, 1 },
			{ 4, 4, 1, 0, 2 },
			{ 4, 4, 1, 1, 5 },
			{ 4, 4, 1, 2, 6 },
			{ 4, 4, 1, 3, 3 },
			{ 4, 4, 2, 0, 7 },
			{ 4, 4, 2, 1, 4 },
			{ 4, 4, 2, 2, 8 },
			{ 4, 4, 2, 3, 11 },
			{ 4, 2, 3, 0, 10 },
			{ 4, 2, 3, 1, 9 }
	};
	/**
	 * 4-1-2-1-2 plus the goalkeeper makes six lines. Every row here therefore starts with 6, and
	 * the row indices run from 0 to 5.
	 */
	public static final float[][] FORMATION_41212 = {
			{ 6, 1, 0, 0, 1 },
			{ 6, 4, 1, 0, 2 },
			{ 6, 4, 1, 1, 5 },
			{ 6, 4, 1, 2, 6 },
			{ 6, 4, 1, 3, 3 },
			{ 6, 1, 2, 0, 4 },
			{ 6, 2, 3, 0, 7 },
			{ 6, 2, 3, 1, 11 },
			{ 6, 1, 4, 0, 8 },
			{ 6, 2, 5, 0, 10 },
			{ 6, 2, 5, 1, 9 }
	};
	public static final float[][] FORMATION_433 = {
			{ 4, 1, 0, 0, 1 },
			{ 4, 4, 1, 0, 2 },
			{ 4, 4, 1, 1, 5 },
			{ 4, 4, 1, 2, 6 },
			{ 4, 4, 1, 3, 3 },
			{ 4, 3, 2, 0, 7 },
			{ 4, 3, 2, 1, 4 },
			{ 4, 3, 2, 2, 8 },
			{ 4, 3, 3, 0, 10 },
			{ 4, 3, 3, 1, 9 },
			{ 4, 3, 3, 2, 11 }
	};
	public static final float[][] FORMATION_451 = {
			{ 4, 1, 0, 0, 1 },
			{ 4, 4, 1, 0, 2 },
			{ 4, 4, 1, 1, 5 },
			{ 4, 4, 1, 2, 6 },
			{ 4, 4, 1, 3, 3 },
			{ 4, 5, 2, 0, 7 },
			{ 4, 5, 2, 1, 4 },
			{ 4, 5, 2, 2, 10 },
			{ 4, 5, 2, 3, 8 },
			{ 4, 5, 2, 4, 11 },
			{ 4, 1, 3, 0, 9 }
	};
	/**
	 * Five lines: the last two hold a single player each, so each has one column at index 0.
	 */
	public static final float[][] FORMATION_4411 = {
			{ 5, 1, 0, 0, 1 },
			{ 5, 4, 1, 0, 2 },
			{ 5, 4, 1, 1, 5 },
			{ 5, 4, 1, 2, 6 },
			{ 5, 4, 1, 3, 3 },
			{ 5, 4, 2, 0, 7 },
			{ 5, 4, 2, 1, 4 },
			{ 5, 4, 2, 2, 8 },
			{ 5, 4, 2, 3, 11 },
			{ 5, 1, 3, 0, 10 },
			{ 5, 1, 4, 0, 9 }
	};
	public static final float[][] FORMATION_4141 = {
			{ 5, 1, 0, 0, 1 },
			{ 5, 4, 1, 0, 2 },
			{ 5, 4, 1, 1, 5 },
			{ 5, 4, 1, 2, 6 },
			{ 5, 4, 1, 3, 3 },
			{ 5, 1, 2, 0, 4 },
			{ 5, 4, 3, 0, 7 },
			{ 5, 4, 3, 1, 8 },
			{ 5, 4, 3, 2, 10 },
			{ 5, 4, 3, 3, 11 },
			{ 5, 1, 4, 0, 9 }
	};
	public static final float[][] FORMATION_4231 = {
			{ 5, 1, 0, 0, 1 },
			{ 5, 4, 1, 0, 2 },
			{ 5, 4, 1, 1, 5 },
			{ 5, 4, 1, 2, 6 },
			{ 5, 4, 1, 3, 3 },
			{ 5, 2, 2, 0, 4 },
			{ 5, 2, 2, 1, 8 },
			{ 5, 3, 3, 0, 7 },
			{ 5, 3, 3, 1, 10 },
			{ 5, 3, 3, 2, 11 },
			{ 5, 1, 4, 0, 9 }
	};
	public static final float[][] FORMATION_4321 = {
			{ 5, 1, 0, 0, 1 },
			{ 5, 4, 1, 0, 2 },
			{ 5, 4, 1, 1, 5 },
			{ 5, 4, 1, 2, 6 },
			{ 5, 4, 1, 3, 3 },
			{ 5, 3, 2, 0, 7 },
			{ 5, 3, 2, 1, 4 },
			{ 5, 3, 2, 2, 8 },
			{ 5, 2, 3, 0, 10 },
			{ 5, 2, 3, 1, 11 },
			{ 5, 1, 4, 0, 9 }
	};
	public static final float[][] FORMATION_532 = {
			{ 4, 1, 0, 0, 1 },
			{ 4, 5, 1, 0, 2 },
			{ 4, 5, 1, 1, 5 },
			{ 4, 5, 1, 2, 4 },
			{ 4, 5, 1, 3, 6 },
			{ 4, 5, 1, 4, 3 },
			{ 4, 3, 2, 0, 7 },
			{ 4, 3, 2, 1, 8 },
			{ 4, 3, 2, 2, 11 },
			{ 4, 2, 3, 0, 10 },
			{ 4, 2, 3, 1, 9 }
	};
	public static final float[][] FORMATION_541 = {
			{ 4, 1, 0, 0, 1 },
			{ 4, 5, 1, 0, 2 },
			{ 4, 5, 1, 1, 5 },
			{ 4, 5, 1, 2, 4 },
			{ 4, 5, 1, 3, 6 },
			{ 4, 5, 1, 4, 3 },
			{ 4, 4, 2, 0, 7 },
			{ 4, 4, 2, 1, 8 },
			{ 4, 4, 2, 2, 10 },
			{ 4, 4, 2, 3, 11 },
			{ 4, 1, 3, 0, 9 }
	};
	/**
	 * Positions 2 and 3, the flanks of the back four in FORMATION_442, sit on the flanks of the
	 * five-man line here.
	 */
	public static final float[][] FORMATION_352 = {
			{ 4, 1, 0, 0, 1 },
			{ 4, 3, 1, 0, 5 },
			{ 4, 3, 1, 1, 4 },
			{ 4, 3, 1, 2, 6 },
			{ 4, 5, 2, 0, 2 },
			{ 4, 5, 2, 1, 7 },
			{ 4, 5, 2, 2, 8 },
			{ 4, 5, 2, 3, 11 },
			{ 4, 5, 2, 4, 3 },
			{ 4, 2, 3, 0, 10 },
			{ 4, 2, 3, 1, 9 }
	};
	public static final float[][] FORMATION_343 = {
			{ 4, 1, 0, 0, 1 },
			{ 4, 3, 1, 0, 5 },
			{ 4, 3, 1, 1, 4 },
			{ 4, 3, 1, 2, 6 },
			{ 4, 4, 2, 0, 2 },
			{ 4, 4, 2, 1, 7 },
			{ 4, 4, 2, 2, 8 },
			{ 4, 4, 2, 3, 3 },
			{ 4, 3, 3, 0, 10 },
			{ 4, 3, 3, 1, 9 },
			{ 4, 3, 3, 2, 11 }
	};
	/**
	 * Six lines: the single players at positions 8 and 10 each fill a line of their own, between
	 * the back three, the three-man line and the front two.
	 */
	public static final float[][] FORMATION_31312 = {
			{ 6, 1, 0, 0, 1 },
			{ 6, 3, 1, 0, 5 },
			{ 6, 3, 1, 1, 4 },
			{ 6, 3, 1, 2, 6 },
			{ 6, 1, 2, 0, 8 },
			{ 6, 3, 3, 0, 2 },
			{ 6, 3, 3, 1, 7 },
			{ 6, 3, 3, 2, 3 },
			{ 6, 1, 4, 0, 10 },
			{ 6, 2, 5, 0, 11 },
			{ 6, 2, 5, 1, 9 }
	};
	public static final float[][] FORMATION_4222 = {
			{ 5, 1, 0, 0, 1 },
			{ 5, 4, 1, 0, 2 },
			{ 5, 4, 1, 1, 5 },
			{ 5, 4, 1, 2, 6 },
			{ 5, 4, 1, 3, 3 },
			{ 5, 2, 2, 0, 4 },
			{ 5, 2, 2, 1, 8 },
			{ 5, 2, 3, 0, 7 },
			{ 5, 2, 3, 1, 11 },
			{ 5, 2, 4, 0, 10 },
			{ 5, 2, 4, 1, 9 }
	};
	public static final float[][] FORMATION_3511 = {
			{ 5, 1, 0, 0, 1 },
			{ 5, 3, 1, 0, 5 },
			{ 5, 3, 1, 1, 4 },
			{ 5, 3, 1, 2, 6 },
			{ 5, 5, 2, 0, 2 },
			{ 5, 5, 2, 1, 7 },
			{ 5, 5, 2, 2, 8 },
			{ 5, 5, 2, 3, 11 },
			{ 5, 5, 2, 4, 3 },
			{ 5, 1, 3, 0, 10 },
			{ 5, 1, 4, 0, 9 }
	};
	public static final float[][] FORMATION_3421 = {
			{ 5, 1, 0, 0, 1 },
			{ 5, 3, 1, 0, 5 },
			{ 5, 3, 1, 1, 4 },
			{ 5, 3, 1, 2, 6 },
			{ 5, 4, 2, 0, 2 },
			{ 5, 4, 2, 1, 7 },
			{ 5, 4, 2, 2, 8 },
			{ 5, 4, 2, 3, 3 },
			{ 5, 2, 3, 0, 10 },
			{ 5, 2, 3, 1, 11 },
			{ 5, 1, 4, 0, 9 }
	};
	public static final float[][] FORMATION_3412 = {
			{ 5, 1, 0, 0, 1 },
			{ 5, 3, 1, 0, 5 },
			{ 5, 3, 1, 1, 4 },
			{ 5, 3, 1, 2, 6 },
			{ 5, 4, 2, 0, 2 },
			{ 5, 4, 2, 1, 7 },
			{ 5, 4, 2, 2, 8 },
			{ 5, 4, 2, 3, 3 },
			{ 5, 1, 3, 0, 10 },
			{ 5, 2, 4, 0, 11 },
			{ 5, 2, 4, 1, 9 }
	};

	/**
	 * Slant (radians) per line, RATE[0] at the own goal end: the lines lean in a little towards the
	 * top, so the team keeps its shape, and shirts of neighbouring lines never meet even with six
	 * lines on the pitch.
	 */
	public static final double[] RATE = { 0.045, 0.035, 0.025, 0.015, 0.005, -0.005, -0.015,
			-0.025, -0.035, -0.045, -0.0549, -0.0649 };
	/**
	 * Lift (px) per column: each shirt sits on its share of the pitch height, the shirts of a
	 * five-man line stay apart and the lowest and highest stay on the pitch. STEP2 for the xlarge
	 * layout; STEP for large, whose share leaves out the pitch's lowest 80 dp.
	 */
	public static final float[] STEP = { -20, -11, -2, 7, 16 };
	/**
	 * Indexed by column like STEP, so five entries cover the widest line in the tables above. STEP
	 * rises by 9 px per column and STEP2 falls by 6 px.
	 */
	public static final float[] STEP2 = { 32, 26, 20, 14, 8 };
}
