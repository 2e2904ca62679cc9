package com.e.netplay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: puts the app's static state back as a new process would have it, launches the app
 * through Start, and runs the main looper while background threads fetch.
 */
final class App {
	private static final Class<?>[] STATEFUL = {MainActivity.class, VideoPlayer.class, ContructMenu.class, Keyboard.class};
	private static final Map<Field, Object> FIRST = new HashMap<>();

	static MainActivity launch() {
		reset();
		return (MainActivity) Start.launch();
	}

	/** A later start of a user who accepted the terms and logged in as Ana, against the server. */
	static MainActivity launchLoggedIn() throws IOException {
		Server.start();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("com.e.netplay", Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
		try (FileWriter login = new FileWriter(new File(app.getFilesDir(), "login.txt"))) {
			login.write("Ana");
		}
		return launch();
	}

	/** Runs the looper until the home grid has loaded every cover. */
	static MainActivity home() throws IOException {
		MainActivity activity = launchLoggedIn();
		until(() -> MainActivity.Percent.getText().toString().equals("100%"), 40);
		return activity;
	}

	/** Runs the looper a second at a time until the condition holds; fails after the given seconds. */
	static void until(BooleanSupplier condition, int seconds) {
		for (int i = 0; i < seconds; i++) {
			run(1);
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("still waiting after " + seconds + " s");
	}

	/** Runs the main looper for the given seconds, a second at a time with a short sleep. */
	static void run(int seconds) {
		for (int i = 0; i < seconds; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Every text shown under the view, in order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The first view under root that shows the text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The cover image of the grid tile titled title (tile: frame with the image, then the title). */
	static ImageView cover(MainActivity activity, String title) {
		ViewGroup tile = (ViewGroup) find(activity.findViewById(89651245), title).getParent();
		return (ImageView) ((ViewGroup) tile.getChildAt(0)).getChildAt(0);
	}

	/** The uri extra of the next activity the app started. */
	static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent().getClassName() + " " + intent.getStringExtra("uri");
	}

	/** The page's JavaScript alert, as the WebView hands it to the app's chrome client. */
	static void alert(WebView view, String message) throws ClassNotFoundException {
		Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
		Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType}, (proxy, method, args) -> null);
		JsResult result = ReflectionHelpers.callConstructor(JsResult.class, ReflectionHelpers.ClassParameter.from(receiverType, receiver));
		shadowOf(view).getWebChromeClient().onJsAlert(view, shadowOf(view).getLastLoadedUrl(), message, result);
	}

	/** VideoPlayer started, while the app runs, with the intent the app sends for uri. */
	static VideoPlayer player(String uri) throws IOException {
		Server.start();
		launch();
		return open(uri).setup().get();
	}

	/** One more VideoPlayer for uri, in the same process as the one before. */
	static ActivityController<VideoPlayer> open(String uri) {
		Intent video = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("uri", uri)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return Robolectric.buildActivity(VideoPlayer.class, video);
	}

	/** Whether the action tried to end the process; the exit is stopped so the test JVM lives. */
	static boolean exits(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			action.run();
			return false;
		} catch (RuntimeException e) {
			for (Throwable cause = e; cause != null; cause = cause.getCause()) {
				if (cause instanceof SecurityException && String.valueOf(cause.getMessage()).startsWith("exit ")) {
					return true;
				}
			}
			throw e;
		} finally {
			System.setSecurityManager(before);
		}
	}

	private static void reset() {
		try {
			for (Class<?> type : STATEFUL) {
				for (Field field : type.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
						continue;
					}
					field.setAccessible(true);
					if (!FIRST.containsKey(field)) {
						FIRST.put(field, field.get(null));
					}
					Object value = FIRST.get(field);
					field.set(null, value instanceof ArrayList ? new ArrayList<>() : value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
