package com.e.netplay;

import android.app.Activity;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
