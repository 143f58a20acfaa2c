package com.quanoNia;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torveLia.BaseTools;

import backend.Backend;

/**
 * Hosts the app as its launcher would, under Robolectric: the backend stand-in runs on this machine,
 * every server address of BaseTools points at it, and screens open through the real classes.
 */
public class AppHost {

	public final Backend backend;

	public AppHost() throws Exception {
		// Screens of earlier tests stay subscribed to the app-wide event bus (nothing destroys them
		// here), and some act on what an event carries: each host starts with a new bus.
		Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		backend = new Backend();
		for (Field f : BaseTools.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
				String v = (String) f.get(null);
				if (v != null && v.matches("https?://.*")) {
					f.set(null, v.replaceFirst("^https?://[^/]+", backend.base));
				}
			}
		}
	}

	/**
	 * Closes the screens of the test, as the system does when the app closes, then the backend: a
	 * screen left open keeps its timers, and their work would reach the next test while it starts.
	 */
	public void stop() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			if (!opened.get(i).get().isDestroyed()) {
				opened.get(i).pause().stop().destroy();
			}
		}
		opened.clear();
		backend.stop();
	}

	/** The screens that open() made in this test, in order. */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/**
	 * The launcher activity of the manifest, created and started; returns once the splash's update
	 * check has its reply (the first request of a run can take seconds under Robolectric).
	 */
	public Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = open(intent);
		runUntil(() -> splash.getSharedPreferences("upload_version", Activity.MODE_PRIVATE).contains("updata_url"));
		return splash;
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** Runs the main looper, app time in step with real time, until the condition holds or 10 s pass. */
	public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** A click on the view with this id, on the screen or in its latest dialog. */
	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			v = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the text field with this id. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The text of the latest toast, or null. */
	public static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Runs the looper until a toast with this text shows. */
	public static boolean toastShows(String text) throws InterruptedException {
		return runUntil(() -> text.equals(toast()));
	}

	/**
	 * Launches the app and logs in through the real screens (splash, guide on a first launch,
	 * login); returns the screen that the login opens.
	 */
	public Activity login(String user, String pwd, boolean autoLogin) throws Exception {
		Activity a = launch();
		while (!(a instanceof com.Evvafen.King.UserLoginActivity)) {
			a = next(a);
		}
		type(a, R.id.UserName_edt, user);
		type(a, R.id.UserPwd_edt, pwd);
		((android.widget.CheckBox) a.findViewById(R.id.cbx2)).setChecked(autoLogin);
		click(a, R.id.Login_bt);
		return next(a);
	}

	/** Logs in and switches to the work mode through the menu of the exam-mode tabs; the work screen. */
	public Activity workMode(String user, String pwd) throws Exception {
		Activity main = login(user, pwd, false);
		click(main, R.id.meun);
		click(main, R.id.switch_moshi);
		return next(main);
	}

	/** Runs the looper for about a second of real time, for replies that show no sign. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** Runs the looper until the activity starts another screen, and opens that one; null if none. */
	public static Activity next(Activity from) throws Exception {
		Intent[] started = new Intent[1];
		if (!runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null)) {
			return null;
		}
		return open(started[0]);
	}

	/** The texts that the screen shows. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (!t.isEmpty()) {
				out.add(t);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
