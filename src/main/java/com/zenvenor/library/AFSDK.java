/*
 * One process-wide bridge. init keeps the activity and handler, loads com.zenvenor.sdk.SDK by
 * name, and invokes its static globalInit and then androidOnCreate. callFunction looks a game-side
 * name up in the table that registerFunction fills, and runs the matching static no-argument
 * method of that class on the UI thread. Values are a string map that both sides read and write,
 * and sendEmptyMessage passes codes to the game's handler. Until init runs, activity, handler and
 * adapter are null.
 */
package com.zenvenor.library;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between the game and its channel adapter com.zenvenor.sdk.SDK: the game starts it,
 * sets values and calls functions by name, and hears back message codes on its handler.
 */
public class AFSDK {
	private static final AFSDK instance = new AFSDK();

	private final Map<String, String> functions = new HashMap<String, String>();
	private final Map<String, String> values = new HashMap<String, String>();
	private Activity activity;
	private Handler handler;
	private Class<?> adapter;

	public static AFSDK getInstance() {
		return instance;
	}

	/** Called by the game once its activity exists; starts the adapter, known only by its class name. */
	public void init(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		try {
			// A failure here is only printed. If the class cannot be found, the game goes on with
			// adapter null.
			adapter = Class.forName("com.zenvenor.sdk.SDK");
			adapter.getMethod("globalInit").invoke(null);
			adapter.getMethod("androidOnCreate").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Runs, on the activity's UI thread, the adapter's method registered under this name. */
	public void callFunction(final String name) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// A name that was never registered makes getMethod(null) throw
					// NullPointerException, which is caught and printed like any other failure.
					adapter.getMethod(functions.get(name)).invoke(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void registerFunction(String name, String method) {
		functions.put(name, method);
	}

	public Context getContext() {
		return activity;
	}

	public String getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}

	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}
}
