/*
 * Static gateway from callers to DatabaseHelper for channel, favourite, subscription and promo
 * data. Each method opens the database through DatabaseHelper.open and runs its query inside a
 * synchronized block on the literal "VS_DB". Equal string literals are interned, so every such
 * block in the program shares one lock, and these calls run one at a time against each other. Most
 * read methods return null when the context or id is rejected, when the helper throws, or when the
 * program-data check reports nothing for the requested time stage, so callers have to handle null.
 */
package com.zaltefen.mimo.AISSport.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.Channel;
import com.zaltefen.mimo.AISSport.object.FavouriteVO;
import com.zaltefen.mimo.AISSport.object.Program;

import java.util.List;

public class ChannelServiceImpl {
	private static final String TAG = ChannelServiceImpl.class.getSimpleName();
	
	/**
	 * Passes -1 as the third argument of insertTVChannels; any exception is printed and swallowed,
	 * so the caller gets no signal that the insert failed.
	 */
	public static void addChannelsToDB(Context context, List<Channel> channelList) {
		synchronized ("VS_DB") {
			SQLiteDatabase db = DatabaseHelper.open(context);
			try {
				DatabaseHelper.insertTVChannels(db, channelList, -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null context skips the query and returns null; includeProgram is handed straight to
	 * DatabaseHelper.getChannels.
	 */
	public static List<Channel> getAllChannels(Context context, boolean includeProgram) {
		synchronized ("VS_DB") {
			List<Channel> channelList = null;
			if (context != null) {
				SQLiteDatabase db = DatabaseHelper.open(context);
				try {
					channelList = DatabaseHelper.getChannels(db, includeProgram);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return channelList;
		}
	}
	
	/**
	 * A negative id or a null context returns null before the database is opened, e.g. channelId
	 * -1 returns null with no query; helper exceptions are printed and also give null.
	 */
	public static Channel getChannelByChannelId(Context context, int channelId, boolean includeProgram) {
		synchronized ("VS_DB") {
			Channel channelVO = null;
			if (context != null && channelId >= 0) {
				SQLiteDatabase db = DatabaseHelper.open(context);
				try {
					channelVO = DatabaseHelper.getChannelById(db, channelId, includeProgram);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			return channelVO;
		}
	}
	
	/**
	 * Same guard as the id lookup but with no try block, so an exception from
	 * getChannelByChannelNum reaches the caller, after the lock is released on the way out.
	 */
	public static Channel getChannelByChannelNum(Context context, int channelNum, boolean includeProgram) {
		synchronized ("VS_DB") {
			Channel channelVO = null;
			if (context != null && channelNum >= 0) {
				SQLiteDatabase db = DatabaseHelper.open(context);
				channelVO = DatabaseHelper.getChannelByChannelNum(db, channelNum, includeProgram);
			}
			return channelVO;
		}
	}
	
	/**
	 * Two-step lookup under one lock: resolve the program by id, then load its channel through
	 * program.getChannelId(); a program that is not found yields null.
	 */
	public static Channel getChannelByProgramId(Context context, int programId, boolean includeProgram) {
		synchronized ("VS_DB") {
			Channel channelVO = null;
			if (context != null && programId >= 0) {
				SQLiteDatabase db = DatabaseHelper.open(context);
				Program program = DatabaseHelper.getProgramById(db, programId);
				if (program != null) {
					channelVO = DatabaseHelper.getChannelById(db, program.getChannelId(), includeProgram);
				}
			}
			return channelVO;
		}
	}
	
	/**
	 * Builds a FavouriteVO holding only the channel's id and returns the helper's insert result; a
	 * null context or channel returns false without taking the lock or touching the database.
	 */
	public static boolean insertFavouriteChannel(Context context, Channel channelVO) {
		boolean result = false;
		if (context != null && channelVO != null) {
			synchronized ("VS_DB") {
				SQLiteDatabase db = DatabaseHelper.open(context);
				FavouriteVO favouriteVO = new FavouriteVO();
				favouriteVO.setChannelId(channelVO.getId());
				result = DatabaseHelper.insertFavourite(db, favouriteVO);
			}
		}
		return result;
	}
	
	/**
	 * Removes favourites matching the channel's id and returns the helper's result; a null context
	 * returns false without opening the database.
	 */
	public static boolean deleteFavouriteChannel(Context context,Channel channelVO) {
		boolean result = false;
		if (context != null) {
			synchronized ("VS_DB") {
				SQLiteDatabase db = DatabaseHelper.open(context);
				result = DatabaseHelper.deleteFavouriteByChannelId(db, channelVO.getId());
			}
		}
		return result;
	}
	
	/**
	 * notDataForProgram is checked first with the same numOf and time; when it reports no data the
	 * list query is skipped and null is returned. Exceptions are not caught here.
	 */
	public static List<Channel> getFavouriteChannels(Context context, int numOf, String time) {
		synchronized ("VS_DB") {
			SQLiteDatabase db = DatabaseHelper.open(context);
			List<Channel> channelList = null;
			if (!DatabaseHelper.notDataForProgram(db, numOf, time)) {
				channelList = DatabaseHelper.getFavoruiteChannelByTimeStage(db, numOf, time);
			}
			return channelList;
		}
	}
	
	/**
	 * Same gate as getFavouriteChannels, followed by the live-channel query for numOf and time.
	 */
	public static List<Channel> getLiveChannels(Context context, int numOf, String time) {
		synchronized ("VS_DB") {
			SQLiteDatabase db = DatabaseHelper.open(context);
			List<Channel> channelList = null;
			if (!DatabaseHelper.notDataForProgram(db, numOf, time)) {
				channelList = DatabaseHelper.getLiveChannelsByTimeStage(db, numOf, time);
			}
			return channelList;
		}
	}
	
	/**
	 * Like getLiveChannels but wrapped in try, so a failure in open or in either query prints the
	 * stack trace and returns the list as it stood, null if the query had not finished.
	 */
	public static List<Channel> getChannelsByTimeStage(Context context, int numOf, String time) {
		synchronized ("VS_DB") {
			List<Channel> channelList = null;
			try {
				SQLiteDatabase db = DatabaseHelper.open(context);
				if (!DatabaseHelper.notDataForProgram(db, numOf, time)) {
					channelList = DatabaseHelper.getChannelsByTimeStage(db, numOf, time);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return channelList;
		}
	}
	
	public static List<Channel> getSubScribedChannels(Context context, int numOf, String time) {
		synchronized ("VS_DB") {
			List<Channel> channelList = null;
			try {
				SQLiteDatabase db = DatabaseHelper.open(context);
				DatabaseHelper.notDataForProgram(db, numOf, time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return channelList;
		}
	}
	
	/**
	 * Returns whatever DatabaseHelper.getSubscribeds yields, or null if opening or reading throws.
	 */
	public static String[] getSubscribeds(Context context) {
		synchronized ("VS_DB") {
			String[] subscribeds = null;
			try {
				SQLiteDatabase db = DatabaseHelper.open(context);
				subscribeds = DatabaseHelper.getSubscribeds(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return subscribeds;
		}
	}
	
	/**
	 * Same pattern for promos: the helper's array, or null on any exception.
	 */
	public static String[] getPromos(Context context) {
		synchronized ("VS_DB") {
			String[] promos = null;
			try {
				SQLiteDatabase db = DatabaseHelper.open(context);
				promos = DatabaseHelper.getPromos(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return promos;
		}
	}
}
