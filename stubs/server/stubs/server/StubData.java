/*
 * Stand-in for the app's football server (its data side): the stand-in's own small data set (teams,
 * players, fixtures with their events, past meetings, channels, news) and what follows from it at a
 * given moment: match state and minute, scores, the events seen so far, table and season statistics.
 * Fixture times are set relative to the moment the stand-in starts, so one match is always in play.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class StubData {
	static final String COMPETITION_ID = "1";
	static final String TEAM_PLAYER_VERSION = "2015-08-01 10:00:00";

	// id|ISO|full name|short name|stadium|capacity|manager|formation
	static final String[] TEAMS = {
		"1|RIV|Riverside FC|Riverside|Riverside Park|32000|M. Okafor|442",
		"2|NGU|Northgate United|Northgate|Northgate Arena|41000|L. Brandt|4231",
		"3|HBC|Harbour City|Harbour|Quayside Stadium|27500|S. Moreau|433",
		"4|EFR|Eastfield Rovers|Eastfield|Eastfield Lane|18800|A. Whitcombe|442" };

	// 13 per team: slots 1-11 start (slot = pitch position, 1 = goalkeeper), 12-13 on the bench.
	// Player id = team id * 100 + slot.
	static final String[][] PLAYERS = {
		{ "T. Adebayo", "K. Lindqvist", "M. Serrano", "D. Whitfield", "R. Castillo", "J. Hartmann", "L. Moreno",
			"S. Baptiste", "E. Kowalski", "N. Okoro", "P. Fontaine", "G. Mendes", "A. Holloway" },
		{ "V. Petrov", "O. Grant", "H. Nakamura", "B. Delgado", "C. Ferreira", "I. Johansson", "Y. Mensah",
			"F. Rossi", "W. Achterberg", "Z. Haddad", "U. Keane", "Q. Laurent", "X. Duarte" },
		{ "R. Silva", "T. Brennan", "M. Oyelaran", "K. Fischer", "A. Dubois", "L. Pereira", "J. Osei",
			"D. Novak", "S. Ibrahim", "E. Vargas", "N. Carvalho", "P. Quinn", "G. Lehmann" },
		{ "H. Andersen", "C. Mbeki", "J. Romero", "M. Tanaka", "S. O'Neill", "B. Kovac", "F. Diallo",
			"R. Costa", "L. Bergmann", "D. Asante", "T. Moretti", "K. Sato", "E. Walsh" } };
	static final String[] SLOT_POSITIONS = { "Goalkeeper", "Full Back", "Full Back", "Central Midfielder",
		"Central Defender", "Central Defender", "Winger", "Central Midfielder", "Striker", "Second Striker", "Winger",
		"Goalkeeper", "Attacking Midfielder" };
	static final String[] COUNTRIES = { "England", "Spain", "Brazil", "France", "Germany", "Nigeria", "Netherlands",
		"Portugal", "Japan", "Ghana", "Italy", "Sweden", "Denmark" };

	// id|round|home|away|kick-off in minutes from the start of the stand-in|channel
	static final String[] FIXTURES = { "9001|1|1|2|-180|101", "9002|1|3|4|-30|102", "9003|2|1|3|1440|101",
		"9004|2|4|2|1560|103" };

	// Whole-match figures the events do not carry: match|home possession|corners H|A|offsides H|A
	static final String[] MATCH_FIGURES = { "9001|54|6|3|2|4", "9002|47|5|6|1|3" };

	// match|minute|type|player|assist. SHOT ON / SHOT OFF only count in the statistics.
	static final String[] EVENTS = {
		"9001|8|SHOT OFF|109|", "9001|17|GOAL|109|107", "9001|29|YELLOW CARD|205|", "9001|34|SHOT ON|210|",
		"9001|41|SHOT ON|110|", "9001|52|GOAL|210|208", "9001|63|SHOT OFF|207|", "9001|70|PENALTY|110|",
		"9001|77|YELLOW CARD|103|", "9001|84|SHOT ON|209|", "9001|88|RED CARD|206|",
		"9002|6|SHOT ON|309|", "9002|12|GOAL|309|311", "9002|21|YELLOW CARD|404|", "9002|27|SHOT OFF|410|",
		"9002|38|OWN GOAL|305|", "9002|51|SHOT ON|409|", "9002|58|GOAL|409|407", "9002|66|YELLOW CARD|306|",
		"9002|74|GOAL|310|308", "9002|85|SHOT OFF|311|" };

	// date|home|away|result, earlier meetings
	static final String[] HISTORY = { "14 May 2015|1|2|1-1", "02 Feb 2015|2|1|2-0", "18 Oct 2014|1|2|3-1",
		"21 Mar 2015|3|4|0-2", "06 Dec 2014|4|3|1-1", "11 Apr 2015|1|3|2-2", "25 Jan 2015|3|1|0-1",
		"08 Nov 2014|2|4|2-1", "16 May 2015|4|2|1-3" };

	// id|name|call letter
	static final String[] CHANNELS = { "101|Sport One|SPT1", "102|Sport Two|SPT2", "103|Football Plus|FBP" };

	// id|team ids|hours before start|headline en|headline th|text en|text th
	static final String[] NEWS = {
		"n1|1|2|Okoro fit for the derby|โอโคโรฟิตพร้อมลงเล่นเกมดาร์บี้|The striker trained in full on Friday.|กองหน้าซ้อมเต็มที่เมื่อวันศุกร์",
		"n2|2|5|Brandt: we must be braver|บรันต์: เราต้องกล้ากว่านี้|The Northgate manager wants more shots from his side.|ผู้จัดการทีมนอร์ธเกตต้องการให้ทีมยิงมากขึ้น",
		"n3|3|9|Harbour City sign a new keeper|ฮาร์เบอร์ซิตี้คว้าผู้รักษาประตูคนใหม่|The goalkeeper joins on a two-year deal.|ผู้รักษาประตูเซ็นสัญญาสองปี",
		"n4|4|14|Eastfield extend Lane lease|อีสต์ฟิลด์ต่อสัญญาสนามอีสต์ฟิลด์เลน|The club will stay at its home ground for ten more years.|สโมสรจะใช้สนามเดิมต่ออีกสิบปี",
		"n5|1,3|20|Riverside and Harbour meet next|ริเวอร์ไซด์พบฮาร์เบอร์นัดต่อไป|Both sides are unbeaten in their last three meetings.|ทั้งสองทีมไม่แพ้ในสามนัดหลังที่พบกัน",
		"n6|2,4|30|Northgate travel to Eastfield|นอร์ธเกตบุกเยือนอีสต์ฟิลด์|Tickets for the away end are sold out.|ตั๋วฝั่งทีมเยือนขายหมดแล้ว",
		"n7|1,2,3,4|40|New season kicks off|ฤดูกาลใหม่เริ่มแล้ว|Four clubs start the new league season this weekend.|สี่สโมสรเริ่มฤดูกาลใหม่สุดสัปดาห์นี้" };

	static final int NEWS_PAGE_SIZE = 5;

	static class Fixture {
		String id, home, away, channel;
		int round;
		long kickOff;
	}

	static class Event {
		String id, matchId, type, player, assist;
		int minute;
	}

	enum State { PRE, FIRST_HALF, HALF_TIME, SECOND_HALF, FULL_TIME }

	final long started;
	final List<Fixture> fixtures = new ArrayList<Fixture>();
	final List<Event> events = new ArrayList<Event>();

	StubData(long now) {
		started = now / 60000 * 60000;
		for (String row : FIXTURES) {
			String[] f = row.split("\\|");
			Fixture fixture = new Fixture();
			fixture.id = f[0];
			fixture.round = Integer.parseInt(f[1]);
			fixture.home = f[2];
			fixture.away = f[3];
			fixture.kickOff = started + Long.parseLong(f[4]) * 60000;
			fixture.channel = f[5];
			fixtures.add(fixture);
		}
		for (int i = 0; i < EVENTS.length; i++) {
			String[] f = EVENTS[i].split("\\|", -1);
			Event event = new Event();
			event.id = f[0] + String.format("%02d", i);
			event.matchId = f[0];
			event.minute = Integer.parseInt(f[1]);
			event.type = f[2];
			event.player = f[3];
			event.assist = f[4];
			events.add(event);
		}
	}

	// ---- teams and players ----

	static String[] team(String id) {
		for (String row : TEAMS) {
			if (row.startsWith(id + "|")) {
				return row.split("\\|");
			}
		}
		return null;
	}

	static String teamOf(String playerId) {
		return String.valueOf(Integer.parseInt(playerId) / 100);
	}

	static String playerName(String playerId) {
		int id = Integer.parseInt(playerId);
		return PLAYERS[id / 100 - 1][id % 100 - 1];
	}

	/** Birth date of a player as dd-MM-yyyy. */
	static String dob(int id) {
		return String.format("%02d-%02d-%d", 1 + id * 7 % 28, 1 + id * 5 % 12, 1986 + id * 3 % 12);
	}

	static int height(int id) {
		return 170 + id * 7 % 25 + (id % 100 == 1 || id % 100 == 12 ? 10 : 0);
	}

	static int weight(int id) {
		return 64 + id * 3 % 20;
	}

	static String country(int id) {
		return COUNTRIES[(id / 100 + id % 100) % COUNTRIES.length];
	}

	// ---- fixtures at a given time ----

	Fixture fixture(String id) {
		for (Fixture f : fixtures) {
			if (f.id.equals(id)) {
				return f;
			}
		}
		return null;
	}

	static long minutesSince(long from, long now) {
		return Math.floorDiv(now - from, 60000);
	}

	/** 45 minutes a half with a 15-minute break: minute 60 of real time is minute 45 of play again. */
	static State state(Fixture f, long now) {
		long m = minutesSince(f.kickOff, now);
		return m < 0 ? State.PRE : m < 45 ? State.FIRST_HALF : m < 60 ? State.HALF_TIME : m < 105 ? State.SECOND_HALF
				: State.FULL_TIME;
	}

	/** The minute of play reached, -1 before kick-off. */
	static int matchMinute(Fixture f, long now) {
		long m = minutesSince(f.kickOff, now);
		return (int) (m < 0 ? -1 : m <= 45 ? m : m < 60 ? 45 : m < 105 ? m - 15 : 90);
	}

	/** Real time at which a minute of play is reached. */
	static long timeOf(Fixture f, int minute) {
		return f.kickOff + (minute <= 45 ? minute : minute + 15) * 60000L;
	}

	/** Events of a match that have happened by now, in order. */
	List<Event> eventsSoFar(Fixture f, long now) {
		List<Event> list = new ArrayList<Event>();
		for (Event e : events) {
			if (e.matchId.equals(f.id) && timeOf(f, e.minute) <= now) {
				list.add(e);
			}
		}
		return list;
	}

	static boolean isGoal(Event e) {
		return "GOAL".equals(e.type) || "PENALTY".equals(e.type) || "OWN GOAL".equals(e.type);
	}

	/** The team a goal counts for: an own goal counts for the other side. */
	static String scoringTeam(Fixture f, Event e) {
		String team = teamOf(e.player);
		return !"OWN GOAL".equals(e.type) ? team : team.equals(f.home) ? f.away : f.home;
	}

	/** Home and away goals so far, null before kick-off. */
	int[] score(Fixture f, long now) {
		if (state(f, now) == State.PRE) {
			return null;
		}
		int[] score = new int[2];
		for (Event e : eventsSoFar(f, now)) {
			if (isGoal(e)) {
				score[scoringTeam(f, e).equals(f.home) ? 0 : 1]++;
			}
		}
		return score;
	}

	Event event(String id) {
		for (Event e : events) {
			if (e.id.equals(id)) {
				return e;
			}
		}
		return null;
	}

	// ---- season figures ----

	/** Per player: goals, goal_assist, yellow_card, red_card, TotalShot, from every event so far. */
	Map<String, Map<String, Integer>> playerStats(long now) {
		Map<String, Map<String, Integer>> stats = new LinkedHashMap<String, Map<String, Integer>>();
		for (String type : new String[] { "goals", "TotalShot", "goal_assist", "yellow_card", "red_card" }) {
			stats.put(type, new LinkedHashMap<String, Integer>());
		}
		for (Fixture f : fixtures) {
			for (Event e : eventsSoFar(f, now)) {
				boolean scored = "GOAL".equals(e.type) || "PENALTY".equals(e.type);
				if (scored) {
					stats.get("goals").merge(e.player, 1, Integer::sum);
				}
				if (scored || e.type.startsWith("SHOT")) {
					stats.get("TotalShot").merge(e.player, 1, Integer::sum);
				}
				if (scored && !e.assist.isEmpty()) {
					stats.get("goal_assist").merge(e.assist, 1, Integer::sum);
				}
				if ("YELLOW CARD".equals(e.type)) {
					stats.get("yellow_card").merge(e.player, 1, Integer::sum);
				}
				if ("RED CARD".equals(e.type)) {
					stats.get("red_card").merge(e.player, 1, Integer::sum);
				}
			}
		}
		return stats;
	}

	/** Highest first, then by player id. */
	static List<Map.Entry<String, Integer>> sorted(Map<String, Integer> values) {
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(values.entrySet());
		list.sort(Comparator.comparing((Map.Entry<String, Integer> e) -> -e.getValue()).thenComparing(Map.Entry::getKey));
		return list;
	}

	/** Table rows from finished matches: team id, P, W, D, L, GS, GA, Pts; sorted by Pts, GD, GS. */
	List<int[]> table(long now) {
		List<int[]> rows = new ArrayList<int[]>();
		for (String t : TEAMS) {
			rows.add(new int[] { Integer.parseInt(t.split("\\|")[0]), 0, 0, 0, 0, 0, 0, 0 });
		}
		for (Fixture f : fixtures) {
			if (state(f, now) != State.FULL_TIME) {
				continue;
			}
			int[] score = score(f, now);
			addResult(rows.get(Integer.parseInt(f.home) - 1), score[0], score[1]);
			addResult(rows.get(Integer.parseInt(f.away) - 1), score[1], score[0]);
		}
		rows.sort(Comparator.comparing((int[] r) -> -r[7]).thenComparing(r -> -(r[5] - r[6])).thenComparing(r -> -r[5])
				.thenComparing(r -> r[0]));
		return rows;
	}

	private static void addResult(int[] row, int scored, int conceded) {
		row[1]++;
		row[scored > conceded ? 2 : scored == conceded ? 3 : 4]++;
		row[5] += scored;
		row[6] += conceded;
		row[7] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
	}

	// ---- dates ----

	/** yyyy-MM-dd HH:mm:ss.SSS in London time, as the app reads match times. */
	static String london(long time) {
		return format("yyyy-MM-dd HH:mm:ss.SSS", "Europe/London", time);
	}

	/** yyyy-MM-dd HH:mm:ss.SSS in this machine's time, as the app reads session and news times. */
	static String local(long time) {
		return format("yyyy-MM-dd HH:mm:ss.SSS", null, time);
	}

	static String format(String pattern, String zone, long time) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		if (zone != null) {
			format.setTimeZone(TimeZone.getTimeZone(zone));
		}
		return format.format(new Date(time));
	}
}
