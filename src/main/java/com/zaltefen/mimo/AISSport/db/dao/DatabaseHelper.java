/*
 * Creates and maintains the local SQLite schema for channel listings, programme schedules,
 * reminders, recordings, favourites, account and subscriber data, and league data (players, teams,
 * fixtures, stats and standings), and maps rows to and from value objects through static methods.
 * open builds one shared SQLiteOpenHelper and writable SQLiteDatabase, keeps them in static fields
 * and returns the database, which callers then pass to the other methods. Most reads follow one
 * path: a private query method returns a Cursor, a private set method turns each row into an
 * object, appends it to a list supplied by the public get method, and closes the cursor. Many
 * methods serialise on the interned DATABASE_NAME string, and because Java monitors are reentrant,
 * a public method holding that lock can call query methods that take it again.
 */
package com.zaltefen.mimo.AISSport.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zaltefen.mimo.AISSport.object.AccountVO;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.object.BPLReminderVO;
import com.zaltefen.mimo.AISSport.object.Channel;
import com.zaltefen.mimo.AISSport.object.DataConfigeVO;
import com.zaltefen.mimo.AISSport.object.FavouriteVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.Program;
import com.zaltefen.mimo.AISSport.object.ProgramDetail;
import com.zaltefen.mimo.AISSport.object.RecordInformation;
import com.zaltefen.mimo.AISSport.object.ReminderVO;
import com.zaltefen.mimo.AISSport.object.StatsVO;
import com.zaltefen.mimo.AISSport.object.TableVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.object.UserInformation;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper{
    /**
     * Also serves as the lock object for the synchronized blocks below; because it is a string
     * literal constant, any code in the process that synchronizes on the same literal shares that
     * monitor.
     */
    public static final String DATABASE_NAME = "VS_DB";//数据库名称
    /**
     * Handed to the helper by open; getWritableDatabase runs onCreate when no database exists and
     * onUpgrade when the stored version is lower than this one.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Shared writable database, opened by open and reused across calls; open replaces it when it
     * is null or has been closed.
     */
    private static SQLiteDatabase db;
    /**
     * Helper created on the first open call with that call's Context; later calls reuse it unless
     * db is null.
     */
    private static DatabaseHelper dbHelper;

    /**
     * open calls this with DATABASE_NAME, a null cursor factory (the default) and
     * DATABASE_VERSION.
     */
    public DatabaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs when getWritableDatabase finds no database, and again from onUpgrade. Each table is
     * built as create table plus name plus a column list; the column names written here are the
     * exact keys used by the ContentValues and query strings further down, spellings included, so
     * a rename must be made in both places.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is an INTEGER PRIMARY KEY; queryAccount reads only the row whose id is 1.
        StringBuffer tb_accounts = new StringBuffer(CREATE_TABLE);
        tb_accounts.append("tb_accounts");
        tb_accounts.append('(');
        tb_accounts.append("id").append(" integer PRIMARY KEY,");
        tb_accounts.append("identityType").append(" text,");
        tb_accounts.append("identityNO").append(" text,");
        tb_accounts.append("iptvNo").append(" text,");
        tb_accounts.append("userName").append(" text,");
        tb_accounts.append("pin").append(" text");
        tb_accounts.append(')');
        db.execSQL(tb_accounts.toString());


        // Recordings have no primary key, so rows are found and deleted either by userName plus
        // itemId or by programName, channelNumber and startTime.
        StringBuffer record_table = new StringBuffer(CREATE_TABLE);
        record_table.append("tb_record");
        record_table.append('(');
        record_table.append("userName").append(" text,");
        record_table.append("timeSlotID").append(" text,");
        record_table.append("status").append(" integer,");
        record_table.append("itemId").append(" integer,");
        record_table.append("isRecordProgramme").append(" integer,");
        record_table.append("stbPowerStatus").append(" integer,");
        record_table.append("programName").append(" text,");
        record_table.append("channelNumber").append(" integer,");
        record_table.append("startTime").append(" text,");
        record_table.append("language").append(" text,");
        record_table.append("channelId").append(" integer,");
        record_table.append("highImage1").append(", text,");
        record_table.append("endTime").append(" text,");
        record_table.append("cast").append(" text,");
        record_table.append("synopsis").append(" text");
        record_table.append(')');
        db.execSQL(record_table.toString());

        // AUTOINCREMENT gives each inserted reminder a new id, which deleteRemindById later uses
        // to remove it.
        StringBuffer remind_table=new StringBuffer(CREATE_TABLE);
        remind_table.append("tb_remind");
        remind_table.append('(');
        remind_table.append("id").append(" integer  PRIMARY KEY AUTOINCREMENT ,");
        remind_table.append("programId").append(" integer ,");
        remind_table.append("channelId").append(" integer,");
        remind_table.append("description").append(" text,");
        remind_table.append("duration").append(" integer,");
        remind_table.append("language").append(" text,");
        remind_table.append("programStartTime").append(" text,");
        remind_table.append("programHighImage1").append(" text,");
        remind_table.append("cast").append(" text ,");
        remind_table.append("programEndTime").append(" text ,");
        remind_table.append("programTitle").append(" text ,");
        remind_table.append("remindTime").append(" text");
        remind_table.append(')');
        db.execSQL(remind_table.toString());

        // League match reminders store both teams' ids, names and icons with the row, so they can
        // be listed without joining tb_team.
        StringBuffer bpl_remind_table=new StringBuffer(CREATE_TABLE);
        bpl_remind_table.append("tb_remind_bpl");
        bpl_remind_table.append('(');
        bpl_remind_table.append("id").append(" integer  PRIMARY KEY AUTOINCREMENT ,");
        bpl_remind_table.append("matchId").append(" integer ,");
        bpl_remind_table.append("channelId").append(" integer,");
        bpl_remind_table.append("startTime").append(" text,");
        bpl_remind_table.append("endTime").append(" text,");
        bpl_remind_table.append("duration").append(" integer,");
        bpl_remind_table.append("remindTime").append(" text,");
        bpl_remind_table.append("homeTeamId").append(" text,");
        bpl_remind_table.append("guestTeamId").append(" text,");
        bpl_remind_table.append("homeTeamName").append(" text,");
        bpl_remind_table.append("guestTeamName").append(" text,");
        bpl_remind_table.append("homeTeamIcon").append(" text,");
        bpl_remind_table.append("guestTeamIcon").append(" text,");
        bpl_remind_table.append("mioType").append(" integer");
        bpl_remind_table.append(')');
        db.execSQL(bpl_remind_table.toString());

        // Same columns as tb_remind, which lets setRemindValues map rows from either table into
        // ReminderVO.
        StringBuffer record_Remind_table=new StringBuffer(CREATE_TABLE);
        record_Remind_table.append("tb_record_remind");
        record_Remind_table.append('(');
        record_Remind_table.append("id").append(" integer  PRIMARY KEY AUTOINCREMENT ,");
        record_Remind_table.append("programId").append(" integer ,");
        record_Remind_table.append("channelId").append(" integer,");
        record_Remind_table.append("description").append(" text,");
        record_Remind_table.append("duration").append(" integer,");
        record_Remind_table.append("language").append(" text,");
        record_Remind_table.append("programStartTime").append(" text,");
        record_Remind_table.append("programHighImage1").append(" text,");
        record_Remind_table.append("cast").append(" text ,");
        record_Remind_table.append("programEndTime").append(" text ,");
        record_Remind_table.append("programTitle").append(" text ,");
        record_Remind_table.append("remindTime").append(" text");
        record_Remind_table.append(')');
        db.execSQL(record_Remind_table.toString());

        // Favourite channels per user; with no key, the same userId and channelId pair can be
        // inserted more than once.
        StringBuffer favourite_table = new StringBuffer(CREATE_TABLE);
        favourite_table.append("tb_favourite");
        favourite_table.append('(');
        favourite_table.append("userId").append(" integer,");
        favourite_table.append("channelId").append(" integer");
        favourite_table.append(')');
        db.execSQL(favourite_table.toString());

        // id is not a key here, so insertTVChannels checks for an existing id before inserting.
        // The column is spelled chanelNumber here and in the queries and setters that read it.
        StringBuffer tv_channel = new StringBuffer(CREATE_TABLE);
        tv_channel.append("tb_channel");
        tv_channel.append('(');
        tv_channel.append("id").append(" integer ,");
        tv_channel.append("shortName").append(" text,");
        tv_channel.append("name").append(" text,");
        tv_channel.append("chanelNumber").append(" integer,");
        tv_channel.append("channelIcon").append(" text,");
        tv_channel.append("isLive").append(" text,");
        tv_channel.append("modifiedDate").append(" text");
        tv_channel.append(')');
        db.execSQL(tv_channel.toString());

        // Programme rows are selected by channelId, timeStage and targetDate; with no key, the
        // same programme can be stored more than once.
        StringBuffer programe = new StringBuffer(CREATE_TABLE);
        programe.append("tb_propram");
        programe.append('(');
        programe.append("id").append(" integer ,");
        programe.append("channelId").append(" integer,");
        programe.append("description").append(" text,");
        programe.append("duration").append(" integer,");
        programe.append("genreId").append(" integer,");
        programe.append("language").append(" text,");
        programe.append("programScheduleId").append(" text,");
        programe.append("startTime").append(" text,");
        programe.append("timeStage").append(" intger,");
        programe.append("title").append(" text,");
        programe.append("targetDate").append(" text");
        programe.append(')');
        db.execSQL(programe.toString());

        // Each row holds one dataAndTime string; isInTime tests for an exact match against it.
        StringBuffer dataConfige=new StringBuffer(CREATE_TABLE);
        dataConfige.append("tb_dataConfige");
        dataConfige.append('(');
        dataConfige.append("id").append(" integer ,");
        dataConfige.append("dataAndTime").append(" text");
        dataConfige.append(')');
        db.execSQL(dataConfige.toString());

        // This and the four tables after it hold what insertUserInformation writes: one status row
        // plus one row per entry of each array, all tagged with the same GUID.
        StringBuffer tb_iptv_status = new StringBuffer(CREATE_TABLE);
        tb_iptv_status.append("tb_iptv_status");
        tb_iptv_status.append('(');
        tb_iptv_status.append("GUID").append(" text,");
        tb_iptv_status.append("iptvStatus").append(" text ");
        tb_iptv_status.append(')');
        db.execSQL(tb_iptv_status.toString());

        StringBuffer tb_Svods = new StringBuffer(CREATE_TABLE);
        tb_Svods.append("tb_svods");
        tb_Svods.append('(');
        tb_Svods.append("GUID").append(" text,");
        tb_Svods.append("sVods").append(" text ");
        tb_Svods.append(')');
        db.execSQL(tb_Svods.toString());

        StringBuffer tb_sub_channels = new StringBuffer(CREATE_TABLE);
        tb_sub_channels.append("tb_subs_channels");
        tb_sub_channels.append('(');
        tb_sub_channels.append("GUID").append(" text,");
        tb_sub_channels.append("SubscribedCallLetters").append(" text ");
        tb_sub_channels.append(')');
        db.execSQL(tb_sub_channels.toString());

        StringBuffer tb_promo_channels = new StringBuffer(CREATE_TABLE);
        tb_promo_channels.append("tb_promo_channels");
        tb_promo_channels.append('(');
        tb_promo_channels.append("GUID").append(" text,");
        tb_promo_channels.append("PromoCallLetters").append(" text ");
        tb_promo_channels.append(')');
        db.execSQL(tb_promo_channels.toString());

        StringBuffer tb_dvr_enable = new StringBuffer(CREATE_TABLE);
        tb_dvr_enable.append("tb_dvr_enable");
        tb_dvr_enable.append('(');
        tb_dvr_enable.append("GUID").append(" text,");
        tb_dvr_enable.append("DVREnable").append(" text ");
        tb_dvr_enable.append(')');
        db.execSQL(tb_dvr_enable.toString());

        //bpl
        StringBuffer tb_player = new StringBuffer(CREATE_TABLE);
        // The table name tb_palyer and the column countory are spelled this way in every statement
        // here that uses them.
        tb_player.append("tb_palyer");
        tb_player.append('(');
        tb_player.append("id").append(" text, ");
        tb_player.append("name").append(" text, ");
        tb_player.append("teamId").append(" text, ");
        tb_player.append("dob").append(" text, ");
        tb_player.append("weight").append(" text, ");
        tb_player.append("height").append(" text, ");
        tb_player.append("jerseyNum").append(" text, ");
        tb_player.append("position").append(" text, ");
        tb_player.append("countory").append(" text, ");
        tb_player.append("playerIcon").append(" text ");
        tb_player.append(')');
        db.execSQL(tb_player.toString());


        // Teams are keyed by a text id; a second insert with the same id fails the PRIMARY KEY
        // constraint.
        StringBuffer tb_team = new StringBuffer(CREATE_TABLE);
        tb_team.append("tb_team");
        tb_team.append('(');
        tb_team.append("id").append(" text PRIMARY KEY, ");
        tb_team.append("name").append(" text, ");
        tb_team.append("shortName").append(" text, ");
        tb_team.append("stadium").append(" text, ");
        tb_team.append("capacity").append(" text, ");
        tb_team.append("managerName").append(" text, ");
        tb_team.append("teamIcon").append(" text, ");
        tb_team.append("teamISO").append(" text ");
        tb_team.append(')');
        db.execSQL(tb_team.toString());

        // Fixtures are keyed by the match id as text. matchDate is parsed by strftime in
        // queryFixtureVOByTeamId, so it must be in a format SQLite's date functions accept;
        // otherwise strftime yields NULL and the row never counts as played.
        StringBuffer tb_fixture = new StringBuffer(CREATE_TABLE);
        tb_fixture.append("tb_fixture");
        tb_fixture.append('(');
        tb_fixture.append("id").append(" text PRIMARY KEY, ");
        tb_fixture.append("matchDate").append(" text, ");
        tb_fixture.append("homeTeamID").append(" text, ");
        tb_fixture.append("homeTeamScore").append(" text, ");
        tb_fixture.append("awayTeamID").append(" text, ");
        tb_fixture.append("awayTeamScore").append(" text, ");
        tb_fixture.append("stadium").append(" text, ");
        tb_fixture.append("groupName").append(" text, ");
        tb_fixture.append("roundType").append(" text, ");
        tb_fixture.append("roundNumber").append(" integer ");
        tb_fixture.append(')');
        db.execSQL(tb_fixture.toString());

        // Stats rows have no key; StatsType separates the categories that getStatsVOListByAll
        // groups.
        StringBuffer tb_stats = new StringBuffer(CREATE_TABLE);
        tb_stats.append("tb_stats");
        tb_stats.append('(');
        tb_stats.append("StatsType").append(" text, ");
        tb_stats.append("PlayerID").append(" text, ");
        tb_stats.append("TeamID").append(" text, ");
        tb_stats.append("StatsValue").append(" text ");
        tb_stats.append(')');
        db.execSQL(tb_stats.toString());

        // One row per teamId; GP holds the group name and Position is the only numeric column, and
        // queryTableVOByAll sorts on both.
        StringBuffer tb_tableInfo = new StringBuffer(CREATE_TABLE);
        tb_tableInfo.append("tb_table");
        tb_tableInfo.append('(');
        tb_tableInfo.append("teamId").append(" text PRIMARY KEY, ");
        tb_tableInfo.append("Position").append(" int, ");
        tb_tableInfo.append("P").append(" text, ");
        tb_tableInfo.append("W").append(" text, ");
        tb_tableInfo.append("D").append(" text, ");
        tb_tableInfo.append("L").append(" text, ");
        tb_tableInfo.append("GD").append(" text, ");
        tb_tableInfo.append("GS").append(" text, ");
        tb_tableInfo.append("GA").append(" text, ");
        tb_tableInfo.append("GP").append(" text, ");
        tb_tableInfo.append("Pts").append(" text ");
        tb_tableInfo.append(')');
        db.execSQL(tb_tableInfo.toString());

    }

    /**
     * Runs only when DATABASE_VERSION is raised above the stored version. The listed tables are
     * dropped, losing their rows, and onCreate then builds the schema again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.execSQL(DROP_TABLE+"tb_accounts");
    	db.execSQL(DROP_TABLE+"tb_favourite");
    	db.execSQL(DROP_TABLE+"tb_channel");
    	db.execSQL(DROP_TABLE+"tb_propram");
    	db.execSQL(DROP_TABLE+"tb_dvr_enable");
    	db.execSQL(DROP_TABLE+"tb_iptv_status");
    	db.execSQL(DROP_TABLE+"tb_promo_channels");
    	db.execSQL(DROP_TABLE+"tb_subs_channels");
    	db.execSQL(DROP_TABLE+"tb_svods");
    	db.execSQL(DROP_TABLE+"tb_record");

        //bpl
        db.execSQL(DROP_TABLE+"tb_palyer");
        db.execSQL(DROP_TABLE+"tb_team");
        db.execSQL(DROP_TABLE+"tb_fixture");
        db.execSQL(DROP_TABLE+"tb_table");
        onCreate(db);
    }

    /**
     * Writes one player row. Like the other league writers here it takes no lock and ignores the
     * insert result; SQLiteDatabase.insert reports a failed insert by returning -1 rather than
     * throwing.
     */
    public static void insertPlayerVO(SQLiteDatabase db, PlayerVO playerVO){
        ContentValues cv = new ContentValues();
        cv.put("id", playerVO.getPlayerId());
        cv.put("name", playerVO.getDisplayName());
        cv.put("teamId", playerVO.getTeamId());
        cv.put("dob", playerVO.getDob());
        cv.put("weight", playerVO.getWeight());
        cv.put("height", playerVO.getHeight());
        cv.put("jerseyNum", playerVO.getJerseyNum());
        cv.put("position", playerVO.getPosition());
        cv.put("countory", playerVO.getCountory());
        cv.put("playerIcon", playerVO.getPlayerIcon());
        db.insert("tb_palyer", null, cv);
    }

    /**
     * tb_team has a PRIMARY KEY on id, so inserting a team whose id is already stored fails and
     * leaves the old row unchanged.
     */
    public static void insertTeamVO(SQLiteDatabase db, TeamVO teamVO){
        ContentValues cv = new ContentValues();
        cv.put("id", teamVO.getTeamId());
        cv.put("name", teamVO.getFullName());
        cv.put("shortName", teamVO.getShortName());
        cv.put("stadium", teamVO.getStadium());
        cv.put("capacity", teamVO.getCapacity());
        cv.put("managerName", teamVO.getManagerName());
        cv.put("teamIcon", teamVO.getTeamIcon());
        cv.put("teamISO", teamVO.getTeamISO());
        db.insert("tb_team", null, cv);
    }

    /**
     * getHomeTeam and getAwayTeam must return non-null objects; a null there throws before
     * anything is inserted.
     */
    public static void insertFixtureVO(SQLiteDatabase db, FixtureVO fixtureVO){
        ContentValues cv = new ContentValues();
        cv.put("id", fixtureVO.getMatchID());
        // The stored date is the value from getLondonMatchDate; setFixtureVO reads it back through
        // setMatchDate.
        cv.put("matchDate", fixtureVO.getLondonMatchDate());
        cv.put("homeTeamID", fixtureVO.getHomeTeam().getTeamId());
        cv.put("homeTeamScore", fixtureVO.getHomeTeam().getTeamScore());
        cv.put("awayTeamID", fixtureVO.getAwayTeam().getTeamId());
        cv.put("awayTeamScore", fixtureVO.getAwayTeam().getTeamScore());
        cv.put("stadium", fixtureVO.getStadium());
        cv.put("groupName", fixtureVO.getGroupName());
        cv.put("roundType", fixtureVO.getRoundType());
        cv.put("roundNumber", fixtureVO.getRoundNumber());
        db.insert("tb_fixture", null, cv);
    }

    /**
     * Refreshes only the date, team ids and scores of the row whose id equals getMatchID; stadium,
     * group and round keep their inserted values, and an unknown id updates nothing.
     */
    public static void updateFixtureVO(SQLiteDatabase db, FixtureVO fixtureVO){
        ContentValues cv = new ContentValues();
        cv.put("matchDate", fixtureVO.getLondonMatchDate());
        cv.put("homeTeamID", fixtureVO.getHomeTeam().getTeamId());
        cv.put("homeTeamScore", fixtureVO.getHomeTeam().getTeamScore());
        cv.put("awayTeamID", fixtureVO.getAwayTeam().getTeamId());
        cv.put("awayTeamScore", fixtureVO.getAwayTeam().getTeamScore());
        db.update("tb_fixture", cv, "id=?", new String[]{fixtureVO.getMatchID()});
    }

    /**
     * tb_stats has no key, so inserting the same stat twice stores two rows until
     * deleteBaseStatsData clears the table.
     */
    public static void insertStatsVO(SQLiteDatabase db, StatsVO statsVO){
        ContentValues cv = new ContentValues();
        cv.put("StatsType", statsVO.getStatusType());
        cv.put("PlayerID", statsVO.getPlayerId());
        cv.put("TeamID", statsVO.getTeamID());
        cv.put("StatsValue", statsVO.getStatsValue());
        db.insert("tb_stats", null, cv);
    }

    /**
     * Players of one team ordered by the text column position, so the order is alphabetical on
     * whatever position values are stored.
     */
    private static Cursor queryPlayerVOByTeamId(SQLiteDatabase db, String teamId) {
        Cursor cursor=null;
        // The lock covers only building and issuing the query; the caller iterates and closes the
        // returned cursor outside it.
        synchronized(DATABASE_NAME) {
            String query="select id,name,teamId,dob,weight,height,jerseyNum,position,countory,playerIcon " +
                    "from tb_palyer " +
                    "where teamId=? " +
                    "order by position";
            // String.valueOf turns a null teamId into the text null, so the bind argument is never
            // a Java null; such a call matches only rows whose teamId is that text.
            cursor = db.rawQuery(query, new String[]{String.valueOf(teamId)});
        }
        return cursor;
    }

    /**
     * Every player row, in no specified order.
     */
    private static Cursor queryPlayerVOByAll(SQLiteDatabase db) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query="select id,name,teamId,dob,weight,height,jerseyNum,position,countory,playerIcon " +
                    "from tb_palyer";
            cursor = db.rawQuery(query, null);
        }
        return cursor;
    }

    /**
     * At most one row, since id is tb_fixture's primary key.
     */
    private static Cursor queryFixtureVOById(SQLiteDatabase db, String id) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query = "select id,matchDate, homeTeamID,homeTeamScore,awayTeamID,awayTeamScore,stadium,groupName,roundType,roundNumber " +
                    "from tb_fixture " +
                    "where id = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        }
        return cursor;
    }
    /**
     * tb_palyer has no key on id, so several rows may match; getPlayerVOById keeps the first.
     */
    private static Cursor queryPlayerVOById(SQLiteDatabase db, String id) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query = "select id,name,teamId,dob,weight,height,jerseyNum,position,countory,playerIcon " +
                    "from tb_palyer " +
                    "where id = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        }
        return cursor;
    }

    /**
     * Every team row, unordered; the variant below differs only in its ORDER BY teamISO.
     */
    private static Cursor queryTeamVOByAll(SQLiteDatabase db) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query="select id,name,shortName,stadium,capacity,managerName,teamIcon,teamISO " +
                    "from tb_team";
            cursor = db.rawQuery(query, null);
        }
        return cursor;
    }

    private static Cursor queryTeamVOByAllOrderByTeamISO(SQLiteDatabase db) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query="select id,name,shortName,stadium,capacity,managerName,teamIcon,teamISO " +
                    "from tb_team " +
                    "order by teamISO";
            cursor = db.rawQuery(query, null);
        }
        return cursor;
    }

    /**
     * One team by its primary key; setMatchHistoryVO and getTableVOList call this per row to fill
     * in names and icons.
     */
    private static Cursor queryTeamVOById(SQLiteDatabase db, String id) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query="select id,name,shortName,stadium,capacity,managerName,teamIcon, teamISO " +
                    "from tb_team " +
                    "where id = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        }
        return cursor;
    }

    /**
     * All fixtures sorted by the integer roundNumber ascending; fixtures within one round come
     * back in no specified order.
     */
    private static Cursor queryFixtureVOByAll(SQLiteDatabase db) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query="select id,matchDate, homeTeamID,homeTeamScore,awayTeamID,awayTeamScore,stadium,groupName,roundType,roundNumber " +
                    "from tb_fixture " +
                    "order by roundNumber asc";
            cursor = db.rawQuery(query, null);
        }
        return cursor;
    }

    private static Cursor queryFixtureVOByTeamId(SQLiteDatabase db, String teamId) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            // Past matches of one team: matchDate is treated as UTC and shifted to local time by
            // the localtime modifier, then compared as text with the current local time, so a row
            // is kept once that moment has passed. Results are newest first by the stored
            // matchDate text.
            String query="select id,matchDate, homeTeamID,homeTeamScore,awayTeamID,awayTeamScore,stadium,groupName,roundType,roundNumber " +
                    "from tb_fixture " +
                    " where datetime('now','localtime')>strftime('%Y-%m-%d %H:%M:%S',matchDate,'localtime') and (" +
                    "homeTeamID = ? or awayTeamID = ?)" +
                    " order by matchDate desc";
            // The same teamId is bound twice, once for the home test and once for the away test,
            // so a match is found whether the team played at home or away.
            cursor = db.rawQuery(query, new String[]{String.valueOf(teamId), String.valueOf(teamId)});
        }
        return cursor;
    }

    /**
     * Every stats row regardless of type.
     */
    private static Cursor queryStatsVOByAll(SQLiteDatabase db) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query="select StatsType,PlayerID,TeamID,StatsValue " +
                    "from tb_stats";
            cursor = db.rawQuery(query, null);
        }
        return cursor;
    }

    /**
     * Rows of one StatsType compared with SQLite's default case-sensitive text equality, so goals
     * and Goals are different types.
     */
    private static Cursor queryStatsVOByStatsType(SQLiteDatabase db, String statsType) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query="select StatsType,PlayerID,TeamID,StatsValue " +
                    "from tb_stats " +
                    "where StatsType = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(statsType)});
        }
        return cursor;
    }

    /**
     * Clears the caller's list, turns each player row into a PlayerVO, appends it, and closes the
     * cursor. Lookups go by column name, so the cursor must contain every column read here; a
     * column it lacks throws on read.
     */
    private static void setPlayerVO(SQLiteDatabase db, Cursor queryCursor,
                                       List<PlayerVO> playerVOList){
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (playerVOList==null) {
                playerVOList=new ArrayList<PlayerVO>();
            }else{
                playerVOList.clear();
            }
            try {
                // An exception on any row is printed and ends the loop, so the list keeps only the
                // rows read before it.
                while (queryCursor.moveToNext()) {
                    PlayerVO playVO=new PlayerVO();
                    playVO.setPlayerId(queryCursor.getString(queryCursor.getColumnIndex("id")));
                    playVO.setDisplayName(queryCursor.getString(queryCursor.getColumnIndex("name")));
                    playVO.setTeamId(queryCursor.getString(queryCursor.getColumnIndex("teamId")));
                    playVO.setDob(queryCursor.getString(queryCursor.getColumnIndex("dob")));
                    playVO.setWeight(queryCursor.getString(queryCursor.getColumnIndex("weight")));
                    playVO.setHeight(queryCursor.getString(queryCursor.getColumnIndex("height")));
                    playVO.setJerseyNum(queryCursor.getString(queryCursor.getColumnIndex("jerseyNum")));
                    playVO.setPosition(queryCursor.getString(queryCursor.getColumnIndex("position")));
                    playVO.setCountory(queryCursor.getString(queryCursor.getColumnIndex("countory")));
                    playVO.setPlayerIcon(queryCursor.getString(queryCursor.getColumnIndex("playerIcon")));
                    playerVOList.add(playVO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor whether or not reading failed, so callers must not use it
                // afterwards.
                if (queryCursor!=null) {
                    queryCursor.close();
                }
            }
        }
    }

    /**
     * Same pattern as setPlayerVO for tb_team rows: clears the caller's list, appends one TeamVO
     * per row, prints and stops at the first failing row, and closes the cursor.
     */
    private static void setTeamVO(SQLiteDatabase db, Cursor queryCursor,
                                    List<TeamVO> teamVOList){
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (teamVOList==null) {
                teamVOList=new ArrayList<TeamVO>();
            }else{
                teamVOList.clear();
            }
            try {
                while (queryCursor.moveToNext()) {
                    TeamVO teamVO=new TeamVO();
                    teamVO.setTeamId(queryCursor.getString(queryCursor.getColumnIndex("id")));
                    teamVO.setFullName(queryCursor.getString(queryCursor.getColumnIndex("name")));
                    teamVO.setShortName(queryCursor.getString(queryCursor.getColumnIndex("shortName")));
                    teamVO.setStadium(queryCursor.getString(queryCursor.getColumnIndex("stadium")));
                    teamVO.setCapacity(queryCursor.getString(queryCursor.getColumnIndex("capacity")));
                    teamVO.setManagerName(queryCursor.getString(queryCursor.getColumnIndex("managerName")));
                    teamVO.setTeamIcon(queryCursor.getString(queryCursor.getColumnIndex("teamIcon")));
                    teamVO.setTeamISO(queryCursor.getString(queryCursor.getColumnIndex("teamISO")));
                    teamVOList.add(teamVO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (queryCursor!=null) {
                    queryCursor.close();
                }
            }
        }
    }

    /**
     * Maps tb_fixture rows, writing team ids and scores into the objects the new FixtureVO returns
     * from getHomeTeam and getAwayTeam; a null there throws and ends the loop.
     */
    private static void setFixtureVO(SQLiteDatabase db, Cursor queryCursor,
                                  List<FixtureVO> fixtureVOList){
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (fixtureVOList==null) {
                fixtureVOList=new ArrayList<FixtureVO>();
            }else{
                fixtureVOList.clear();
            }
            try {
                while (queryCursor.moveToNext()) {
                    FixtureVO fixtureVO=new FixtureVO();
                    fixtureVO.setMatchID(queryCursor.getString(queryCursor.getColumnIndex("id")));
                    fixtureVO.setMatchDate(queryCursor.getString(queryCursor.getColumnIndex("matchDate")));
                    fixtureVO.getHomeTeam().setTeamId(queryCursor.getString(queryCursor.getColumnIndex("homeTeamID")));
                    fixtureVO.getHomeTeam().setTeamScore(queryCursor.getString(queryCursor.getColumnIndex("homeTeamScore")));
                    fixtureVO.getAwayTeam().setTeamId(queryCursor.getString(queryCursor.getColumnIndex("awayTeamID")));
                    fixtureVO.getAwayTeam().setTeamScore(queryCursor.getString(queryCursor.getColumnIndex("awayTeamScore")));
                    fixtureVO.setStadium(queryCursor.getString(queryCursor.getColumnIndex("stadium")));
                    fixtureVO.setGroupName(queryCursor.getString(queryCursor.getColumnIndex("groupName")));
                    fixtureVO.setRoundType(queryCursor.getString(queryCursor.getColumnIndex("roundType")));
                    fixtureVO.setRoundNumber(queryCursor.getInt(queryCursor.getColumnIndex("roundNumber")));
                    fixtureVOList.add(fixtureVO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (queryCursor!=null) {
                    queryCursor.close();
                }
            }
        }
    }

    /**
     * Returns an empty list, never null, when the team has no players; setPlayerVO fills this list
     * in place.
     */
    public static List<PlayerVO> getPlayerVOListByTeamId(SQLiteDatabase db, String teamId) {
        Cursor cursor=queryPlayerVOByTeamId(db, teamId);
        List<PlayerVO> playerList= new ArrayList<PlayerVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setPlayerVO(db, cursor, playerList);
        }
        return playerList;
    }

    /**
     * All players as PlayerVOs, with the same empty-list result when there are none.
     */
    public static List<PlayerVO> getPlayerVOList(SQLiteDatabase db) {
        Cursor cursor=queryPlayerVOByAll(db);
        List<PlayerVO> playerList= new ArrayList<PlayerVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setPlayerVO(db, cursor, playerList);
        }
        return playerList;
    }

    /**
     * All teams in storage order; an empty list when the table is empty.
     */
    public static List<TeamVO> getTeamVOList(SQLiteDatabase db) {
        Cursor cursor=queryTeamVOByAll(db);
        List<TeamVO> teamList= new ArrayList<TeamVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setTeamVO(db, cursor, teamList);
        }
        return teamList;
    }

    /**
     * Teams sorted by their teamISO text.
     */
    public static List<TeamVO> getTeamVOListOrderByTeamIso(SQLiteDatabase db) {
        Cursor cursor=queryTeamVOByAllOrderByTeamISO(db);
        List<TeamVO> teamList= new ArrayList<TeamVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setTeamVO(db, cursor, teamList);
        }
        return teamList;
    }

    /**
     * Reuses the list mapper and returns its first element, or null when no fixture has this id.
     */
    public static FixtureVO getFixtureVOById(SQLiteDatabase db, String id) {
        Cursor cursor=queryFixtureVOById(db, id);
        List<FixtureVO> fixtureList= new ArrayList<FixtureVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setFixtureVO(db, cursor, fixtureList);
        }
        return fixtureList!=null&&fixtureList.size()>0?fixtureList.get(0):null;
    }

    public static List<FixtureVO> getFixtureVOList(SQLiteDatabase db) {
        Cursor cursor=queryFixtureVOByAll(db);
        List<FixtureVO> fixtureVOList= new ArrayList<FixtureVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setFixtureVO(db, cursor, fixtureVOList);
        }
        return fixtureVOList;
    }

    /**
     * Returns the first player with this id, or null when none matches.
     */
    public static PlayerVO getPlayerVOById(SQLiteDatabase db, String id) {
        Cursor cursor=queryPlayerVOById(db, id);
        List<PlayerVO> teamList= new ArrayList<PlayerVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setPlayerVO(db, cursor, teamList);
        }
        return teamList!=null&&teamList.size()>0?teamList.get(0):null;
    }

    /**
     * Primary-key lookup returning the TeamVO or null; each call opens and closes its own cursor.
     */
    public static TeamVO getTeamVOById(SQLiteDatabase db, String id) {
        Cursor cursor=queryTeamVOById(db, id);
        List<TeamVO> teamList= new ArrayList<TeamVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setTeamVO(db, cursor, teamList);
        }
        return teamList!=null&&teamList.size()>0?teamList.get(0):null;
    }

    /**
     * Builds four lists in a fixed order: index 0 goals, 1 TotalShot, 2 goal_assist, 3 cards. The
     * type names must match the StatsType values stored by insertStatsVO exactly.
     */
    public static List<List<StatsVO>> getStatsVOListByAll(SQLiteDatabase db) {
        List<List<StatsVO>> itemsList = new ArrayList<List<StatsVO>>();
        List<StatsVO> goals = getStatsVOListByStatsType(db, "goals");
        List<StatsVO> shots = getStatsVOListByStatsType(db, "TotalShot");
        List<StatsVO> assists = getStatsVOListByStatsType(db, "goal_assist");
        List<StatsVO> cards = getStatsVOListByStatsType(db, "yellow_card");
        // Cards merges two types, yellow_card rows first and red_card rows appended; for example,
        // three yellow rows and one red row give a four-element list whose last entry is the red
        // card.
        cards.addAll(getStatsVOListByStatsType(db, "red_card"));
        itemsList.add(goals);
        itemsList.add(shots);
        itemsList.add(assists);
        itemsList.add(cards);
        return itemsList;
    }

    /**
     * Every row of one StatsType as StatsVO, or an empty list when none exist.
     */
    public static List<StatsVO> getStatsVOListByStatsType(SQLiteDatabase db, String statsType) {
        Cursor cursor=queryStatsVOByStatsType(db, statsType);
        List<StatsVO> statsList= new ArrayList<StatsVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setStatsVO(db, cursor, statsList);
        }
        return statsList;
    }

    /**
     * Clears the list only when the cursor has rows, but reads and closes any non-null cursor, so
     * an empty cursor yields no objects and is still closed.
     */
    private static void setStatsVO(SQLiteDatabase db, Cursor queryCursor,
                                     List<StatsVO> statsVOList){
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (statsVOList==null) {
                statsVOList=new ArrayList<StatsVO>();
            }else{
                statsVOList.clear();
            }
        }
        try {
            // The null test in the loop condition lets a null cursor fall through to an empty
            // result.
            while (queryCursor!=null&&queryCursor.moveToNext()) {
                StatsVO statsVO = new StatsVO();
                statsVO.setPlayerId(queryCursor.getString(queryCursor.getColumnIndex("PlayerID")));
                statsVO.setStatusType(queryCursor.getString(queryCursor.getColumnIndex("StatsType")));
                statsVO.setTeamID(queryCursor.getString(queryCursor.getColumnIndex("TeamID")));
                statsVO.setStatsValue(queryCursor.getString(queryCursor.getColumnIndex("StatsValue")));
                statsVOList.add(statsVO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (queryCursor!=null) {
                queryCursor.close();
            }
        }
    }

    // The deleteBase* calls run inside the data sync's transactions, so they take no lock: waiting
    // for it there while a locked query waits for the transaction's connection would deadlock.
    public static void deleteBaseStatsData(SQLiteDatabase db) {
        db.delete("tb_stats", null, null);
    }

    public static void deleteBasePlayerData(SQLiteDatabase db) {
        db.delete("tb_palyer", null, null);
    }

    public static void deleteBaseTeamData(SQLiteDatabase db) {
        db.delete("tb_team", null, null);
    }

    public static void deleteBaseFixtureData(SQLiteDatabase db) {
        db.delete("tb_fixture", null, null);
    }

    // Opens the shared writable database, reopening it if it was closed
    public static SQLiteDatabase open(Context context) {
        // The check and the open run under the lock, so two threads calling open together end up
        // sharing one helper and one database.
        synchronized(DATABASE_NAME) {
            // Creates the helper and database on first use, or again when db is null; the new
            // helper keeps the Context passed to this call.
            if (dbHelper==null||db==null) {
                dbHelper=new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
                // getWritableDatabase creates the file and runs onCreate on first use, or
                // onUpgrade when DATABASE_VERSION exceeds the stored version.
                db=dbHelper.getWritableDatabase();
                db.setLockingEnabled(true);
            }
            // A database closed elsewhere is reopened through the existing helper, so the caller
            // gets an open handle back.
            if (!db.isOpen()) {
                db=dbHelper.getWritableDatabase();
                db.setLockingEnabled(true);
            }
        }
        return db;
    }

    /**
     * Both prefixes end in a space because the table name is appended straight after them.
     */
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";
    private static final String CREATE_TABLE = "create table ";

    //将某个节目的相应属性设置为channel中相应的属性
    private static void setProgramValues(SQLiteDatabase db,int timeStage,Channel c,String targetDate)
    {
        // Loads the programmes of channel c for one timeStage and targetDate and attaches them to
        // c. Errors are printed and swallowed here, so the caller's channel loop carries on with
        // the next channel.
        Cursor cursor_porgrame=null;
        try {
            cursor_porgrame=queryProgramesByTimeStage(db, timeStage,c.getId(),targetDate);
            if (cursor_porgrame!=null&&!cursor_porgrame.isClosed()&&cursor_porgrame.getCount()>0) {
                List<Program> programs=new ArrayList<Program>();
                while (cursor_porgrame.moveToNext()) {
                    Program program=new Program(); 
                    // channelId comes from the channel, not the row; the query already limits rows
                    // to that channel.
                    program.setChannelId(c.getId());
                    program.setDescription(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("description")));
                    program.setDuration(cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("duration")));                    
                    program.setGenreId(cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("genreId")));                    
                    program.setId( cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("id")));
                    program.setLanguage(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("language")));
                    program.setProgramScheduleId(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("programScheduleId")));
                    program.setStartTime(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("startTime")));
                    program.setTitle(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("title")));
                    program.setTargetDate(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("targetDate")));
                    programs.add(program);
                }
                // Programmes are set only when rows exist, so a channel with no matching
                // programmes keeps whatever list the Channel object already had.
                c.setPrograms(programs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally
        {
            if (cursor_porgrame != null) {
                cursor_porgrame.close();
            }
        }
    }
  
    private static void setRecordImformationValues(SQLiteDatabase db,Cursor queryCursor, List<RecordInformation> recordInformations){
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (recordInformations==null) {
                recordInformations=new ArrayList<RecordInformation>();
            }else{
                recordInformations.clear();
            }
        }
    }
    
    /**
     * Fills the caller's list from tb_channel rows. When withProgram is true, each channel gets
     * its programmes: all of them when startTime or endTime is null or blank, otherwise only those
     * starting strictly between the two. Both cursors are closed in finally blocks.
     */
    private static void setChannelsValues(SQLiteDatabase db,Cursor queryCursor, List<Channel> channels, String startTime, String endTime, boolean withProgram){
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (channels==null) {
                channels=new ArrayList<Channel>();
            }else{
                channels.clear();
            }
            try {
                while (queryCursor.moveToNext()) {
                    Channel channel=new Channel();
                    channel.setChanelNumber( queryCursor.getInt(queryCursor.getColumnIndex("chanelNumber")));
                    channel.setChannelIcon(queryCursor.getString(queryCursor.getColumnIndex("channelIcon")));
                    channel.setId( queryCursor.getInt(queryCursor.getColumnIndex("id")));
                    // isLive is written as Y or N by insertTVChannels, and only Y gives true. A
                    // NULL value throws here and ends the loop for the remaining channels.
                    channel.setLive( queryCursor.getString(queryCursor.getColumnIndex("isLive")).equals("Y")?true:false);
                    channel.setModifiedDate(queryCursor.getString(queryCursor.getColumnIndex("modifiedDate")));
                    channel.setName(queryCursor.getString(queryCursor.getColumnIndex("name")));
                    channel.setShortName(queryCursor.getString(queryCursor.getColumnIndex("shortName")));
                    channel.setId(queryCursor.getInt(queryCursor.getColumnIndex("id")));
                    if (withProgram) {
                        Cursor cursor_porgrame=null;
                        try {
                            // Blank means empty after trimming; for example, a startTime of a
                            // single space with any endTime selects every programme of the
                            // channel.
                            if (startTime==null||endTime==null||"".equals(startTime.trim())||"".equals(endTime.trim())) {
                              //查询出所有的节目
                                cursor_porgrame=queryProgramesByChannelId(db,channel.getId());
                            } else {
                                //查询出某时间段的节目
                                cursor_porgrame=queryProgramesByTimeAndChannelId(db,  channel.getId(), startTime, endTime);
                            }
                            // A failure while reading programmes is caught by this inner try, so
                            // the channel is still added below, just without its programmes.
                            if (cursor_porgrame!=null&&!cursor_porgrame.isClosed()&&cursor_porgrame.getCount()>0) {
                                List<Program> programs=new ArrayList<Program>();
                                while (cursor_porgrame.moveToNext()) {
                                    Program program=new Program();
                                    program.setChannelId(channel.getId());
                                    program.setDescription(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("description")));
                                    program.setDuration(cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("duration")));
                                    program.setGenreId(cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("genreId")));
                                    program.setId( cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("id")));
                                    program.setLanguage(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("language")));
                                    program.setProgramScheduleId(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("programScheduleId")));
                                    program.setStartTime(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("startTime")));
                                    program.setTitle(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("title")));
                                    program.setTargetDate(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("targetDate")));
                                    programs.add(program);
                                }
                                channel.setPrograms(programs);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally
                        {
                            if (cursor_porgrame != null) {
                                cursor_porgrame.close();
                            }
                        }
                    }
                    channels.add(channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally
            {
                if (queryCursor!=null) {
                    queryCursor.close();
                }
            }
        }
    }     

    /**
     * Copies only the first row of the cursor into the given Program and closes the cursor; with
     * no rows, the Program keeps its default values.
     */
    private static void setProgramValues(SQLiteDatabase db,Cursor cursor_porgrame,Program program)
    {
        try {
            if (cursor_porgrame!=null&&!cursor_porgrame.isClosed()&&cursor_porgrame.getCount()>0&&cursor_porgrame.moveToNext()) {
                program.setChannelId(cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("channelId")));
                program.setDescription(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("description")));
                program.setDuration(cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("duration")));
                program.setGenreId(cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("genreId")));
                program.setId( cursor_porgrame.getInt(cursor_porgrame.getColumnIndex("id")));
                program.setLanguage(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("language")));
                program.setProgramScheduleId(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("programScheduleId")));
                program.setStartTime(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("startTime")));
                program.setTitle(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("title")));
                program.setTargetDate(cursor_porgrame.getString(cursor_porgrame.getColumnIndex("targetDate")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally
        {
            if (cursor_porgrame != null) {
                cursor_porgrame.close();
            }
        }
    }

    /**
     * Maps reminder rows, putting programme fields on ReminderVO and language, description, cast
     * and duration on a nested ProgramDetail. It serves both tb_remind and tb_record_remind, whose
     * column lists are identical.
     */
    private static void setRemindValues(SQLiteDatabase db,Cursor cursorRemind,List<ReminderVO> rList)
    {
        try {
            if (cursorRemind!=null&&!cursorRemind.isClosed()&&cursorRemind.getCount()>0) {
                if (rList==null) {
                    rList=new ArrayList<ReminderVO>();
                }else{
                    rList.clear();
                }
                while (cursorRemind.moveToNext()) {
                    ReminderVO rVo=new ReminderVO();
                    rVo.setId(cursorRemind.getInt(cursorRemind.getColumnIndex("id")));
                    rVo.setChannelId(cursorRemind.getInt(cursorRemind.getColumnIndex("channelId")));
                    rVo.setProgramEndTime(cursorRemind.getString(cursorRemind.getColumnIndex("programEndTime")));
                    rVo.setProgramHighImage1(cursorRemind.getString(cursorRemind.getColumnIndex("programHighImage1")));
                    rVo.setProgramId(cursorRemind.getInt(cursorRemind.getColumnIndex("programId")));
                    rVo.setProgramStartTime(cursorRemind.getString(cursorRemind.getColumnIndex("programStartTime")));
                    rVo.setProgramTitle(cursorRemind.getString(cursorRemind.getColumnIndex("programTitle")));
                    rVo.setRemindTime(cursorRemind.getString(cursorRemind.getColumnIndex("remindTime")));
                    ProgramDetail detail=new ProgramDetail();
                    detail.setLanguage(cursorRemind.getString(cursorRemind.getColumnIndex("language")));
                    detail.setDescription(cursorRemind.getString(cursorRemind.getColumnIndex("description")));
                    detail.setCast(cursorRemind.getString(cursorRemind.getColumnIndex("cast")));
                    // duration is stored in an integer column and read back as a long for
                    // ProgramDetail.
                    detail.setDuration(cursorRemind.getLong(cursorRemind.getColumnIndex("duration")));
                    rVo.setProgramDetailsVO(detail);
                    rList.add(rVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally
        {
            if (cursorRemind != null) {
                cursorRemind.close();
            }
        }
    }

    /**
     * Maps tb_remind_bpl rows into BPLReminderVO; the query also returns channelId, endTime,
     * duration and mioType, which are not copied.
     */
    private static void setBPLRemindValues(SQLiteDatabase db,Cursor cursorRemind,List<BPLReminderVO> rList)
    {
        try {
            if (cursorRemind!=null&&!cursorRemind.isClosed()&&cursorRemind.getCount()>0) {
                if (rList==null) {
                    rList=new ArrayList<BPLReminderVO>();
                }else{
                    rList.clear();
                }
                while (cursorRemind.moveToNext()) {
                    BPLReminderVO rVo=new BPLReminderVO();
                    rVo.setId(cursorRemind.getInt(cursorRemind.getColumnIndex("id")));
                    rVo.setMatchId(cursorRemind.getString(cursorRemind.getColumnIndex("matchId")));
                    rVo.setStartTime(cursorRemind.getString(cursorRemind.getColumnIndex("startTime")));
                    rVo.setRemindTime(cursorRemind.getString(cursorRemind.getColumnIndex("remindTime")));
                    rVo.setHomeTeamId(cursorRemind.getString(cursorRemind.getColumnIndex("homeTeamId")));
                    rVo.setGuestTeamId(cursorRemind.getString(cursorRemind.getColumnIndex("guestTeamId")));
                    rVo.setHomeTeamName(cursorRemind.getString(cursorRemind.getColumnIndex("homeTeamName")));
                    rVo.setGuestTeamName(cursorRemind.getString(cursorRemind.getColumnIndex("guestTeamName")));
                    rVo.setHomeTeamIcon(cursorRemind.getString(cursorRemind.getColumnIndex("homeTeamIcon")));
                    rVo.setGuestTeamIcon(cursorRemind.getString(cursorRemind.getColumnIndex("guestTeamIcon")));
                    rList.add(rVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally
        {
            if (cursorRemind != null) {
                cursorRemind.close();
            }
        }
    }
    
    /**
     * Builds one Channel per row by column name and loads its programmes for the given timeStage
     * and targetDate through setProgramValues, which runs one extra query per channel.
     */
    private static void setChannelsByTimeStage(SQLiteDatabase db, Cursor queryCursor, List<Channel> channels, int timeStage, String targetDate) {
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (channels==null) {
                channels=new ArrayList<Channel>();
            }else{
                channels.clear();
            }
            try {
                while (queryCursor.moveToNext()) {
                    Channel channel=new Channel();
                    channel.setChanelNumber( queryCursor.getInt(queryCursor.getColumnIndex("chanelNumber")));
                    channel.setChannelIcon(queryCursor.getString(queryCursor.getColumnIndex("channelIcon")));
                    channel.setId( queryCursor.getInt(queryCursor.getColumnIndex("id")));
                    // Logs each row's isLive value at error level, using the database name as the
                    // tag.
                    Log.e(DATABASE_NAME, "IS LIVE : "+queryCursor.getString(queryCursor.getColumnIndex("isLive")));
                    channel.setLive( queryCursor.getString(queryCursor.getColumnIndex("isLive")).equals("Y")?true:false);
                    channel.setModifiedDate(queryCursor.getString(queryCursor.getColumnIndex("modifiedDate")));
                    channel.setName(queryCursor.getString(queryCursor.getColumnIndex("name")));
                    channel.setShortName(queryCursor.getString(queryCursor.getColumnIndex("shortName")));
                    channel.setId(queryCursor.getInt(queryCursor.getColumnIndex("id")));
                    //设置某个频道的所有节目
                    setProgramValues(db, timeStage,channel,targetDate);
                    // The channel is added after its programmes; setProgramValues handles its own
                    // exceptions, so only a failure in the channel fields above ends this loop.
                    channels.add(channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally
            {
                if (queryCursor!=null) {
                    queryCursor.close();
                }
            }
        }
    }

    /**
     * Same as setChannelsByTimeStage but reads columns by position, to match the join cursor from
     * queryFavouriteChannelByAll.
     */
    private static void setFavouriteChannelsByTimeStage(SQLiteDatabase db, Cursor queryCursor, List<Channel> channels, int timeStage, String targetDate) {
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (channels==null) {
                channels=new ArrayList<Channel>();
            }else{
                channels.clear();
            }
            try {
                while (queryCursor.moveToNext()) {
                    Channel channel=new Channel();
                    // Positions follow that query's select list: 0 id, 1 name, 2 islive, 3
                    // shortname, 4 channelicon, 5 modifieddate, 6 chanelnumber. Reordering the
                    // select there silently shifts these fields.
                    channel.setChanelNumber( queryCursor.getInt(6));
                    channel.setChannelIcon(queryCursor.getString(4));
                    channel.setId(queryCursor.getInt(0));
                    channel.setLive( queryCursor.getString(2).equals("Y")?true:false);
                    channel.setModifiedDate(queryCursor.getString(5));
                    channel.setName(queryCursor.getString(1));
                    channel.setShortName(queryCursor.getString(3));
                    //设置某个频道的所有节目
                    setProgramValues(db, timeStage,channel,targetDate);
                    channels.add(channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally
            {
                if (queryCursor!=null) {
                    queryCursor.close();
                }
            }
        }
    }

    /**
     * Position-based twin of setFavouriteChannelsByTimeStage for the subscription join, whose
     * select list has the same seven columns in the same order.
     */
    private static void setSubscribedChannelsByTimeStage(SQLiteDatabase db, Cursor queryCursor, List<Channel> channels, int timeStage, String targetDate) {
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (channels==null) {
                channels=new ArrayList<Channel>();
            }else{
                channels.clear();
            }
            try {
                while (queryCursor.moveToNext()) {
                    Channel channel=new Channel();
                    channel.setChanelNumber( queryCursor.getInt(6));
                    channel.setChannelIcon(queryCursor.getString(4));
                    channel.setId(queryCursor.getInt(0));
                    channel.setLive( queryCursor.getString(2).equals("Y")?true:false);
                    channel.setModifiedDate(queryCursor.getString(5));
                    channel.setName(queryCursor.getString(1));
                    channel.setShortName(queryCursor.getString(3));
                    //设置某个频道的所有节目
                    setProgramValues(db, timeStage,channel,targetDate);
                    channels.add(channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally
            {
                if (queryCursor!=null) {
                    queryCursor.close();
                }
            }
        }
    }

    /**
     * Every channel with its programmes for timeStage and targetDate; holding the lock for the
     * whole build keeps other methods that lock on DATABASE_NAME out until the list is complete.
     */
    public static List<Channel> getChannelsByTimeStage(SQLiteDatabase db, int timeStage, String targetDate) {
        synchronized(DATABASE_NAME){
            Cursor cursor=queryChannelByAll(db);
            List<Channel> channels=new ArrayList<Channel>();
            setChannelsByTimeStage(db, cursor, channels,timeStage, targetDate);
            return channels;
        }
    }

    /**
     * Returns a new AccountVO in every case; its fields stay unset when there is no row with id 1,
     * the database is closed, or reading fails.
     */
    public static AccountVO getAccount(SQLiteDatabase db)
    {
        synchronized(DATABASE_NAME)
        {
            AccountVO avo = new AccountVO();
            try {
                Cursor cursor=queryAccount(db);
                if (cursor!=null&&!cursor.isClosed()) {
                    if (cursor.moveToNext()) {
                        avo.setIdentityType(cursor.getString(cursor.getColumnIndex("identityType")));
                        avo.setIdentityNO(cursor.getString(cursor.getColumnIndex("identityNO")));
                        avo.setIptvNo(cursor.getString(cursor.getColumnIndex("iptvNo")));
                        avo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                        avo.setPin(cursor.getString(cursor.getColumnIndex("pin")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return avo;
        }
    }

    /**
     * All channels, each with every one of its programmes when withProgram is true; no time window
     * is applied.
     */
    public static List<Channel> getChannels(SQLiteDatabase db,boolean withProgram) {
        synchronized(DATABASE_NAME){
            List<Channel> channels=new ArrayList<Channel>();
            Cursor cursor=queryChannelByAll(db);
            setChannelsValues(db, cursor, channels, null, null, withProgram);
            return channels;
        }
    }

    /**
     * Returns the channel with this id, or null; tb_channel has no key on id, so when rows share
     * an id the first one wins.
     */
    public static Channel getChannelById(SQLiteDatabase db,int id,boolean withProgram)
    {
        synchronized(DATABASE_NAME){
            try {
                Cursor cursor=queryChannelById(db, id);
                List<Channel> channels=new ArrayList<Channel>();
                setChannelsValues(db, cursor, channels, null, null, withProgram);
                if (channels!=null&&channels.size()>0) {
                    return channels.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Looks up by chanelNumber and returns the first match, or null.
     */
    public static Channel getChannelByChannelNum(SQLiteDatabase db,int num,boolean withProgram)
    {
        synchronized(DATABASE_NAME){
            Cursor cursor=queryChannelByNum(db, num);
            List<Channel> channels=new ArrayList<Channel>();
            setChannelsValues(db, cursor, channels, null, null, withProgram);
            return channels!=null&&channels.size()>0?channels.get(0):null;
        }
    }
    /**
     * Never returns null: an unknown id yields a Program whose fields were never set.
     */
    public static Program getProgramById(SQLiteDatabase db,int id)
    {
        synchronized(DATABASE_NAME){
            Cursor cursor=queryProgramById(db, id);
            Program p=new Program();
            setProgramValues(db, cursor, p);
            return p;
        }
    }

    /**
     * All programme reminders; an empty list when there are none.
     */
    public  static List<ReminderVO> getRemind(SQLiteDatabase db){
        synchronized(DATABASE_NAME){
            Cursor cursor=getRemindByAll(db);
            List<ReminderVO>rList=new ArrayList<ReminderVO>();
            setRemindValues(db, cursor,rList);
            return rList;
        }
    }

    /**
     * All league match reminders in storage order.
     */
    public  static List<BPLReminderVO> getBPLRemind(SQLiteDatabase db){
        synchronized(DATABASE_NAME){
            Cursor cursor=getBPLRemindByAll(db);
            List<BPLReminderVO>rList=new ArrayList<BPLReminderVO>();
            setBPLRemindValues(db, cursor,rList);
            return rList;
        }
    }
    
    /**
     * Recording reminders from tb_record_remind, mapped by the same code as getRemind.
     */
    public  static List<ReminderVO> getRecordRemind(SQLiteDatabase db){
        synchronized(DATABASE_NAME){
            Cursor cursor=getRecordRemindByAll(db);
            List<ReminderVO>rList=new ArrayList<ReminderVO>();
            setRemindValues(db, cursor,rList);
            return rList;
        }
    }
    
    /**
     * Takes no lock itself; getChannelsValuesByTime takes it. The bounds are compared as text with
     * tb_propram.startTime, so they must use the same format as the stored values.
     */
    public static List<Channel> getChannelByTime(SQLiteDatabase db, String startTime, String endTime, boolean withProgram)
    {
        return getChannelsValuesByTime(db, startTime, endTime, withProgram);
    }

    /**
     * True when tb_dataConfige has a row whose dataAndTime equals timeString after trimming; a
     * null timeString throws from trim.
     */
    public  static boolean isInTime(SQLiteDatabase db,String  timeString)
    {
        synchronized(DATABASE_NAME){
            Cursor queryCursor= queryDataConfigeByTime(db, timeString) ;
            if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
                queryCursor.close();
                return true;
            }
            return false;
        }
    }

    /**
     * Deletes the channel from every user's favourites and returns true when at least one row was
     * removed; id is an int, so concatenating it into the clause yields a plain number.
     */
    public static boolean deleteFavouriteByChannelId(SQLiteDatabase db,int id)  
    {
        return db.delete("tb_favourite", "channelId="+id, null)>0;
    }

    /**
     * True when no programme row exists for this timeStage and targetDate, or when the query
     * returned no cursor.
     */
    public static boolean notDataForProgram(SQLiteDatabase db,int timeStage,String targetDate){
        Cursor cursor=getProgramByTimeStage(db, timeStage,targetDate);
        if (cursor==null||cursor.getCount()==0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when tb_favourite has at least one row, for any user.
     */
    public static boolean isNullOfFavourite(SQLiteDatabase db)
    {
        Cursor curosr =queryFavouriteByAll(db);
        return curosr!=null&&!curosr.isClosed()&&curosr.getCount()>0;
    }

    /**
     * Channel ids of every favourite row in cursor order, duplicates included; returns null rather
     * than an empty array when there are none.
     */
    public static int[] getFavourites(SQLiteDatabase db)
    {
        Cursor curosr =queryFavouriteByAll(db);
        if (curosr!=null&&!curosr.isClosed()&&curosr.getCount()>0) {
            int[] ids =new int[curosr.getCount()];
            int i=0;
            while (curosr.moveToNext()) {
                ids[i]= curosr.getInt(curosr.getColumnIndex("channelId"));
                i++;
            }
            return ids;
        }
        return null;
    }

    /**
     * Only favourites stored under userId 0; rows for other users are ignored.
     */
    public static List<Channel> getFavouriteChannelByAll(SQLiteDatabase db, boolean withProgram){
        synchronized(DATABASE_NAME){
            return getChannelsValuesInWhere(db,"id in (select channelId from tb_favourite where userId=0)",withProgram);
        }
    }

    /**
     * The int userId is concatenated into the subquery; for userId 5 the filter reads id in
     * (select channelId from tb_favourite where userId=5).
     */
    public static List<Channel>  getFavouriteChannelByUserId(SQLiteDatabase db,int userId,boolean withProgram){
        synchronized(DATABASE_NAME){
            return getChannelsValuesInWhere(db,"id in (select channelId from tb_favourite where userId="+userId+")", withProgram);
        }
    }

    /**
     * True when the channel is a favourite for any user.
     */
    public static boolean getFavouriteChannelByChannelId(SQLiteDatabase db,int channelId){
        synchronized(DATABASE_NAME){
           Cursor cursor= queryFavouriteByChannelId(db,channelId);
            if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Joins tb_favourite to tb_channel across all users, so a channel favourited twice appears
     * twice; each channel gets its programmes for timeStage and targetDate.
     */
    public static List<Channel> getFavoruiteChannelByTimeStage(SQLiteDatabase db, int timeStage, String targetDate) {
        Cursor cursor=queryFavouriteChannelByAll(db);
        List<Channel> channels=new ArrayList<Channel>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {            
            setFavouriteChannelsByTimeStage(db, cursor, channels,timeStage, targetDate);
        }
        return channels;
    }

    /**
     * Channels whose name equals one of the subscribed call letters, each with its programmes for
     * the time stage.
     */
    public static List<Channel> getSubScribedChannelByTimeStage(SQLiteDatabase db, int timeStage, String targetDate)
    {
        Cursor cursor=querySubScribedChannelByAll(db);
        List<Channel> channels=new ArrayList<Channel>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setSubscribedChannelsByTimeStage(db, cursor, channels,timeStage, targetDate);
        }
        return channels;
    }

    /**
     * Channels stored with isLive Y, mapped by column name because the query selects every column.
     */
    public static List<Channel> getLiveChannelsByTimeStage(SQLiteDatabase db, int timeStage, String targetDate)
    {
        Cursor cursor=queryLiveChannelsByAll(db);
        List<Channel> channels=new ArrayList<Channel>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setChannelsByTimeStage(db, cursor, channels,timeStage, targetDate);
        }
        return channels;
    }

    /**
     * Subscribed call letters in cursor order, or null when the table is empty.
     */
    public static String[] getSubscribeds(SQLiteDatabase db)
    {
        Cursor cursor=querySubScreibeds(db);
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            String[] callLetters =new String[cursor.getCount()];
            int i=0;
            while (cursor.moveToNext()) {
                callLetters[i++]= cursor.getString(cursor.getColumnIndex("SubscribedCallLetters"));
            }
            return callLetters;
        }
        return null;
    }

    /**
     * Promo call letters, with the same shape and the same null-on-empty result as getSubscribeds.
     */
    public static String[] getPromos(SQLiteDatabase db)
    {
        Cursor cursor=queryPromos(db);
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            String[] callLetters =new String[cursor.getCount()];
            int i=0;
            while (cursor.moveToNext()) {
                callLetters[i++]= cursor.getString(cursor.getColumnIndex("PromoCallLetters"));
            }
            return callLetters;
        }
        return null;
    }

    /**
     * Both columns of every subscription row, unordered.
     */
    private static Cursor querySubScreibeds(SQLiteDatabase database)
    {
        synchronized(DATABASE_NAME)
        {
            Cursor cursor= db.query("tb_subs_channels", new String[]{"GUID","SubscribedCallLetters"}, null,
                    null, null, null, null);
            return cursor;
        }
    }

    private static Cursor queryPromos(SQLiteDatabase database)
    {
        synchronized(DATABASE_NAME)
        {
            Cursor cursor= db.query("tb_promo_channels", new String[]{"GUID","PromoCallLetters"}, null,
                    null, null, null, null);
            return cursor;
        }
    }

    private static Cursor querySubScribedChannelByAll(SQLiteDatabase db)
    {
        synchronized(DATABASE_NAME)
        {
            // Matches channels to subscriptions by comparing ch.name with the call letters, so a
            // channel counts as subscribed only when its stored name equals them exactly.
            String sql_tb_channel = "select ch.id, ch.name, ch.islive, ch.shortname, ch.channelicon, ch.modifieddate, ch.chanelnumber from tb_channel ch, tb_subs_channels subs where ch.name=subs.SubscribedCallLetters";
            return db.rawQuery(sql_tb_channel, null);
        }
    }

    private static Cursor queryLiveChannelsByAll(SQLiteDatabase db)
    {
        synchronized(DATABASE_NAME)
        {
            // islive matches the isLive column because SQLite column names ignore case.
            String query = "select * from tb_channel where islive='Y'";
            return  db.rawQuery(query, null);
        }
    }

    private static Cursor queryFavouriteChannelByAll(SQLiteDatabase db)
    {
        synchronized(DATABASE_NAME)
        {
            // An inner join, so a favourite whose channelId has no tb_channel row is left out of
            // the result.
            String sql_tb_channel = "select ch.id, ch.name, ch.islive, ch.shortname, ch.channelicon, ch.modifieddate, ch.chanelnumber from tb_favourite fa, tb_channel ch where ch.id=fa.channelid;";
            return db.rawQuery(sql_tb_channel, null);
        }
    }

    private static Cursor getRemindByAll(SQLiteDatabase db)
    {
        synchronized(DATABASE_NAME)
        {
            // Backticks quote identifiers in SQLite; cast is an SQL keyword, and quoting keeps it
            // usable as a column name.
            String sql = "SELECT `id`, programId, channelId, `description`, `duration`, `language`, programStartTime, programHighImage1, `cast`, programEndTime, programTitle, remindTime FROM tb_remind";
            return db.rawQuery(sql, null);
        }
    }

    private static Cursor getBPLRemindByAll(SQLiteDatabase db)
    {
        synchronized(DATABASE_NAME)
        {
            // Selects every tb_remind_bpl column by name.
            String sql = "SELECT `id`, matchId, channelId, `startTime`, `endTime`, `duration`, remindTime,homeTeamId,guestTeamId,homeTeamName,guestTeamName,homeTeamIcon,guestTeamIcon,mioType FROM tb_remind_bpl";
            return db.rawQuery(sql, null);
        }
    }
    
    private static Cursor getRecordRemindByAll(SQLiteDatabase db)
    {
        synchronized(DATABASE_NAME)
        {
            String sql = "SELECT `id`, programId, channelId, `description`, `duration`, `language`, programStartTime, programHighImage1, `cast`, programEndTime, programTitle, remindTime FROM tb_record_remind";
            return db.rawQuery(sql, null);
        }
    }

    /**
     * Returns null when the database is closed; otherwise a cursor over the row with id 1, which
     * holds zero or one row since id is the primary key.
     */
    private static Cursor queryAccount(SQLiteDatabase db){
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            if (db.isOpen()) {
                cursor= db.query("tb_accounts", new String[]{"id","identityNO","identityType","iptvNo","pin","userName"},"id=1", null, null, null, null);
            }
            return cursor;
        }
    }


    /**
     * 根据频道ID查询
     */
    private static Cursor queryChannelById(SQLiteDatabase db, int id)
    {
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            if (db.isOpen()) {
                // The int id is concatenated into the selection; for id 7 it reads id=7.
                cursor= db.query("tb_channel", new String[]{"channelIcon","chanelNumber","id","isLive","modifiedDate","name","shortName"}, "id="+id, null, null, null, null);
            }
            return cursor;
        }
    }
    
    /**
     * Public, so callers use the cursor directly and must close it themselves. Both values are
     * bound as arguments, itemId as its decimal text.
     */
    public static Cursor  queryRecordByUserNameAndItemId(SQLiteDatabase db, String userName, int itemId){
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            cursor= db.query("tb_record", new String[]{"userName","status","timeSlotID",
            		"isRecordProgramme","itemId","stbPowerStatus","programName","channelNumber","startTime",
            		"language","channelId","highImage1","endTime","cast","synopsis"},"userName=? and itemId=?", new String[]{userName,String.valueOf(itemId)}, null, null, null);
            return cursor;
        }
    }
    
    /**
     * Finds recordings by programme name, channel number and start time, all bound as arguments;
     * startTime must equal the stored text exactly.
     */
    public static Cursor  queryRecordByNameAndNumberAndStartTime(SQLiteDatabase db, String programName,int channelNumber ,String startTime){
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            cursor= db.query("tb_record", new String[]{"userName","status","timeSlotID",
            		"isRecordProgramme","itemId","stbPowerStatus","programName","channelNumber","startTime",
            		"language","channelId","highImage1","endTime","cast","synopsis"},"programName=?  and channelNumber=? and startTime=?", new String[]{programName,String.valueOf(channelNumber),startTime},null, null, null);
            return cursor;
        }
    }
    
    
    /**
     * True when any recording row matches both userName and itemId.
     */
    public static boolean isExistsRecord(SQLiteDatabase db,String userName, int itemId)
    {
    	synchronized(DATABASE_NAME)
    	{
    		Cursor cursor = queryRecordByUserNameAndItemId(db, userName, itemId);
    		if(cursor!=null && !cursor.isClosed() && cursor.getCount()>0)
            {
            	return true;
            }
    		return false;
    	}
    }

    /**
     * Removes every recording matching the pair and returns true when at least one row was
     * deleted.
     */
    public static boolean deleteRecordByuserNameAndItemId(SQLiteDatabase db,String userName, int itemId)
    {
    	synchronized(DATABASE_NAME)
    	{
    		int i=db.delete("tb_record", "userName=?  and itemId=?", new String[]{userName,String.valueOf(itemId)});
    		if(i>0)
    		{
    			return true;
    		}
    		return false;
    	}
    }
    
    /**
     * Deletes the reminder with this autoincrement id and returns false when no such reminder
     * exists.
     */
    public static boolean deleteRemindById(SQLiteDatabase db,int id)
    {
        synchronized(DATABASE_NAME)
        {      
            int i=db.delete("tb_remind", "id=?", new String[]{String.valueOf(id)});
            if(i>0)
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Same as deleteRemindById, for tb_remind_bpl.
     */
    public static boolean deleteBPLRemindById(SQLiteDatabase db,int id)
    {
        synchronized(DATABASE_NAME)
        {
            int i=db.delete("tb_remind_bpl", "id=?", new String[]{String.valueOf(id)});
            if(i>0)
            {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Same as deleteRemindById, for tb_record_remind.
     */
    public static boolean deleteRecordRemindById(SQLiteDatabase db,int id)
    {
        synchronized(DATABASE_NAME)
        {      
            int i=db.delete("tb_record_remind", "id=?", new String[]{String.valueOf(id)});
            if(i>0)
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Deletes every recording with this name, channel number and exact start time, and returns
     * true when any row was deleted.
     */
    public static boolean deleteRecordByNameAndNumberAndStartTime(SQLiteDatabase db,String programName,int channelNumber,String startTime)
    {
    	synchronized(DATABASE_NAME)
    	{
    		int i=db.delete("tb_record", "programName=?  and channelNumber=? and startTime=?", new String[]{programName,String.valueOf(channelNumber),startTime});
    		if(i>0)
    		{
    			return true;
    		}
    		return false;
    	}
    }
    
    /**
     * itemId of the first matching recording, or -1 when none matches; the loop returns on its
     * first pass, so it acts as an if.
     */
    public static int getItemIdByNameAndNumberAndStartTime(SQLiteDatabase db,String programName,int channelNumber,String startTime){
    	Cursor cursor=queryRecordByNameAndNumberAndStartTime(db,  programName, channelNumber, startTime);
    	while (cursor.moveToNext()) {
    		return cursor.getInt(cursor.getColumnIndex("itemId"));
        }
    	return -1;
    }
    

    /**
     * isRecordProgramme of the first matching recording, or -1 when none matches.
     */
    public static int getIsProgramme(SQLiteDatabase db,String userName, int itemId){
    	synchronized(DATABASE_NAME)
    	{
    		Cursor cursor=queryRecordByUserNameAndItemId(db,  userName, itemId);
            while (cursor.moveToNext()) {
            	return cursor.getInt(cursor.getColumnIndex("isRecordProgramme"));
            	
            }
            
            return -1;
    	}
    }
    
    /**
     * Returns 0, not -1, when nothing matches, so a missing row reads the same as a stored status
     * of 0.
     */
    public static int getStbPowerStatus(SQLiteDatabase db,String userName, int itemId)
    {
    	synchronized(DATABASE_NAME)
    	{
    		Cursor cursor=queryRecordByUserNameAndItemId(db,  userName, itemId);
    		while (cursor.moveToNext()) {
    			return  cursor.getInt(cursor.getColumnIndex("stbPowerStatus"));
            }
    		return 0;
    	}
    }

    /**
     * Sets stbPowerStatus on every row matching userName and itemId, and returns true when one or
     * more rows changed.
     */
    public static boolean updateTheStbPowerStatus(SQLiteDatabase db,String userName,int itemId,int stbPowerStatus){
    	 ContentValues cv = new ContentValues();
    	 cv.put("stbPowerStatus", stbPowerStatus);
    	 int i = db.update("tb_record", cv, "userName=?  and itemId=?", new String[]{userName,String.valueOf(itemId)});
    	 if(i>0)
    	 {
    		 return true;
    	 }
    	 return false;
    }
   
    /**
     * Lookup by channel number; no is concatenated as a plain integer.
     */
    private static Cursor queryChannelByNum(SQLiteDatabase db, int no){
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            cursor= db.query("tb_channel", new String[]{"channelIcon","chanelNumber","id","isLive","modifiedDate","name","shortName"}, "chanelNumber="+no, null, null, null, null);
            return cursor;
        }
    }
    /**
     * Selects the programme row by id, including its timeStage column; setProgramValues reads only
     * the first row.
     */
    private static Cursor queryProgramById(SQLiteDatabase db, int id){
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            cursor= db.query("tb_propram", new String[]{"id","title","targetDate","genreId","duration","language","startTime","channelId","description","programScheduleId","timeStage"}, "id="+id, null, null, null, null);
            return cursor;
        }
    }

    /**
     * The where string goes into the query unchanged, so callers must pass valid SQL; the
     * favourite methods pass an id in subquery.
     */
    private static Cursor queryChannelInWhere(SQLiteDatabase db, String where){
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            cursor= db.query("tb_channel", new String[]{"channelIcon","chanelNumber","id","isLive","modifiedDate","name","shortName"}, where, null, null, null, null);
            return cursor;
        }
    }

    private static Cursor queryProgramesByTimeStage(SQLiteDatabase db, int timeStage,int channelId,String targetDate) 
    {
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            // timeStage and channelId are ints concatenated into the SQL and only targetDate is
            // bound; for timeStage 2 and channel 11 the clause reads timeStage=2 and channelId=11
            // and targetDate=?.
            String sql = "SELECT * FROM tb_propram WHERE timeStage="+ timeStage+ " and channelId="+channelId+" and targetDate=?";
            cursor= db.rawQuery(sql, new String[]{String.valueOf(targetDate)});
            return cursor;
        }       
    }
    private static Cursor getProgramByTimeStage(SQLiteDatabase db, int timeStage,String targetDate){
    	Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            String sql = "SELECT * FROM tb_propram WHERE timeStage="+ timeStage +  " and targetDate=?";
            // Logs the SQL text at error level; the date appears as its ? placeholder, not its
            // value.
            Log.e("DATABASE", sql);
            cursor= db.rawQuery(sql, new String[]{String.valueOf(targetDate)});
            return cursor;
        }
    }

    //查询某一频道的所有节目
    private static Cursor queryProgramesByChannelId(SQLiteDatabase db, int channelId)
    {
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            // channelId is an int concatenated into the query; rows come back in no specified
            // order.
            String query="select * from tb_propram where channelId="+channelId;
            cursor= db.rawQuery(query, null);
            return cursor;
        }
    }
    
    //查询某一频道在该时间段中的节目
    private static Cursor queryProgramesByTimeAndChannelId(SQLiteDatabase db, int channelId, String startTime,String endTime) 
    {
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            // Both bounds are exclusive and compared as text, so a programme starting exactly at
            // startTime or endTime is left out.
            cursor= db.query("tb_propram", new String[]{"description","duration","genreId","id","channelId","language","programScheduleId","startTime","title","targetDate"}, 
            		"channelId="+channelId +" and startTime>? and startTime<?",
                    new String[]{startTime, endTime}, null, null, null);
            return cursor;
        }
    }


    private static Cursor queryChannelByAll(SQLiteDatabase db)
    {
        Cursor cursor=null;
        synchronized(DATABASE_NAME){
            // The mappers read these seven columns by name, so their order in this select does not
            // matter.
            String sql = "select channelIcon,chanelNumber,id,isLive,modifiedDate,name,shortName from tb_channel";
            cursor= db.rawQuery(sql, null);
            return cursor;
        }        
    }
        
    private static Cursor queryDataConfigeByTime(SQLiteDatabase db, String timeString){
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            // timeString is trimmed before binding, so leading or trailing spaces in the argument
            // do not prevent a match.
            cursor= db.query("tb_dataConfige", new String[]{"id","dataAndTime"},"dataAndTime=?", new String[]{timeString.trim()}, null, null,null);
            return cursor;
        }
    }
    
    private static Cursor queryFavouriteByChannelId(SQLiteDatabase db, int channelId){
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            // Any favourite row for this channel, whatever its userId.
            cursor= db.query("tb_favourite", new String[]{"userId","channelId"}, "channelId="+channelId, null, null, null, null);
            return cursor;
        }
    }

    private static Cursor queryFavouriteByAll(SQLiteDatabase db){
        Cursor cursor=null;
        synchronized(DATABASE_NAME)
        {
            // Every favourite row for every user.
            cursor= db.query("tb_favourite", new String[]{"userId","channelId"}, null, null, null, null, null);
            return cursor;
        }
    }

    /**
     * Saves the account. With no row at id 1 it inserts. Otherwise it compares identityNO: a
     * different non-null value clears the account and the five subscriber tables before inserting,
     * while a null or equal value updates the row whose id is a.getId().
     */
    public static void insertAccount(SQLiteDatabase db,AccountVO a)
    {
        synchronized(DATABASE_NAME){
            Cursor cursor = null;
            try {
                cursor=queryAccount(db);
                ContentValues vs=new ContentValues();
                vs.put("id",a.getId());
                vs.put("identityType",a.getIdentityType());
                vs.put("identityNO",a.getIdentityNO());
                vs.put("iptvNo",a.getIptvNo());
                vs.put("userName",a.getUserName());
                vs.put("pin",a.getPin());                
                // cursor is null when the database is closed, so that case also goes to a plain
                // insert.
                if (cursor==null||cursor.getCount()<=0) {
                    db.insert("tb_accounts", null, vs);
                }else {
                    while (cursor.moveToNext()) {
                        Log.d("cursor.getColumnCount()", cursor.getColumnCount()+"");
                        // Example: with a stored identityNO of A, a new value B wipes the tables
                        // and reinserts, while A or null updates in place. The loop runs at most
                        // once because the cursor holds only the row with id 1.
                        if (a.getIdentityNO()!=null&&!a.getIdentityNO().equals(cursor.getString(cursor.getColumnIndex("identityNO")))) {
                            //有新的机顶盒登录之前删除用户信息
                            db.execSQL("delete from tb_accounts");
                            db.execSQL("delete from tb_dvr_enable");
                            db.execSQL("delete from tb_iptv_status");
                            db.execSQL("delete from tb_promo_channels");
                            db.execSQL("delete from tb_subs_channels");
                            db.execSQL("delete from tb_svods");
                            db.insert("tb_accounts", null, vs);
                        }else {
                            db.update("tb_accounts", vs,"id="+a.getId(), null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally
            {
                if (cursor!=null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Replaces the stored subscriber information. If tb_iptv_status has any row, the five user
     * tables are emptied first. Then one status row and one row per array element are inserted,
     * each carrying the same GUID.
     */
    public static void insertUserInformation(SQLiteDatabase db, UserInformation u){
        synchronized(DATABASE_NAME){
            String[] dvrEnable = u.getDvrEnable();
            String guid = u.getGuid();
            String iptvStatus = u.getIptvStatus();
            String[] promoCallLetters = u.getPromoCallLetters();
            String[] subscribedCallLetters = u.getSubscribedCallLetters();
            String[] sVods = u.getsVods();

            Cursor cursor = null;
            cursor=queryUserInfo(db);
            // The existence check looks only at tb_iptv_status, and tb_accounts is not touched
            // here, unlike in insertAccount.
            if(cursor != null && !cursor.isClosed() && cursor.getCount()>=1){
                //有用户登陆之前删除用户信息
                db.execSQL("delete from tb_dvr_enable");
                db.execSQL("delete from tb_iptv_status");
                db.execSQL("delete from tb_promo_channels");
                db.execSQL("delete from tb_subs_channels");
                db.execSQL("delete from tb_svods");
            }

            ContentValues iptvStatusVals=new ContentValues();
            iptvStatusVals.put("GUID",guid);
            iptvStatusVals.put("iptvStatus",iptvStatus);
            db.insert("tb_iptv_status", null, iptvStatusVals);

            // A null array makes this for-each throw NullPointerException out of the method after
            // the status row has already been written.
            for(String s:dvrEnable){
                ContentValues dvrEnableVals=new ContentValues();
                dvrEnableVals.put("GUID",guid);
                dvrEnableVals.put("DVREnable",s);
                db.insert("tb_dvr_enable", null, dvrEnableVals);
            }
            for(String s:promoCallLetters){
                ContentValues promoChannelsVals=new ContentValues();
                promoChannelsVals.put("GUID",guid);
                promoChannelsVals.put("PromoCallLetters",s);
                db.insert("tb_promo_channels", null, promoChannelsVals);
            }
            for(String s:subscribedCallLetters){
                ContentValues subChannelsVals=new ContentValues();
                subChannelsVals.put("GUID",guid);
                subChannelsVals.put("SubscribedCallLetters",s);
                db.insert("tb_subs_channels", null, subChannelsVals);
            }
            for(String s:sVods){
                ContentValues svodsVals=new ContentValues();
                svodsVals.put("GUID",guid);
                svodsVals.put("sVods",s);
                db.insert("tb_svods", null, svodsVals);
            }

        }

    }

    /**
     * Public cursor over every status row; callers must close it.
     */
    public static Cursor queryUserInfo(SQLiteDatabase db)
    {
        synchronized(DATABASE_NAME)
        {
            Cursor cursor= db.query("tb_iptv_status", new String[]{"GUID","iptvStatus"}, null,
                    null, null, null, null);
            return cursor;
        }
    }

    /**
     * For each channel, inserts the channel row only when no row with that id exists, but inserts
     * every programme each time, so two calls with the same data store each programme twice. A
     * failure on one channel is printed and the loop moves on.
     */
    public static void insertTVChannels(SQLiteDatabase db,List<Channel> channels, int timeStage)
    {
        synchronized(DATABASE_NAME){
            for (Channel channel : channels) {
                Cursor curosr = queryChannelById(db,channel.getId());
                try {
                    ContentValues cv=new ContentValues();
                    cv.put("id", channel.getId());
                    cv.put("channelIcon", channel.getChannelIcon());
                    cv.put("modifiedDate", channel.getModifiedDate());
                    cv.put("name", channel.getName());                    
                    cv.put("shortName",channel.getShortName());
                    Log.e(DATABASE_NAME, " ====>>>>> is live"+ channel.isLive());
                    // Stored as the letter Y or N, which the readers compare against Y.
                    if (channel.isLive()) {
                        cv.put("isLive", "Y");
                    }else
                    {
                        cv.put("isLive", "N");
                    }
                    cv.put("shortName", channel.getShortName());
                    cv.put("chanelNumber", channel.getChanelNumber());
                    
                    if (curosr==null||curosr.getCount()<=0) {
                        db.insert("tb_channel", null, cv);
                    }
                    // A null programme list throws here; the exception is caught below and skips
                    // only this channel's programmes.
                    List<Program> programs = channel.getPrograms();                
                    for (Program program : programs) {  
                        insertPrograme(db, program, timeStage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally
                {
                    if (curosr!=null) {
                        curosr.close();
                    }
                }
            }
        }


    }

    /**
     * Adds one programme row, storing the timeStage argument rather than any value from program;
     * tb_propram has no key, so no duplicate check happens.
     */
    public static void insertPrograme(SQLiteDatabase db, Program program, int timeStage)
    {
        synchronized(DATABASE_NAME){
            ContentValues cv=new ContentValues();
            cv.put("description", program.getDescription());
            cv.put("duration", program.getDuration());
            cv.put("genreId", program.getGenreId());
            cv.put("id", program.getId());
            cv.put("channelId",program.getChannelId());
            cv.put("language", program.getLanguage());
            cv.put("programScheduleId", program.getProgramScheduleId());
            cv.put("timeStage", timeStage);
            cv.put("startTime",program.getStartTime());
            cv.put("title", program.getTitle());
            cv.put("targetDate", program.getTargetDate());
            db.insert("tb_propram", null, cv);
        }
    }
    
    /**
     * Adds a reminder; getProgramDetailsVO must be non-null because four fields come from it. id
     * is left out, so SQLite assigns the next autoincrement value.
     */
    public static void insertRemind(SQLiteDatabase db, ReminderVO rVo){
        synchronized(DATABASE_NAME){
            ContentValues cv=new ContentValues();
            cv.put("language", rVo.getProgramDetailsVO().getLanguage());
            cv.put("description", rVo.getProgramDetailsVO().getDescription());
            cv.put("duration", rVo.getProgramDetailsVO().getDuration());
            cv.put("programId", rVo.getProgramId());
            cv.put("channelId",rVo.getChannelId());
            cv.put("programEndTime",rVo.getProgramEndTime());
            cv.put("programStartTime",rVo.getProgramStartTime());
            cv.put("programTitle",rVo.getProgramTitle());
            cv.put("remindTime",rVo.getRemindTime());
            cv.put("programHighImage1",rVo.getProgramHighImage1());
            cv.put("cast",rVo.getProgramDetailsVO().getCast());
            db.insert("tb_remind", null, cv);
        }
    }

    /**
     * Writes only the match and team fields; channelId, endTime, duration and mioType stay NULL in
     * rows added here.
     */
    public static void insertBPLRemind(SQLiteDatabase db, BPLReminderVO rVo){
        synchronized(DATABASE_NAME){
            ContentValues cv=new ContentValues();
            cv.put("matchId", rVo.getMatchId());
            cv.put("startTime",rVo.getStartTime());
            cv.put("remindTime",rVo.getRemindTime());
            cv.put("homeTeamId",rVo.getHomeTeamId());
            cv.put("guestTeamId",rVo.getGuestTeamId());
            cv.put("homeTeamName",rVo.getHomeTeamName());
            cv.put("guestTeamName",rVo.getGuestTeamName());
            cv.put("homeTeamIcon",rVo.getHomeTeamIcon());
            cv.put("guestTeamIcon",rVo.getGuestTeamIcon());
            db.insert("tb_remind_bpl", null, cv);
        }
    }
    
    /**
     * Same column set as insertRemind, written to tb_record_remind.
     */
    public static void insertRecordRemind(SQLiteDatabase db, ReminderVO rVo){
        synchronized(DATABASE_NAME){
            ContentValues cv=new ContentValues();
            cv.put("language", rVo.getProgramDetailsVO().getLanguage());
            cv.put("description", rVo.getProgramDetailsVO().getDescription());
            cv.put("duration", rVo.getProgramDetailsVO().getDuration());
            cv.put("programId", rVo.getProgramId());
            cv.put("channelId",rVo.getChannelId());
            cv.put("programEndTime",rVo.getProgramEndTime());
            cv.put("programStartTime",rVo.getProgramStartTime());
            cv.put("programTitle",rVo.getProgramTitle());
            cv.put("remindTime",rVo.getRemindTime());
            cv.put("programHighImage1",rVo.getProgramHighImage1());
            cv.put("cast",rVo.getProgramDetailsVO().getCast());
            db.insert("tb_record_remind", null, cv);
        }
    }

    /**
     * Adds a dataAndTime row; id is not supplied and, not being a key, stays NULL.
     */
    public static void insertDataConfige(SQLiteDatabase db,DataConfigeVO data) {
        synchronized(DATABASE_NAME){
            ContentValues cv=new ContentValues();
            cv.put("dataAndTime",data.getDataAndTime());
            db.insert("tb_dataConfige", null, cv);
        }       
    }
    
    /**
     * insert returns the new row id or -1 on failure, so any positive value counts as success;
     * duplicates are accepted because tb_favourite has no key.
     */
    public static boolean insertFavourite(SQLiteDatabase db, FavouriteVO f){
        synchronized(DATABASE_NAME){
            ContentValues cv=new ContentValues();
            cv.put("userId", f.getUserId());
            cv.put("channelId", f.getChannelId());
            long result = db.insert("tb_favourite", null, cv);
            if (result>0) {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Returns false for a null record or a failed insert, and true otherwise.
     */
    public static boolean insertRecord(SQLiteDatabase db,RecordInformation r){
        synchronized(DATABASE_NAME){
        	
        	if(r!=null)
        	{
        		ContentValues cv=new ContentValues();
                cv.put("userName", r.getUserName());
                cv.put("timeSlotID",r.getTimeSlotID() );
                cv.put("status", r.getStatus());
                cv.put("itemId", r.getItemId());
                cv.put("isRecordProgramme", r.getIsRecordProgramme());
                cv.put("stbPowerStatus",r.getStbPowerStatus());
                cv.put("programName",r.getProgramName());
                cv.put("channelNumber",r.getChannelNumber());
                cv.put("startTime", r.getStartTime());
                cv.put("language", r.getLanguage());
                cv.put("channelId", r.getChannelId());
                cv.put("highImage1", r.getHighImage1());
                cv.put("cast", r.getCast());
                cv.put("synopsis", r.getSynopsis());  
                long result = db.insert("tb_record", null, cv);
                if (result>0) {
        			return true;
        		}
        	}
        	return false;
        }
    }

    /**
     * Channels matching a raw where clause, with all their programmes when withProgram is true.
     */
    private static List<Channel> getChannelsValuesInWhere(SQLiteDatabase db,String where,boolean withProgram){
        List<Channel> channels=new ArrayList<Channel>();
        synchronized(DATABASE_NAME){
            Cursor cursor=queryChannelInWhere(db, where);
            setChannelsValues(db, cursor, channels, null, null, withProgram);
        }        
        return channels;
    }
    /**
     * All channels; when both bounds are non-blank, each channel's programmes are limited to that
     * start window.
     */
    private static List<Channel> getChannelsValuesByTime(SQLiteDatabase db,String startTime,String endTime,boolean withProgram){
        List<Channel> channels=new ArrayList<Channel>();
        synchronized(DATABASE_NAME){
            Cursor cursor=queryChannelByAll(db);
            setChannelsValues(db, cursor, channels, startTime, endTime, withProgram);
        }        
        return channels;
    }
    /**
     * Empties channels and programmes under the lock, so a reader holding the same lock never sees
     * one table cleared and the other still full.
     */
    public static void deleteAllChannelAndProgram(SQLiteDatabase db){
        synchronized(DATABASE_NAME){
            db.delete("tb_channel", null, null);
            db.delete("tb_propram", null, null);
        }         
    }

    /**
     * Past matches of one team, newest first, as BPLMatchHistoryVO; returns an empty list when
     * there are none.
     */
    public static List<BPLMatchHistoryVO> getMatchHistroyVOList(SQLiteDatabase db, String teamId) {
        Cursor cursor=queryFixtureVOByTeamId(db, teamId);
        List<BPLMatchHistoryVO> historyVOList= new ArrayList<BPLMatchHistoryVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            historyVOList= setMatchHistoryVO(db, cursor,teamId);
        }
        return historyVOList;
    }
    /**
     * Builds one history entry per past fixture, looking up both teams by id and showing the
     * opponent's name and icon. It returns null only for an empty cursor, a case
     * getMatchHistroyVOList checks for before calling.
     */
    private static List<BPLMatchHistoryVO> setMatchHistoryVO(SQLiteDatabase db, Cursor queryCursor,
                                                             String teamId){
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            List<BPLMatchHistoryVO> histroyList= new ArrayList<BPLMatchHistoryVO>();
            try {
                while (queryCursor.moveToNext()) {
                    BPLMatchHistoryVO vo = new BPLMatchHistoryVO();
                    vo.setMatchId(queryCursor.getString(queryCursor.getColumnIndex("id")));
                    vo.setMatchStartTime(queryCursor.getString(queryCursor.getColumnIndex("matchDate")));
                    String hometeamId=queryCursor.getString(queryCursor.getColumnIndex("homeTeamID"));
                    String guestTeamId = queryCursor.getString(queryCursor.getColumnIndex("awayTeamID"));
                    // isHome is 1 when the requested team is the home side, compared ignoring
                    // case, and 0 otherwise.
                    vo.setIsHome(teamId.equalsIgnoreCase(hometeamId)?1:0);
                    TeamVO homeTeam = getTeamVOById(db, hometeamId);
                    TeamVO guestTeam = getTeamVOById(db, guestTeamId);
                    vo.setGuestTeamVO(guestTeam);
                    vo.setHomeTeamVO(homeTeam);
                    // If either team has no tb_team row, its TeamVO is null, the call here throws,
                    // and the loop stops with the entries built so far.
                    if (vo.getIsHome()==1) {
                        vo.setTeamName(guestTeam.getFullName());
                        vo.setTeamIcon(guestTeam.getTeamIcon());
                    }else {
                        vo.setTeamName(homeTeam.getFullName());
                        vo.setTeamIcon(homeTeam.getTeamIcon());
                    }
                    // The score text is the home score, a dash, then the away score: scores 2 and
                    // 1 give 2-1. A NULL score appears as the text null.
                    vo.setTeamScore(new StringBuilder().append(queryCursor.getString(queryCursor.getColumnIndex("homeTeamScore"))).append("-").append(queryCursor.getString(queryCursor.getColumnIndex("awayTeamScore"))).toString());
                    histroyList.add(vo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (queryCursor!=null) {
                    queryCursor.close();
                }
            }
            return histroyList;
        }
        return null;
    }

    /**
     * Sorted by the group text GP first and then by the integer Position, so group A's positions 1
     * to 4 come before group B's.
     */
    private static Cursor queryTableVOByAll(SQLiteDatabase db) {
        Cursor cursor=null;
        synchronized(DATABASE_NAME) {
            String query="select * "+
                    "from tb_table " +
                    "order by GP, Position";
            cursor = db.rawQuery(query, null);
        }
        return cursor;
    }

    /**
     * Loads the standings, then fills in each team's full name from tb_team; a team with no
     * tb_team row keeps an unset name.
     */
    public static List<TableVO> getTableVOList(SQLiteDatabase db) {
        Cursor cursor=queryTableVOByAll(db);
        List<TableVO> teamList= new ArrayList<TableVO>();
        if (cursor!=null&&!cursor.isClosed()&&cursor.getCount()>0) {
            setTableVO(db, cursor, teamList);
            for (TableVO tableVO: teamList) {
                TeamVO team = getTeamVOById(db, tableVO.getTeamId());
                if (team!=null)
                tableVO.setTeamName(team.getFullName());
            }
            return teamList;
        }
        return teamList;
    }

    /**
     * Maps standings rows to TableVO by column name, clearing the caller's list first and closing
     * the cursor at the end.
     */
    private static void setTableVO(SQLiteDatabase db, Cursor queryCursor,
                                   List<TableVO> teamVOList){
        if (queryCursor!=null&&!queryCursor.isClosed()&&queryCursor.getCount()>0) {
            if (teamVOList==null) {
                teamVOList=new ArrayList<TableVO>();
            }else{
                teamVOList.clear();
            }
            try {
                while (queryCursor.moveToNext()) {
                    TableVO tableVO=new TableVO();
                    tableVO.setTeamId(queryCursor.getString(queryCursor.getColumnIndex("teamId")));
                    tableVO.setPos( queryCursor.getInt(queryCursor.getColumnIndex("Position")));
                    tableVO.setPlayed(queryCursor.getString(queryCursor.getColumnIndex("P")));
                    tableVO.setWon(queryCursor.getString(queryCursor.getColumnIndex("W")));
                    tableVO.setLost(queryCursor.getString(queryCursor.getColumnIndex("L")));
                    tableVO.setDrawn(queryCursor.getString(queryCursor.getColumnIndex("D")));
                    tableVO.setGd(queryCursor.getString(queryCursor.getColumnIndex("GD")));
                    tableVO.setGs(queryCursor.getString(queryCursor.getColumnIndex("GS")));
                    tableVO.setGa(queryCursor.getString(queryCursor.getColumnIndex("GA")));
                    // GP is read into the group field; queryTableVOByAll sorts on it first.
                    tableVO.setGroup(queryCursor.getString(queryCursor.getColumnIndex("GP")));
                    tableVO.setPoints(queryCursor.getString(queryCursor.getColumnIndex("Pts")));
                    teamVOList.add(tableVO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (queryCursor!=null) {
                    queryCursor.close();
                }
            }
        }
    }

    /**
     * tb_table has teamId as its primary key, so a second row for the same team fails and the
     * stored row is kept.
     */
    public static void insertTableVO(SQLiteDatabase db, TableVO tableVO){
        ContentValues cv = new ContentValues();
        cv.put("teamId", tableVO.getTeamId());
        cv.put("Position", tableVO.getPos());
        cv.put("P", tableVO.getPlayed());
        cv.put("W", tableVO.getWon());
        cv.put("L", tableVO.getLost());
        cv.put("D", tableVO.getDrawn());
        cv.put("GA", tableVO.getGa());
        cv.put("GS", tableVO.getGs());
        cv.put("GD", tableVO.getGd());
        cv.put("GP", tableVO.getGroup());
        cv.put("Pts", tableVO.getPoints());
        db.insert("tb_table", null, cv);
    }

    /**
     * Removes every standings row.
     */
    public static void deleteBaseTableData(SQLiteDatabase db) {
        db.delete("tb_table", null, null);
    }
}
