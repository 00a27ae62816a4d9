/*
 * Stand-in for the app's server (AISVerifyServer and its data files): a small HTTP server on the loopback
 * address. It answers every call the app makes from its own data set (StubData) and the request: version
 * check, connection mode, OTP by SMS (printed here instead of sent), login with session, expiry and role,
 * the data files, fixtures and live scores, match detail, news (gzipped pages), clips, channels and
 * streams, favourites, device registration and the activity log. Calls under stub/ are for tests and the
 * start runner only: the SMS inbox, a number's role, the mobile network's number and a few settings.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltefen.mimo.AISSport.util.Constants;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.StubData.Event;
import stubs.server.StubData.Fixture;
import stubs.server.StubData.State;

public class StubServer {
	private static final String PROPERTY = "aissport.server";
	/** The text the app looks for in a successful OTP reply (R.string.get_otp_success). */
	private static final String OTP_SENT = "OTP has been sent";
	private static final Pattern NEWS_PAGE = Pattern.compile("news_(en|th)_c(\\w+)_(\\d+)\\.json\\.gz");
	// ErrorCode|English|Thai, the client messages file
	private static final String[] CLIENT_MESSAGES = {
		"NoInternet|No internet connection. Please try again.|ไม่มีการเชื่อมต่ออินเทอร์เน็ต กรุณาลองใหม่อีกครั้ง",
		"PhoneNumberInput|Please enter your mobile number.|กรุณากรอกหมายเลขโทรศัพท์มือถือ",
		"OTPInput|Please enter the OTP sent to your mobile.|กรุณากรอกรหัส OTP ที่ส่งไปยังมือถือของคุณ",
		"OTPInputError|Please enter the OTP.|กรุณากรอกรหัส OTP",
		"OtpRequestTooFast|Please wait a minute before asking for a new OTP.|กรุณารอหนึ่งนาทีก่อนขอรหัส OTP ใหม่",
		"SessionExpiredMsg|Your session has expired. Please sign in again.|เซสชันหมดอายุแล้ว กรุณาเข้าสู่ระบบใหม่",
		"ConnectionTypeNotAllowed|This connection is not allowed for your number. The app will restart.|หมายเลขของคุณใช้การเชื่อมต่อนี้ไม่ได้ แอปจะเริ่มใหม่",
		"LiveStreamSubscriberOnlyMsg|Live TV and clips are for subscribers only.|การถ่ายทอดสดและคลิปสำหรับสมาชิกเท่านั้น",
		"MaxFavTeam|You can choose up to 5 favourite teams.|เลือกทีมโปรดได้สูงสุด 5 ทีม",
		"Skip|Skip|ข้าม" };

	private final Random random = new Random();
	private final StubData data = new StubData(System.currentTimeMillis());
	private final Map<String, String> smsInbox = new ConcurrentHashMap<String, String>();
	private final Map<String, String> openOtps = new ConcurrentHashMap<String, String>();
	private final Map<String, String> roles = new ConcurrentHashMap<String, String>();
	/** Session id to {number, expiry time}. */
	private final Map<String, String[]> sessions = new ConcurrentHashMap<String, String[]>();
	private final Map<String, String> favourites = new ConcurrentHashMap<String, String>();
	private final Map<String, JSONObject> devices = new ConcurrentHashMap<String, JSONObject>();
	private final List<JSONObject> activityLog = new CopyOnWriteArrayList<JSONObject>();
	/** The number the mobile network reports for this device (connection mode G); "" when none. */
	private volatile String networkNumber = "66812345678";
	private volatile int latestVersion = 1;
	private volatile boolean forceUpdate = false;
	private volatile int sessionMinutes = 12 * 60;
	/** The menu the login selects (the league, or the World Cup with its groups) and whether the knock-out stage is on. */
	private volatile String menuCode = Constants.AIS_MENU_CODE;
	private volatile boolean knockOut = false;

	/**
	 * Starts the stand-in once per JVM on a free loopback port and points aissport.server at it. It is
	 * started from a daemon thread, so its threads are daemons too and never keep the JVM alive.
	 */
	public static synchronized String start() {
		String url = System.getProperty(PROPERTY);
		if (url == null) {
			int[] port = new int[1];
			Thread starter = new Thread(() -> port[0] = new StubServer().listen(0));
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (port[0] == 0) {
				throw new IllegalStateException("server stand-in did not start");
			}
			url = "http://127.0.0.1:" + port[0] + "/";
			System.setProperty(PROPERTY, url);
		}
		return url;
	}

	/** Runs the stand-in alone: java stubs.server.StubServer [port], 8080 by default. */
	public static void main(String[] args) {
		int port = new StubServer().listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Server stand-in at http://127.0.0.1:" + port + "/");
	}

	private int listen(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", this::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "server-stand-in");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			return server.getAddress().getPort();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
			JSONObject p = new JSONObject();
			addForm(p, exchange.getRequestURI().getRawQuery());
			addForm(p, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String lang = "th".equals(p.optString("lang")) ? "th" : "en";
			long now = System.currentTimeMillis();
			String text = null;
			byte[] body = null;
			String type = "application/json; charset=utf-8";
			if (path.startsWith("AISVerifyServer/") && path.endsWith(".aspx")) {
				text = service(path.substring(16, path.length() - 5), p, lang, base, now);
				if (text != null && text.startsWith("<")) {
					type = "text/html; charset=utf-8";
				}
			} else if (path.startsWith("files/")) {
				text = dataFile(path.substring(6), now);
			} else if (path.startsWith("feeds/news/")) {
				String page = newsPage(path.substring(11), base, now);
				body = page == null ? null : gzip(page);
				type = "application/gzip";
			} else if (path.startsWith("stub/")) {
				text = admin(path.substring(5), p);
				type = "text/plain; charset=utf-8";
			} else if (path.startsWith("img/") || path.startsWith("images/")) {
				body = image(path);
				type = "image/png";
			}
			if (text != null) {
				body = text.getBytes(StandardCharsets.UTF_8);
			}
			send(exchange, body == null ? 404 : 200, body == null ? "text/plain" : type,
					body == null ? "Not found".getBytes(StandardCharsets.UTF_8) : body);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) {
		try (OutputStream out = exchange.getResponseBody()) {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, body.length);
			out.write(body);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Query and form fields; the JSONtext field is the call's JSON parameters. */
	private static void addForm(JSONObject p, String form) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if ("JSONtext".equals(key)) {
				JSONObject json = new JSONObject(value);
				for (Iterator<String> keys = json.keys(); keys.hasNext();) {
					String k = keys.next();
					p.put(k, json.get(k));
				}
			} else {
				p.put(key, value);
			}
		}
	}

	private String service(String name, JSONObject p, String lang, String base, long now) throws Exception {
		Fixture match = data.fixture(p.optString("matchId"));
		switch (name) {
			case "GetLatestVersion":
				return o("AppVersionInfo", a(o("VersionCode", String.valueOf(latestVersion), "ApkURL",
						base + "apk/AISSport_" + p.optString("deviceType", "MOB") + ".apk", "SplashScreenURL", "",
						"NavLogoURL", "", "ForceUpdate", forceUpdate ? "Y" : "N"))).toString();
			case "ChangeConnectionMode":
				return connectionMode(p, lang, now);
			case "GetOTP":
				return otp(p.optString("msisdn").trim(), lang);
			case "Login":
				return login(p, lang, base, now);
			case "RegisterDevice":
				return registerDevice(p, now);
			case "GetPageFixture":
				return pageFixture(now);
			case "GetLiveScore":
				JSONArray scores = new JSONArray();
				for (Fixture f : data.fixtures) {
					JSONObject row = matchInfo(f, now);
					scores.put(o("MatchID", f.id, "HomeTeamScore", row.get("HomeTeamScore"), "AwayTeamScore",
							row.get("AwayTeamScore"), "MatchStatus", row.get("MatchStatus"), "CurrentPeriod",
							row.get("Status"), "PeriodStartFrom", StubData.london(periodStart(f, now)), "StartLive",
							row.get("StartTime"), "EndLive", row.get("EndTime")));
				}
				return o("Table", scores).toString();
			case "GetChannelList":
				return channels(lang, base, now);
			case "GetMatchLineup":
				return lineup(match, now);
			case "GetMatchEvents":
				return events(match, now);
			case "GetMatchStat":
				return matchStatistics(match, now);
			case "GetMatchHistory":
				return history(p.optString("matchId"), match);
			case "GetPlayerStats":
				return matchPlayerStats(match, now);
			case "GetStatisticByPlayer":
				JSONArray goals = new JSONArray();
				for (Fixture f : data.fixtures) {
					for (Event e : data.eventsSoFar(f, now)) {
						if (e.player.equals(p.optString("playerId")) && ("GOAL".equals(e.type) || "PENALTY".equals(e.type))) {
							goals.put(o("EventID", e.id, "HomeTeamId", f.home, "AwayTeamId", f.away, "EventDate",
									StubData.format("yyyy-MM-dd", "Europe/London", StubData.timeOf(f, e.minute))));
						}
					}
				}
				return o("ResultDT", goals).toString();
			case "GetNewsByTeam":
				JSONArray teamNews = new JSONArray();
				for (JSONObject item : news(lang, base, now)) {
					if (("," + item.remove("TeamIds") + ",").contains("," + p.optString("teamId") + ",")) {
						teamNews.put(item);
					}
				}
				return teamNews.toString();
			case "GetClips":
				JSONArray categories = new JSONArray();
				for (String category : clipCategories(lang)) {
					categories.put(o("Category", category));
				}
				return o("VideoCategoryInfo", categories, "VideoInfo", new JSONArray(clips(lang, base, now))).toString();
			case "GetNewsVideos":
				return newsVideos(lang, base, now);
			case "GetFavouriteTeams":
				String user = user(p, now);
				return o("FavouriteTeamsInfo", user == null ? a() : a(o("UserId", user, "LastAlertSent", "",
						"FavouriteTeamId", favourites.getOrDefault(user, "")))).toString();
			case "UpdateFavouriteTeams":
				return updateFavourites(p, now);
			case "GetClipByEventid":
				Event event = data.event(p.optString("EventID"));
				boolean shown = event != null && StubData.isGoal(event)
						&& StubData.timeOf(data.fixture(event.matchId), event.minute) <= now;
				return o("item", shown ? a(o("url", base + "media/" + event.id + ".mp4")) : a()).toString();
			case "GetOTTStream":
				return stream(p, base);
			case "LogActivity":
				activityLog.add(o("Time", StubData.local(now), "Params", p));
				return o("Result", "OK").toString();
			case "About":
			case "FAQ":
			case "KnockOut":
			case "Promo":
				return page(name, p, lang, now);
			default:
				return null;
		}
	}

	// ---- sign-in ----

	private static String text(String lang, String en, String th) {
		return "th".equals(lang) ? th : en;
	}

	/** The signed-in number of the call's session, null when there is none or it has expired. */
	private String user(JSONObject p, long now) {
		String[] session = sessions.get(p.optString("sessionId"));
		return session != null && Long.parseLong(session[1]) > now ? session[0] : null;
	}

	/**
	 * W (Wi-Fi) is allowed before sign-in and with a live session. G (mobile data) answers the network's
	 * number; with a session it is allowed only when that number is the signed-in one.
	 */
	private String connectionMode(JSONObject p, String lang, long now) throws JSONException {
		boolean signedIn = !p.optString("sessionId").isEmpty();
		String user = user(p, now);
		String mode = p.optString("mode");
		boolean ok;
		String phoneNo = "";
		if ("G".equals(mode)) {
			ok = !networkNumber.isEmpty() && (!signedIn || networkNumber.equals(user));
			phoneNo = ok ? networkNumber : text(lang, "This connection is not allowed for your number.",
					"หมายเลขของคุณใช้การเชื่อมต่อนี้ไม่ได้");
		} else {
			ok = "W".equals(mode) && (!signedIn || user != null);
			if (!ok) {
				phoneNo = text(lang, "Please sign in again.", "กรุณาเข้าสู่ระบบใหม่");
			}
		}
		return o("ChangeConnectionModeInfo", a(o("PhoneNo", phoneNo, "Result", ok ? "OK" : "Fail"))).toString();
	}

	private String otp(String msisdn, String lang) throws JSONException {
		if (!msisdn.matches("\\d{9,12}")) {
			return o("Table1", a(o("StatusCode", "2", "StatusDesc",
					text(lang, "Please enter a valid mobile number.", "กรุณากรอกหมายเลขโทรศัพท์มือถือให้ถูกต้อง")))).toString();
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsInbox.put(msisdn, code);
		openOtps.put(msisdn, code);
		System.out.println("[server stand-in] SMS to " + msisdn + ": your OTP is " + code);
		return o("Table1", a(o("StatusCode", "1", "Status", OTP_SENT, "StatusDesc",
				text(lang, OTP_SENT + " to " + msisdn, "ส่งรหัส OTP ไปที่ " + msisdn + " แล้ว")))).toString();
	}

	/** With an OTP the number signs in on Wi-Fi (the OTP is used up); without one it must be the network's number. */
	private String login(JSONObject p, String lang, String base, long now) throws JSONException {
		String msisdn = p.optString("msisdn").trim();
		String code = p.optString("otp").trim();
		String refusal = null;
		if (msisdn.isEmpty()) {
			refusal = text(lang, "Incorrect Mobile No. Please try again", "คุณกรอกหมายเลขโทรศัพท์ไม่ถูกต้อง กรุณากรอกใหม่อีกครั้ง");
		} else if (code.isEmpty() && !msisdn.equals(networkNumber)) {
			refusal = text(lang, "This number is not on the mobile network.", "หมายเลขนี้ไม่ได้อยู่ในเครือข่ายมือถือ");
		} else if (!code.isEmpty() && !openOtps.remove(msisdn, code)) {
			refusal = text(lang, "The OTP is not correct.", "รหัส OTP ไม่ถูกต้อง");
		}
		if (refusal != null) {
			return o("LoginInfo", a(o("Result", "Fail", "Message", refusal)), "Table1",
					a(o("StatusCode", "2", "StatusDesc", refusal))).toString();
		}
		String sessionId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		long expiry = now + sessionMinutes * 60000L;
		sessions.put(sessionId, new String[] { msisdn, String.valueOf(expiry) });
		String fixturesVersion = StubData.local(data.started).substring(0, 19);
		String liveVersion = StubData.local(now).substring(0, 16) + ":00";
		String role = roles.getOrDefault(msisdn, Constants.FREE_USER_ROAL);
		// A role the app does not know comes with the text shown to the refused user.
		String message = Constants.VALID_USER_ROAL.equals(role) || Constants.FREE_USER_ROAL.equals(role) ? ""
				: text(lang, "This service is not available for your number.", "บริการนี้ไม่เปิดให้หมายเลขของคุณ");
		return o("LoginInfo", a(o("SessionID", sessionId, "SessionExpiry", StubData.local(expiry), "Result", role,
						"Message", message)),
				"Version", a(
						o("VersionCode", "TeamPlayer_Version", "VersionNumber", StubData.TEAM_PLAYER_VERSION, "Url",
								base + "files/teamplayer.json", "KnockOut", knockOut ? "Y" : "N"),
						o("VersionCode", "Fixtures_Version", "VersionNumber", fixturesVersion, "Url", base + "files/fixtures.json"),
						o("VersionCode", "Stats_Version", "VersionNumber", liveVersion, "Url", base + "files/stats.json"),
						o("VersionCode", "Table_Version", "VersionNumber", liveVersion, "Url", base + "files/table.json"),
						o("VersionCode", "ClientMessage_Version", "VersionNumber", StubData.TEAM_PLAYER_VERSION, "Url",
								base + "files/clientmsg.json")),
				"MenuInfo", a(o("CompetitionID", StubData.COMPETITION_ID, "MenuCode", menuCode,
						"DisplayName", wc() ? text(lang, "World Cup", "ฟุตบอลโลก") : text(lang, "League", "ลีก"), "ImageURL",
						base + (wc() ? "img/menu_wc.png" : "img/menu_league.png"), "Order", "1",
						"IsSelected", "Y", "IsEnabled", "Y")),
				"AdsInfo", a(ad(1, base), ad(2, base))).toString();
	}

	private static JSONObject ad(int id, String base) throws JSONException {
		return o("AdsId", String.valueOf(id), "ImageUrl", base + "img/ad" + id + ".png", "OnClick",
				base + "AISVerifyServer/Promo.aspx?AdsId=" + id, "ImgUrl", base + "img/ad" + id + ".png");
	}

	private String registerDevice(JSONObject p, long now) throws JSONException {
		String device = p.optString("deviceId");
		if (device.isEmpty()) {
			return o("Result", "Fail").toString();
		}
		devices.put(device, o("NotificationID", p.optString("notificationId"), "PushNotification",
				p.optString("pushNotification"), "DeviceType", p.optString("deviceType"), "DeviceModel",
				p.optString("deviceModel"), "MSISDN", user(p, now), "Time", StubData.local(now)));
		return o("Result", "OK").toString();
	}

	/** Up to 5 known team ids joined with '|', stored for the signed-in number. */
	private String updateFavourites(JSONObject p, long now) throws JSONException {
		String user = user(p, now);
		if (user == null) {
			return o("Result", "Fail").toString();
		}
		StringBuilder ids = new StringBuilder();
		int count = 0;
		for (String id : p.optString("teamIds").split("\\|")) {
			if (StubData.team(id) != null && count++ < 5) {
				ids.append(ids.length() > 0 ? "|" : "").append(id);
			}
		}
		favourites.put(user, ids.toString());
		return o("Result", "OK").toString();
	}

	// ---- fixtures ----

	private static String status(State state) {
		switch (state) {
			case PRE: return "Fixture";
			case HALF_TIME: return "Half Time";
			case FULL_TIME: return "Played";
			default: return "Playing";
		}
	}

	private static String period(State state) {
		switch (state) {
			case PRE: return "PreMatch";
			case FIRST_HALF: return "FirstHalf";
			case HALF_TIME: return "HalfTime";
			case SECOND_HALF: return "SecondHalf";
			default: return "FullTime";
		}
	}

	private static long periodStart(Fixture f, long now) {
		int[] starts = { 0, 0, 45, 60, 105 };
		return f.kickOff + starts[StubData.state(f, now).ordinal()] * 60000L;
	}

	private static String callLetter(String channel) {
		for (String row : StubData.CHANNELS) {
			if (row.startsWith(channel + "|")) {
				return row.split("\\|")[2];
			}
		}
		return "";
	}

	private JSONObject matchInfo(Fixture f, long now) throws JSONException {
		int[] score = data.score(f, now);
		State state = StubData.state(f, now);
		return o("MatchID", f.id, "MatchDate", StubData.london(f.kickOff), "HomeTeamID", f.home, "HomeTeamScore",
				score == null ? "-1" : String.valueOf(score[0]), "AwayTeamID", f.away, "AwayTeamScore",
				score == null ? "-1" : String.valueOf(score[1]), "MatchStatus", status(state), "ChannelId", f.channel,
				"CallLetter", callLetter(f.channel), "StartTime", StubData.london(f.kickOff - 15 * 60000L), "EndTime",
				StubData.london(f.kickOff + 120 * 60000L), "Status", period(state));
	}

	/** Carousel: matches in play, then the latest result, then the next kick-offs; the first round not over is current. */
	private String pageFixture(long now) throws JSONException {
		List<Fixture> order = new ArrayList<Fixture>(data.fixtures);
		order.sort((x, y) -> {
			int rx = rank(StubData.state(x, now)), ry = rank(StubData.state(y, now));
			return rx != ry ? rx - ry : Long.compare(rx == 1 ? y.kickOff : x.kickOff, rx == 1 ? x.kickOff : y.kickOff);
		});
		JSONArray carousel = new JSONArray();
		for (int i = 0; i < 3 && i < order.size(); i++) {
			carousel.put(o("LocationID", String.valueOf(i + 1), "MatchID", order.get(i).id));
		}
		int current = 0, last = 0;
		JSONArray matches = new JSONArray();
		for (Fixture f : data.fixtures) {
			last = Math.max(last, f.round);
			if (StubData.state(f, now) != State.FULL_TIME && (current == 0 || f.round < current)) {
				current = f.round;
			}
			matches.put(matchInfo(f, now));
		}
		current = current == 0 ? last : current;
		return o("CarouselInfo", carousel, "MatchDayInfo", a(o("Previous", String.valueOf(current - 1), "Current",
				String.valueOf(current), "Next", String.valueOf(current < last ? current + 1 : 0))), "MatchInfo", matches)
				.toString();
	}

	private static int rank(State state) {
		return state == State.PRE ? 2 : state == State.FULL_TIME ? 1 : 0;
	}

	private String channels(String lang, String base, long now) throws JSONException {
		JSONArray list = new JSONArray();
		for (String row : StubData.CHANNELS) {
			String[] c = row.split("\\|");
			String program = text(lang, "Football news", "ข่าวฟุตบอล");
			for (Fixture f : data.fixtures) {
				if (f.channel.equals(c[0]) && now < f.kickOff + 120 * 60000L) {
					program = (now >= f.kickOff - 15 * 60000L ? text(lang, "Live: ", "สด: ") : text(lang, "Next: ", "ถัดไป: "))
							+ StubData.team(f.home)[2] + " v " + StubData.team(f.away)[2];
					break;
				}
			}
			list.put(o("ChannelId", c[0], "ChannelName", c[1], "CallLetter", c[2], "ProgramName", program, "ChannelUrl",
					base + "img/channel_" + c[2] + ".png"));
		}
		return o("ChannelInfo", list).toString();
	}

	/** Bit-rate profiles and the stream address of the channel asked for. */
	private String stream(JSONObject p, String base) throws JSONException {
		String letter = p.optString("callLetter");
		for (String row : StubData.CHANNELS) {
			String[] c = row.split("\\|");
			if (c[0].equals(p.optString("channelId")) || c[2].equals(letter)) {
				return o("TabletProfile", a(o("Profile L", "512", "Profile M", "1024", "Profile H", "2048")), "PhoneProfile",
						a(o("Profile L", "256", "Profile M", "512", "Profile H", "1024")), "item",
						a(o("url", base + "live/" + c[2] + ".m3u8"))).toString();
			}
		}
		return o("item", a()).toString();
	}

	// ---- match detail ----

	/** Line-ups are out an hour before kick-off. */
	private String lineup(Fixture f, long now) throws JSONException {
		JSONArray players = new JSONArray();
		JSONArray formation = new JSONArray();
		if (f != null && now >= f.kickOff - 60 * 60000L) {
			int minutes = Math.max(0, StubData.matchMinute(f, now));
			int possession = figure(f, 1, 50);
			for (String team : new String[] { f.home, f.away }) {
				int share = team.equals(f.home) ? possession : 100 - possession;
				for (int slot = 1; slot <= 13; slot++) {
					int id = Integer.parseInt(team) * 100 + slot;
					int goals = 0, assists = 0, played = slot <= 11 ? minutes : 0;
					for (Event e : data.eventsSoFar(f, now)) {
						boolean scored = "GOAL".equals(e.type) || "PENALTY".equals(e.type);
						goals += scored && e.player.equals(String.valueOf(id)) ? 1 : 0;
						assists += scored && e.assist.equals(String.valueOf(id)) ? 1 : 0;
					}
					String dob = StubData.dob(id);
					players.put(o("PlayerID", String.valueOf(id), "TeamID", team, "Name", StubData.playerName(String.valueOf(id)),
							"Jersey", String.valueOf(jersey(slot)), "Pos", StubData.SLOT_POSITIONS[slot - 1], "Formation",
							slot <= 11 ? slot : 0, "Status", slot <= 11 ? "Start" : "Sub", "Country", StubData.country(id),
							"Height", String.valueOf(StubData.height(id)), "Weight", String.valueOf(StubData.weight(id)),
							"DOB", dob.replace('-', '/'), "Age", String.valueOf(age(dob, now)), "WonTackle",
							String.valueOf(played * (100 - share) / 1000), "GoalAssist", assists, "TotalPass",
							String.valueOf(played * share / (slot == 1 ? 300 : 100)), "GoalScored", String.valueOf(goals)));
				}
			}
			formation.put(o("HomeFormation", StubData.team(f.home)[7], "AwayFormation", StubData.team(f.away)[7]));
		}
		return o("LineUpInfo", players, "TeamFormation", formation).toString();
	}

	static int jersey(int slot) {
		return slot <= 11 ? slot : slot + 1;
	}

	private static int age(String dob, long now) {
		String[] d = dob.split("-");
		String today = StubData.format("yyyy-MM-dd", null, now);
		int age = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(d[2]);
		return today.substring(5).compareTo(d[1] + "-" + d[0]) < 0 ? age - 1 : age;
	}

	/** A whole-match figure (1 possession, 2-3 corners, 4-5 offsides), or the given default. */
	private static int figure(Fixture f, int index, int otherwise) {
		for (String row : StubData.MATCH_FIGURES) {
			if (row.startsWith(f.id + "|")) {
				return Integer.parseInt(row.split("\\|")[index]);
			}
		}
		return otherwise;
	}

	/** Events so far with the period marks; shots only count in the statistics. */
	private String events(Fixture f, long now) throws JSONException {
		List<Object[]> rows = new ArrayList<Object[]>();
		if (f != null) {
			State state = StubData.state(f, now);
			String[][] marks = { { "START 1ST HALF", "0", "-1" }, { "END 1ST HALF", "45", "455" },
				{ "START 2ND HALF", "45", "456" }, { "END 2ND HALF", "90", "905" }, { "MATCH ENDED", "90", "906" } };
			int[] reachedAt = { 1, 2, 3, 4, 4 };
			for (int i = 0; i < marks.length; i++) {
				if (state.ordinal() >= reachedAt[i]) {
					int minute = Integer.parseInt(marks[i][1]);
					rows.add(new Object[] { Integer.parseInt(marks[i][2]), o("EventID", f.id + "P" + i, "TeamID", "",
							"EventType", marks[i][0], "EventTime", marks[i][1], "TimeStamp",
							StubData.london(f.kickOff + new int[] { 0, 45, 60, 105, 105 }[i] * 60000L), "Period",
							minute < 45 || i == 1 ? "FirstHalf" : "SecondHalf") });
				}
			}
			for (Event e : data.eventsSoFar(f, now)) {
				if (e.type.startsWith("SHOT")) {
					continue;
				}
				String team = StubData.teamOf(e.player);
				// In the orientation of the event's own team: a goal at the end it attacks, an own goal at its own.
				boolean towardsRight = !"OWN GOAL".equals(e.type);
				double x = StubData.isGoal(e) ? (towardsRight ? 88 + e.minute % 8 : 12 - e.minute % 8) : 30 + e.minute % 40;
				double y = StubData.isGoal(e) ? 30 + e.minute * 7 % 40 : 20 + e.minute * 3 % 60;
				rows.add(new Object[] { e.minute * 10, o("EventID", e.id, "TeamID", team, "EventType", e.type, "PlayerID",
						e.player, "Name", StubData.playerName(e.player), "PlayerIcon", "p" + e.player + ".jpg", "EventTime",
						String.valueOf(e.minute), "EventXY", String.format(Locale.US, "%.1f,%.1f", x, y), "TimeStamp",
						StubData.london(StubData.timeOf(f, e.minute)), "Period", e.minute <= 45 ? "FirstHalf" : "SecondHalf") });
			}
		}
		rows.sort((r1, r2) -> (Integer) r1[0] - (Integer) r2[0]);
		JSONArray list = new JSONArray();
		for (Object[] row : rows) {
			list.put(row[1]);
		}
		return o("GoalInfo", list).toString();
	}

	/** One row: goals and cards from the events, shots on target not scored are saves, the rest grows with the minute. */
	private String matchStatistics(Fixture f, long now) throws JSONException {
		if (f == null) {
			return o("MatchStatisticsInfo", a()).toString();
		}
		// per side: possession, shots on, shots off, corners, saves, goals, yellow, red, offsides
		int[][] side = new int[2][9];
		int minute = Math.max(0, StubData.matchMinute(f, now));
		if (StubData.state(f, now) != State.PRE) {
			side[0][0] = figure(f, 1, 50);
			side[1][0] = 100 - side[0][0];
		}
		for (Event e : data.eventsSoFar(f, now)) {
			int s = StubData.teamOf(e.player).equals(f.home) ? 0 : 1;
			boolean scored = "GOAL".equals(e.type) || "PENALTY".equals(e.type);
			side[s][1] += scored || "SHOT ON".equals(e.type) ? 1 : 0;
			side[s][2] += "SHOT OFF".equals(e.type) ? 1 : 0;
			side[s][6] += "YELLOW CARD".equals(e.type) ? 1 : 0;
			side[s][7] += "RED CARD".equals(e.type) ? 1 : 0;
			side[s][5] += scored ? 1 : 0;
		}
		for (int s = 0; s < 2; s++) {
			side[s][3] = figure(f, 2 + s, 0) * minute / 90;
			side[s][8] = figure(f, 4 + s, 0) * minute / 90;
		}
		side[0][4] = side[1][1] - side[1][5];
		side[1][4] = side[0][1] - side[0][5];
		int[] score = data.score(f, now);
		JSONObject row = o("HomeTeamID", f.home, "AwayTeamID", f.away);
		String[] keys = { "Possession", "ShotOn", "ShotOff", "Corner", "Save", "Goal", "YC", "RC", "Offside" };
		for (int s = 0; s < 2; s++) {
			side[s][5] = score == null ? 0 : score[s];
			for (int k = 0; k < keys.length; k++) {
				row.put((s == 0 ? "Home" : "Away") + keys[k], side[s][k]);
			}
		}
		return o("MatchStatisticsInfo", a(row)).toString();
	}

	/** Earlier meetings of the two teams, newest first, as MatchDate1, HomeTeamID1, AwayTeamID1, Result1, ... */
	private String history(String matchId, Fixture f) throws Exception {
		JSONObject reply = o("MatchID", matchId);
		if (f == null) {
			return reply.toString();
		}
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		List<String[]> meetings = new ArrayList<String[]>();
		for (String row : StubData.HISTORY) {
			String[] m = row.split("\\|");
			if (m[1].equals(f.home) && m[2].equals(f.away) || m[1].equals(f.away) && m[2].equals(f.home)) {
				meetings.add(m);
			}
		}
		meetings.sort((x, y) -> {
			try {
				return format.parse(y[0]).compareTo(format.parse(x[0]));
			} catch (Exception e) {
				return 0;
			}
		});
		for (int i = 0; i < meetings.size(); i++) {
			String[] m = meetings.get(i);
			reply.put("MatchDate" + (i + 1), m[0]).put("HomeTeamID" + (i + 1), m[1]).put("AwayTeamID" + (i + 1), m[2])
					.put("Result" + (i + 1), m[3]);
		}
		return reply.toString();
	}

	/** Season goals and assists of the players of the match's two teams, highest first. */
	private String matchPlayerStats(Fixture f, long now) throws JSONException {
		JSONArray rows = new JSONArray();
		if (f != null) {
			Map<String, Map<String, Integer>> stats = data.playerStats(now);
			for (String type : new String[] { "goals", "goal_assist" }) {
				for (Map.Entry<String, Integer> e : StubData.sorted(stats.get(type))) {
					String team = StubData.teamOf(e.getKey());
					if (team.equals(f.home) || team.equals(f.away)) {
						rows.put(o("playerid", e.getKey(), "StatsType", "goals".equals(type) ? "goals" : "assists",
								"StatsValue", String.valueOf(e.getValue())));
					}
				}
			}
		}
		return o("ResultDT", rows).toString();
	}

	// ---- data files ----

	private String dataFile(String name, long now) throws JSONException {
		switch (name) {
			case "teamplayer.json":
				return teamPlayerFile().toString();
			case "fixtures.json":
				return fixturesFile(now).toString();
			case "stats.json":
				JSONArray stats = new JSONArray();
				for (Map.Entry<String, Map<String, Integer>> type : data.playerStats(now).entrySet()) {
					for (Map.Entry<String, Integer> e : StubData.sorted(type.getValue())) {
						stats.put(o("StatsType", type.getKey(), "PlayerID", e.getKey(), "TeamID", StubData.teamOf(e.getKey()),
								"StatsValue", String.valueOf(e.getValue())));
					}
				}
				return o("stats", stats).toString();
			case "table.json":
				JSONArray table = new JSONArray();
				List<int[]> rows = data.table(now);
				for (int i = 0; i < rows.size(); i++) {
					int[] r = rows.get(i);
					int gd = r[5] - r[6];
					// World Cup: teams 1-2 make Group A and 3-4 Group B; the position is the place in the group.
					int group = (r[0] - 1) / 2, place = 1;
					for (int j = 0; j < i; j++) {
						place += (rows.get(j)[0] - 1) / 2 == group ? 1 : 0;
					}
					table.put(o("Position", wc() ? place : i + 1, "TeamID", String.valueOf(r[0]), "P", String.valueOf(r[1]), "W",
							String.valueOf(r[2]), "D", String.valueOf(r[3]), "L", String.valueOf(r[4]), "GD",
							(gd > 0 ? "+" : "") + gd, "GS", String.valueOf(r[5]), "GA", String.valueOf(r[6]), "Group",
							wc() ? "Group " + (char) ('A' + group) : "",
							"Pts", String.valueOf(r[7])));
				}
				return o("table", table).toString();
			case "clientmsg.json":
				JSONArray items = new JSONArray();
				for (String row : CLIENT_MESSAGES) {
					String[] m = row.split("\\|");
					items.put(o("ErrorCode", m[0], "MessageTH", m[2], "MessageEN", m[1]));
				}
				return o("item", items).toString();
			default:
				return null;
		}
	}

	JSONObject teamPlayerFile() throws JSONException {
		JSONArray teams = new JSONArray();
		JSONArray players = new JSONArray();
		for (String row : StubData.TEAMS) {
			String[] t = row.split("\\|");
			teams.put(o("TeamId", t[0], "ISO", t[1], "FullName", t[2], "ShortName", t[3], "Stadium", t[4], "Capacity", t[5],
					"ManagerName", t[6], "TeamIcon", t[0] + ".png"));
			for (int slot = 1; slot <= 13; slot++) {
				int id = Integer.parseInt(t[0]) * 100 + slot;
				players.put(o("PlayerId", String.valueOf(id), "DisplayName", StubData.playerName(String.valueOf(id)), "TeamId",
						t[0], "DOB", StubData.dob(id), "Weight", StubData.weight(id) + "kg", "Height",
						String.valueOf(StubData.height(id)), "JerseyNum", String.valueOf(jersey(slot)), "Position",
						StubData.SLOT_POSITIONS[slot - 1], "Country", StubData.country(id), "PlayerIcon", "p" + id + ".jpg"));
			}
		}
		return o("team", teams, "player", players);
	}

	JSONObject fixturesFile(long now) throws JSONException {
		JSONArray list = new JSONArray();
		for (Fixture f : data.fixtures) {
			JSONObject info = matchInfo(f, now);
			list.put(o("MatchID", f.id, "MatchDate", info.get("MatchDate"), "HomeTeamID", f.home, "HomeTeamScore",
					info.get("HomeTeamScore"), "AwayTeamID", f.away, "AwayTeamScore", info.get("AwayTeamScore"), "Stadium",
					StubData.team(f.home)[4], "GroupName", "", "RoundType", "Matchday " + f.round, "RoundNumber", f.round));
		}
		return o("CID", Long.parseLong(StubData.COMPETITION_ID), "fixtures", list);
	}

	// ---- news and clips ----

	/** News items, newest first: the data set's items and a report of each finished match. TeamIds is internal. */
	private List<JSONObject> news(String lang, String base, long now) throws JSONException {
		List<Object[]> items = new ArrayList<Object[]>();
		for (String row : StubData.NEWS) {
			String[] n = row.split("\\|");
			boolean th = "th".equals(lang);
			items.add(new Object[] { n[0], n[1], data.started - Long.parseLong(n[2]) * 3600000L, th ? n[4] : n[3],
				th ? n[6] : n[5] });
		}
		for (Fixture f : data.fixtures) {
			if (StubData.state(f, now) == State.FULL_TIME) {
				int[] score = data.score(f, now);
				StringBuilder scorers = new StringBuilder();
				for (Event e : data.eventsSoFar(f, now)) {
					if (StubData.isGoal(e)) {
						scorers.append(scorers.length() > 0 ? ", " : "").append(StubData.playerName(e.player)).append(' ')
								.append(e.minute).append('\'').append("PENALTY".equals(e.type) ? " (pen)"
										: "OWN GOAL".equals(e.type) ? " (og)" : "");
					}
				}
				items.add(new Object[] { "r" + f.id, f.home + "," + f.away, StubData.timeOf(f, 90) + 5 * 60000L,
					text(lang, "Full time: ", "จบเกม: ") + StubData.team(f.home)[2] + " " + score[0] + "-" + score[1] + " "
							+ StubData.team(f.away)[2], text(lang, "Goals: ", "ผู้ทำประตู: ") + scorers });
			}
		}
		items.sort((x, y) -> Long.compare((Long) y[2], (Long) x[2]));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object[] n : items) {
			long time = (Long) n[2];
			list.add(o("NewsId", n[0], "Headline", n[3], "HeaderImage", base + "img/news_" + n[0] + ".png", "MobileImage",
					base + "img/news_" + n[0] + "_m.png", "Body", "<p><b>" + n[3] + "</b></p><p>" + n[4] + "</p>",
					"PublishedTime", StubData.local(time), "LastUpdateTime",
					StubData.format("EEE, d MMM yyyy HH:mm:ss", "UTC", time) + " +0000", "TeamIds", n[1]));
		}
		return list;
	}

	/** news_<lang>_c<competition>_<page>.json.gz, pages of NEWS_PAGE_SIZE with the next page's number. */
	private String newsPage(String file, String base, long now) throws JSONException {
		Matcher m = NEWS_PAGE.matcher(file);
		if (!m.matches() || !StubData.COMPETITION_ID.equals(m.group(2))) {
			return null;
		}
		List<JSONObject> all = news(m.group(1), base, now);
		int page = Integer.parseInt(m.group(3));
		int pages = (all.size() + StubData.NEWS_PAGE_SIZE - 1) / StubData.NEWS_PAGE_SIZE;
		if (page < 1 || page > pages) {
			return null;
		}
		JSONArray items = new JSONArray();
		for (JSONObject item : all.subList((page - 1) * StubData.NEWS_PAGE_SIZE, Math.min(all.size(), page * StubData.NEWS_PAGE_SIZE))) {
			item.remove("TeamIds");
			items.put(item);
		}
		return o("News", items, "Next", page < pages ? String.valueOf(page + 1) : "").toString();
	}

	private static String[] clipCategories(String lang) {
		return new String[] { text(lang, "Highlights", "ไฮไลต์"), text(lang, "Goals", "ประตู"), text(lang, "Previews", "พรีวิว") };
	}

	/** Highlights of finished matches, a clip of each goal so far, previews of matches to come. */
	private List<JSONObject> clips(String lang, String base, long now) throws JSONException {
		String[] categories = clipCategories(lang);
		String season = StubData.format("yyyy", "Europe/London", data.started);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Fixture f : data.fixtures) {
			String match = StubData.team(f.home)[2] + " v " + StubData.team(f.away)[2];
			State state = StubData.state(f, now);
			if (state == State.FULL_TIME) {
				list.add(clip(categories[0], text(lang, "Highlights: ", "ไฮไลต์: ") + match, "h" + f.id,
						StubData.timeOf(f, 90) + 10 * 60000L, base, season));
			}
			for (Event e : data.eventsSoFar(f, now)) {
				if (StubData.isGoal(e)) {
					list.add(clip(categories[1], StubData.playerName(e.player) + " " + e.minute + "' (" + match + ")", e.id,
							StubData.timeOf(f, e.minute), base, season));
				}
			}
			if (state == State.PRE) {
				list.add(clip(categories[2], text(lang, "Preview: ", "พรีวิว: ") + match, "v" + f.id,
						Math.min(data.started, f.kickOff - 24 * 3600000L), base, season));
			}
		}
		return list;
	}

	private static JSONObject clip(String category, String title, String id, long time, String base, String season)
			throws JSONException {
		return o("Category", category, "Title", title, "VideosID", id, "IconUrl", base + "img/clip_" + id + ".png",
				"LastModifiedOn", StubData.format("dd/MM/yyyy HH:mm:ss.SSS", null, time), "VideoUrl",
				base + "media/" + id + ".mp4", "SeasonID", season);
	}

	/** The older index: news, the goal and preview clips, and the match highlights as the archive. */
	private String newsVideos(String lang, String base, long now) throws Exception {
		JSONArray news = new JSONArray(), videos = new JSONArray(), archive = new JSONArray();
		for (JSONObject item : news(lang, base, now)) {
			news.put(o("NewsID", item.get("NewsId"), "DateTime", item.get("PublishedTime"), "Editorial", item.get("Headline")));
		}
		SimpleDateFormat clipTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
		String highlights = clipCategories(lang)[0];
		for (JSONObject clip : clips(lang, base, now)) {
			JSONObject row = o("VideoID", clip.get("VideosID"), "DateTime",
					StubData.local(clipTime.parse(clip.getString("LastModifiedOn")).getTime()), "Editorial", clip.get("Title"));
			(highlights.equals(clip.get("Category")) ? archive : videos).put(row);
		}
		return o("NewsInfo", news, "VideoInfo", videos, "ArchiveInfo", archive).toString();
	}

	// ---- web pages and images ----

	private String page(String name, JSONObject p, String lang, long now) {
		StringBuilder body = new StringBuilder();
		if ("About".equals(name)) {
			body.append(text(lang, "<h2>AIS Sport</h2><p>Version ", "<h2>AIS Sport</h2><p>เวอร์ชัน ")).append(p.optString("versionno"))
					.append("</p><p>").append(text(lang, "Device ", "อุปกรณ์ ")).append(p.optString("deviceid")).append("</p>");
		} else if ("FAQ".equals(name)) {
			body.append(text(lang, "<h2>FAQ</h2><p><b>How do I sign in?</b> On Wi-Fi enter your number and the OTP we send by SMS; "
					+ "on mobile data you are signed in by your number.</p><p><b>Who can watch live TV and clips?</b> Subscribers.</p>",
					"<h2>คำถามที่พบบ่อย</h2><p><b>เข้าสู่ระบบอย่างไร</b> เมื่อใช้ Wi-Fi ให้กรอกหมายเลขและรหัส OTP ที่ส่งทาง SMS "
							+ "เมื่อใช้เน็ตมือถือ ระบบจะใช้หมายเลขของคุณ</p><p><b>ใครดูทีวีสดและคลิปได้</b> สมาชิก</p>"));
		} else if ("KnockOut".equals(name)) {
			// The stage as the table stands: first plays fourth, second plays third; in the World Cup each
			// group's winner plays the other group's runner-up (A1 v B2, B1 v A2).
			List<int[]> table = data.table(now);
			if (wc()) {
				table.sort((x, y) -> (x[0] - 1) / 2 - (y[0] - 1) / 2);
				table = List.of(table.get(0), table.get(2), table.get(1), table.get(3));
			}
			body.append("<h2>").append(text(lang, "Knock-out stage", "รอบน็อกเอาต์")).append("</h2>");
			for (int i = 0; i < 2; i++) {
				body.append("<p>").append(text(lang, "Semi-final ", "รอบรองชนะเลิศ ")).append(i + 1).append(": ")
						.append(StubData.team(String.valueOf(table.get(i)[0]))[2]).append(" v ")
						.append(StubData.team(String.valueOf(table.get(3 - i)[0]))[2]).append("</p>");
			}
		} else {
			boolean first = "1".equals(p.optString("AdsId"));
			body.append("<h2>").append(first ? text(lang, "Watch every match live", "ดูสดทุกนัด")
					: text(lang, "Get the season pass", "สมัครแพ็กเกจทั้งฤดูกาล")).append("</h2>");
		}
		return "<html><head><meta charset=\"utf-8\"/></head><body style=\"font-family:sans-serif;padding:"
				+ ("MOB".equals(p.optString("device")) ? "4" : "16") + "px\">" + body + "</body></html>";
	}

	/** A plain placeholder picture: one solid colour taken from the file name. */
	private static byte[] image(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.55f, 0.75f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] gzip(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
			zip.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}

	// ---- calls for tests and the start runner ----

	/**
	 * sms?msisdn=N: the last OTP sent to N. role?msisdn=N&role=R: N signs in with role R from its next
	 * login. network?msisdn=N: the number the mobile network reports ("" for none). version?code=C&force=Y:
	 * the latest app version. session?minutes=M: length of new sessions. device?id=D: D's registration.
	 * log: the activity log. menu?code=WC&knockout=Y: the menu of the next logins (AIS or WC) and the
	 * knock-out stage.
	 */
	private String admin(String name, JSONObject p) throws JSONException {
		String msisdn = p.optString("msisdn");
		switch (name) {
			case "sms":
				return smsInbox.get(msisdn);
			case "role":
				if (p.has("role")) {
					roles.put(msisdn, p.getString("role"));
				}
				return roles.getOrDefault(msisdn, Constants.FREE_USER_ROAL);
			case "network":
				if (p.has("msisdn")) {
					networkNumber = msisdn;
				}
				return networkNumber;
			case "version":
				latestVersion = p.has("code") ? Integer.parseInt(p.getString("code")) : latestVersion;
				forceUpdate = p.has("force") ? "Y".equalsIgnoreCase(p.getString("force")) : forceUpdate;
				return latestVersion + (forceUpdate ? " forced" : "");
			case "session":
				sessionMinutes = p.has("minutes") ? Integer.parseInt(p.getString("minutes")) : sessionMinutes;
				return String.valueOf(sessionMinutes);
			case "device":
				JSONObject device = devices.get(p.optString("id"));
				return device == null ? null : device.toString();
			case "log":
				return new JSONArray(activityLog).toString();
			case "menu":
				menuCode = p.has("code") ? p.getString("code") : menuCode;
				knockOut = p.has("knockout") ? "Y".equalsIgnoreCase(p.getString("knockout")) : knockOut;
				return menuCode + (knockOut ? " knock-out" : "");
			default:
				return null;
		}
	}

	private boolean wc() {
		return Constants.WC_MENU_CODE.equals(menuCode);
	}

	// ---- JSON ----

	static JSONObject o(Object... keysAndValues) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	static JSONArray a(Object... items) {
		JSONArray a = new JSONArray();
		for (Object item : items) {
			a.put(item);
		}
		return a;
	}
}
