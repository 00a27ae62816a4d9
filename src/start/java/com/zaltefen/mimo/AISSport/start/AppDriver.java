package com.zaltefen.mimo.AISSport.start;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;

/**
 * Plays the host's part under Robolectric: starts the app from its launcher activity, starts each
 * activity and service the app asks for, runs the main looper while the app's background work goes
 * on (the looper's clock follows the real one), and types at the sign-in dialogs as a user would.
 */
public class AppDriver {

	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each driver starts the stub server, and this is its base. Paths are appended to it with no
	 * leading slash, for example "stub/network".
	 */
	public final String server = stubs.server.StubServer.start();
	/** The app's activities not destroyed yet, oldest first: the last one is on top. */
	public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
	/**
	 * These are activities that were paused and stopped when covered. On top again they get
	 * restart() and resume(), and close() skips pausing them a second time.
	 */
	private final Set<Activity> stopped = new HashSet<>();
	public Activity current;
	/**
	 * step() advances the looper clock by the real time since this moment.
	 */
	private long lastStep = System.currentTimeMillis();

	public AppDriver() {
		// An installed package is signed; Robolectric's package has no signature of its own.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0a0b0c0d") };
		// A device has an Android id of its own; Robolectric's has none.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d6e7f");
	}

	/** Connection the app sees: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
	public void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/** Starts the launcher activity, as the home screen does. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent) {
		try {
			// The intent must name its component. Intents without one fail here, which is why
			// step() filters them out first.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// CLEAR_TOP on a standard activity in the stack: it and those above it finish, a new one starts.
			for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < started.size(); i++) {
				if (started.get(i).get().getClass() == type) {
					started.subList(i, started.size()).forEach(screen -> screen.get().finish());
					break;
				}
			}
			// The activity on top is covered by the new one, unless it is finishing.
			if (!started.isEmpty() && !current.isFinishing() && stopped.add(current)) {
				top().pause().stop();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			started.add(controller);
			// setup() takes the new activity through create, start, resume and visible before it
			// becomes current.
			current = controller.setup().get();
			System.out.println("[start] screen " + type.getSimpleName());
			return current;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * One step of the host: due messages run, the activities and services asked for start, finished
	 * activities are destroyed and the one below comes back on top.
	 */
	public void step() {
		long now = System.currentTimeMillis();
		// max(0, …) keeps a backward jump of the system clock from passing a negative duration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastStep)));
		lastStep = now;
		Intent next;
		// This drains every start queued since the last step. Starts aimed at other packages are
		// only printed.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				start(next);
			} else {
				System.out.println("[start] outside the app: " + next);
			}
		}
		// Service starts aimed at other packages are dropped without a trace.
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				startService(next);
			}
		}
		// This loops over a copy, because close() removes from started.
		for (ActivityController<? extends Activity> screen : new ArrayList<>(started)) {
			if (screen.get().isFinishing()) {
				close(screen);
			}
		}
		if (!started.isEmpty()) {
			// Only a top that was stopped by being covered comes back through restart and resume.
			if (stopped.remove(top().get())) {
				top().restart().resume();
			}
			current = top().get();
		}
	}

	private ActivityController<? extends Activity> top() {
		return started.get(started.size() - 1);
	}

	private void close(ActivityController<? extends Activity> screen) {
		// A stopped activity is already paused and stopped, and running both again would break the
		// lifecycle order.
		if (!stopped.remove(screen.get())) {
			screen.pause().stop();
		}
		screen.destroy();
		started.remove(screen);
	}

	/** The user leaves the app: each of its screens closes, top first. */
	public void close() {
		while (!started.isEmpty()) {
			close(top());
		}
	}

	/** Starts a service of the app with the intent it was asked for, as the host does. */
	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			// Each start builds a new service, so startId is always 1. The service is never
			// destroyed here.
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Steps until the condition holds; false when the time runs out. */
	public boolean waitFor(BooleanSupplier condition, long millis) {
		// The condition is checked only after a step, so even a condition that already holds costs
		// one step. millis is wall-clock time, with 25 ms sleeps between steps.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	public <T extends Activity> boolean waitForActivity(Class<T> type, long millis) {
		// An activity that is finishing does not count, since the next step closes it.
		return waitFor(() -> type.isInstance(current) && !current.isFinishing(), millis);
	}

	public Dialog dialog() {
		// The latest dialog may already be dismissed, so callers check isShowing().
		return ShadowDialog.getLatestDialog();
	}

	public boolean shown(View view) {
		return view != null && view.isShown();
	}

	/** Wi-Fi sign-in in the OTP dialog: types the number, reads the stand-in's SMS and types the OTP. */
	public void signInByOtp(String msisdn) {
		Dialog otp = dialog();
		// The OTP dialog is captured once, so a newer dialog does not replace it between the two
		// steps.
		if (!waitFor(() -> shown(otp.findViewById(R.id.otp1)), 20000)) {
			throw new IllegalStateException("the OTP dialog did not show its first step");
		}
		((EditText) otp.findViewById(R.id.edit_text)).setText(msisdn);
		otp.findViewById(R.id.next_otp_dialog).performClick();
		if (!waitFor(() -> shown(otp.findViewById(R.id.otp2)), 20000)) {
			throw new IllegalStateException("no OTP was sent: " + ((TextView) otp.findViewById(R.id.message1)).getText());
		}
		((EditText) otp.findViewById(R.id.edit_text2)).setText(get("stub/sms?msisdn=" + msisdn));
		otp.findViewById(R.id.otp_done).performClick();
	}

	/**
	 * From the launcher to the main screen: signs in on Wi-Fi by OTP (msisdn given) or on mobile data
	 * (msisdn null: the network's number), skips the tour if it shows, and waits for the main screen.
	 * Each screen and dialog reached goes to the listener (may be null).
	 */
	public Activity signIn(Class<? extends Activity> main, String msisdn, Runnable onScreen) {
		network(msisdn != null ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE);
		launch();
		// The result is ignored: if no dialog shows within 20 s, sign-in goes on regardless.
		waitFor(() -> dialog() != null && dialog().isShowing(), 20000);
		report(onScreen);
		if (msisdn != null) {
			signInByOtp(msisdn);
		}
		// The app can land on either the main screen or the tour, whichever comes first.
		waitFor(() -> main.isInstance(current) || tour() != null, 60000);
		report(onScreen);
		if (tour() != null) {
			tour().findViewById(R.id.welcome_btn_skip).performClick();
		}
		if (!waitForActivity(main, 30000)) {
			throw new IllegalStateException("the main screen did not open");
		}
		return current;
	}

	/** The welcome tour dialog when it shows, else null. */
	public Dialog tour() {
		Dialog dialog = dialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.welcome_btn_skip) != null ? dialog : null;
	}

	private static void report(Runnable onScreen) {
		if (onScreen != null) {
			onScreen.run();
		}
	}

	/** GET on the stand-in (its admin calls); the body as text. */
	public String get(String path) {
		try (InputStream in = new URL(server + path).openStream()) {
			// trim() drops surrounding whitespace such as a trailing newline.
			return new String(in.readAllBytes(), "UTF-8").trim();
		} catch (Exception e) {
			throw new IllegalStateException(path, e);
		}
	}

	/** The texts a person sees on a view tree, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		// && binds before ||, so this takes every TextView except an EditText, plus Buttons. Typed
		// input is never collected.
		if (view instanceof TextView && !(view instanceof EditText) || view instanceof Button) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
