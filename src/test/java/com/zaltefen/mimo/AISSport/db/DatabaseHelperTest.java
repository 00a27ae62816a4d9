/*
 * Exercises DatabaseHelper's static writes and the queries the screens use. Each test opens the
 * database from the Robolectric application. loadBaseData stores two teams, three players, two
 * fixtures, two table rows and three statistics, deleting each set before it inserts. The tests
 * then read the data back and check the ordering, the joins with team names, live score updates,
 * reminders and the game state taken from kickoff times. Small builder methods at the end set the
 * fields these checks read.
 */
package com.zaltefen.mimo.AISSport.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.zaltefen.mimo.AISSport.db.dao.DatabaseHelper;
import com.zaltefen.mimo.AISSport.object.BPLMatchHistoryVO;
import com.zaltefen.mimo.AISSport.object.BPLReminderVO;
import com.zaltefen.mimo.AISSport.object.FixtureVO;
import com.zaltefen.mimo.AISSport.object.PlayerVO;
import com.zaltefen.mimo.AISSport.object.StatsVO;
import com.zaltefen.mimo.AISSport.object.TableVO;
import com.zaltefen.mimo.AISSport.object.TeamVO;
import com.zaltefen.mimo.AISSport.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The local store the loading screens fill and the football screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	/**
	 * Reopened before each test; tests that skip loadBaseData see whatever rows are already
	 * stored, which is why the reminder test searches by match id instead of taking the first row.
	 */
	private SQLiteDatabase db;

	@Before
	public void setUp() {
		db = DatabaseHelper.open(RuntimeEnvironment.getApplication());
	}

	@Test
	public void baseDataIsReplacedByEachLoadAndReadBackByTheScreens() {
		// Two loads, as after a new data version: the second replaces the first.
		loadBaseData();
		// If the deletes left the first load in place there would be 4 teams; the count of 2 below
		// shows the second load replaced it.
		loadBaseData();

		// teams and squads
		assertEquals("Arsenal", DatabaseHelper.getTeamVOById(db, "3").getFullName());
		List<TeamVO> teams = DatabaseHelper.getTeamVOListOrderByTeamIso(db);
		assertEquals(2, teams.size());
		// Arsenal was inserted second yet comes first, because ARS sorts before MUN.
		assertEquals("ARS", teams.get(0).getTeamISO());
		List<PlayerVO> squad = DatabaseHelper.getPlayerVOListByTeamId(db, "1");
		assertEquals(2, squad.size());
		// p2, the Defender, comes before p1, the Goalkeeper, even though p1 was inserted first, so
		// the squad is not returned in insertion order.
		assertEquals("Defender", squad.get(0).getPosition());
		assertEquals("3", DatabaseHelper.getPlayerVOById(db, "p3").getTeamId());

		// fixtures: by round, by id, and the live update that keeps stadium and round
		List<FixtureVO> fixtures = DatabaseHelper.getFixtureVOList(db);
		assertEquals(2, fixtures.size());
		// m1 is round 1 and was inserted after m2, round 2, yet it is first.
		assertEquals("m1", fixtures.get(0).getMatchID());
		FixtureVO stored = DatabaseHelper.getFixtureVOById(db, "m1");
		assertEquals("2015-08-08 12:45:00.000", stored.getLondonMatchDate());
		assertEquals("Matchday 1", stored.getRoundType());
		// Formats the home then away score, here the builder's 2 and 1.
		assertEquals("2 : 1", stored.inGameDuration2());
		// The live copy carries round 0 and a home score of 3; after the update the score is 3 but
		// the stored round is still 1.
		FixtureVO live = fixture("m1", "2015-08-08 12:45:00.000", "1", "3", 0);
		live.getHomeTeam().setTeamScore("3");
		DatabaseHelper.updateFixtureVO(db, live);
		stored = DatabaseHelper.getFixtureVOById(db, "m1");
		assertEquals("3 : 1", stored.inGameDuration2());
		assertEquals("Old Trafford", stored.getStadium());
		assertEquals(1, stored.getRoundNumber());

		// a team's results: past matches only, the opponent named, home score first
		List<BPLMatchHistoryVO> history = DatabaseHelper.getMatchHistroyVOList(db, "3");
		assertEquals(1, history.size());
		assertEquals("Manchester United", history.get(0).getTeamName());
		assertEquals("3-1", history.get(0).getTeamScore());

		// table by group then position, names from tb_team
		List<TableVO> table = DatabaseHelper.getTableVOList(db);
		assertEquals(2, table.size());
		// Team 3 has position 1 and was inserted after team 1 at position 2, so the first row is
		// Arsenal.
		assertEquals(1, table.get(0).getPos());
		assertEquals("Arsenal", table.get(0).getTeamName());

		// statistics lists: goals, shots, assists, then yellow before red cards
		List<List<StatsVO>> stats = DatabaseHelper.getStatsVOListByAll(db);
		assertEquals(4, stats.size());
		// One goal by p3 and no shots give the sizes 1 and 0; in the card list the yellow card
		// comes first although the red card was inserted first.
		assertEquals(1, stats.get(0).size());
		assertEquals(0, stats.get(1).size());
		assertEquals("yellow_card", stats.get(3).get(0).getStatusType());
		assertEquals("red_card", stats.get(3).get(1).getStatusType());
	}

	@Test
	public void unknownIdsGiveNullOrEmptyAndUnknownTeamsKeepNoName() {
		loadBaseData();
		assertNull(DatabaseHelper.getFixtureVOById(db, "none"));
		assertNull(DatabaseHelper.getTeamVOById(db, "none"));
		assertNull(DatabaseHelper.getPlayerVOById(db, "none"));
		assertTrue(DatabaseHelper.getPlayerVOListByTeamId(db, "none").isEmpty());
		assertTrue(DatabaseHelper.getMatchHistroyVOList(db, "none").isEmpty());

		TableVO unknown = tableRow("99", 3);
		DatabaseHelper.insertTableVO(db, unknown);
		// Position 3 puts the row after positions 1 and 2, at index 2; there is no team 99, so no
		// name is joined.
		assertNull(DatabaseHelper.getTableVOList(db).get(2).getTeamName());
	}

	@Test
	public void footballRemindersAreStoredReadAndDeleted() {
		BPLReminderVO reminder = new BPLReminderVO();
		reminder.setMatchId("803174");
		reminder.setStartTime("2015-08-08 19:45:00.000");
		reminder.setRemindTime("2015-08-08 19:30:00.000");
		reminder.setHomeTeamName("Manchester United");
		reminder.setGuestTeamName("Arsenal");
		DatabaseHelper.insertBPLRemind(db, reminder);

		BPLReminderVO stored = null;
		for (BPLReminderVO r : DatabaseHelper.getBPLRemind(db)) {
			if ("803174".equals(r.getMatchId())) {
				stored = r;
			}
		}
		assertEquals("Arsenal", stored.getGuestTeamName());
		assertEquals("2015-08-08 19:30:00.000", stored.getRemindTime());
		assertTrue(DatabaseHelper.deleteBPLRemindById(db, stored.getId()));
		// A second delete of the same id finds no row and returns false.
		assertFalse(DatabaseHelper.deleteBPLRemindById(db, stored.getId()));
	}

	@Test
	public void storedFixturesTellGameStateFromKickoff() {
		long minute = 60 * 1000L;
		// Kickoffs are set relative to the current time, so the state checks hold on any day the
		// test runs.
		long now = System.currentTimeMillis();
		DatabaseHelper.deleteBaseFixtureData(db);
		DatabaseHelper.insertFixtureVO(db, fixture("pre", london(now + 60 * minute), "1", "3", 1));
		// Ten minutes before kickoff already counts as in game, while sixty minutes before is
		// pre-game, so the change happens somewhere between those two.
		DatabaseHelper.insertFixtureVO(db, fixture("lead", london(now + 10 * minute), "1", "3", 1));
		DatabaseHelper.insertFixtureVO(db, fixture("in", london(now - 80 * minute), "1", "3", 1));
		// Five minutes past the longest match duration counts as post-game.
		DatabaseHelper.insertFixtureVO(db, fixture("post", london(now - (Constants.BPL_MAX_DURATION + 5) * minute), "1", "3", 1));

		assertState(DatabaseHelper.getFixtureVOById(db, "pre"), true, false, false);
		assertState(DatabaseHelper.getFixtureVOById(db, "lead"), false, true, false);
		assertState(DatabaseHelper.getFixtureVOById(db, "in"), false, true, false);
		assertState(DatabaseHelper.getFixtureVOById(db, "post"), false, false, true);
		// No date, no state: the screens then leave the buttons as they are.
		assertState(new FixtureVO(), false, false, false);
		// Not played yet: the feed's "-1" shows as a dash.
		FixtureVO pre = DatabaseHelper.getFixtureVOById(db, "pre");
		// -1 is the score a match that has not been played carries.
		pre.getHomeTeam().setTeamScore("-1");
		pre.getAwayTeam().setTeamScore("-1");
		assertEquals("- : -", pre.inGameDuration2());
	}

	/**
	 * All three flags are checked, so a fixture with two states set fails.
	 */
	private static void assertState(FixtureVO f, boolean pre, boolean in, boolean post) {
		assertEquals(pre, f.isPreGame());
		assertEquals(in, f.isInGame());
		assertEquals(post, f.isPostGame());
	}

	/**
	 * Writes teams, players, fixtures, table and statistics the way Loading does: each set is
	 * deleted, then inserted.
	 */
	private void loadBaseData() {
		DatabaseHelper.deleteBasePlayerData(db);
		DatabaseHelper.deleteBaseTeamData(db);
		DatabaseHelper.insertTeamVO(db, team("1", "Manchester United", "MUN"));
		DatabaseHelper.insertTeamVO(db, team("3", "Arsenal", "ARS"));
		DatabaseHelper.insertPlayerVO(db, player("p1", "1", "Goalkeeper"));
		DatabaseHelper.insertPlayerVO(db, player("p2", "1", "Defender"));
		DatabaseHelper.insertPlayerVO(db, player("p3", "3", "Forward"));

		DatabaseHelper.deleteBaseFixtureData(db);
		// The year 2999 keeps m2 in the future whenever the test runs, and m1 in 2015 stays in the
		// past.
		DatabaseHelper.insertFixtureVO(db, fixture("m2", "2999-08-15 15:00:00.000", "3", "1", 2));
		DatabaseHelper.insertFixtureVO(db, fixture("m1", "2015-08-08 12:45:00.000", "1", "3", 1));

		DatabaseHelper.deleteBaseTableData(db);
		DatabaseHelper.insertTableVO(db, tableRow("1", 2));
		DatabaseHelper.insertTableVO(db, tableRow("3", 1));

		DatabaseHelper.deleteBaseStatsData(db);
		DatabaseHelper.insertStatsVO(db, stat("red_card", "p2"));
		DatabaseHelper.insertStatsVO(db, stat("goals", "p3"));
		DatabaseHelper.insertStatsVO(db, stat("yellow_card", "p1"));
	}

	private static String london(long time) {
		// Uses the same pattern and London zone as the fixed dates, so relative kickoffs are
		// stored like feed dates.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		format.setTimeZone(TimeZone.getTimeZone("Europe/London"));
		return format.format(new Date(time));
	}

	private static TeamVO team(String id, String name, String iso) {
		TeamVO team = new TeamVO();
		team.setTeamId(id);
		team.setFullName(name);
		team.setTeamISO(iso);
		return team;
	}

	private static PlayerVO player(String id, String teamId, String position) {
		PlayerVO player = new PlayerVO();
		player.setPlayerId(id);
		player.setTeamId(teamId);
		player.setPosition(position);
		return player;
	}

	/**
	 * Every fixture built here scores 2 to 1 at Old Trafford with an empty group; the round goes
	 * into both the round type text and the round number.
	 */
	private static FixtureVO fixture(String id, String date, String home, String away, int round) {
		FixtureVO fixture = new FixtureVO();
		fixture.setMatchID(id);
		fixture.setMatchDate(date);
		fixture.getHomeTeam().setTeamId(home);
		fixture.getHomeTeam().setTeamScore("2");
		fixture.getAwayTeam().setTeamId(away);
		fixture.getAwayTeam().setTeamScore("1");
		fixture.setStadium("Old Trafford");
		fixture.setGroupName("");
		fixture.setRoundType("Matchday " + round);
		fixture.setRoundNumber(round);
		return fixture;
	}

	private static TableVO tableRow(String teamId, int pos) {
		TableVO row = new TableVO();
		row.setTeamId(teamId);
		row.setPos(pos);
		// Every table row built here has an empty group and 3 points, so rows differ only by team
		// and position.
		row.setGroup("");
		row.setPoints("3");
		return row;
	}

	private static StatsVO stat(String type, String playerId) {
		StatsVO stat = new StatsVO();
		stat.setStatusType(type);
		stat.setPlayerId(playerId);
		stat.setStatsValue("1");
		return stat;
	}
}
