package com.priratia.naviapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small named text values the app keeps between runs (the search city screen's recent cities,
 * saveStr0, saveStr1, ...), in the app's shared preferences.
 */
public class PreferencesService {

	private static final String NAME = "preferences";

	private static PreferencesService instance;

	private final Context context;

	private final SharedPreferences preferences;

	private PreferencesService(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesService getInstance(Context context) {
		Context application = context.getApplicationContext();
		// A singleton per application context. It is rebuilt only if a different application
		// context turns up.
		if (instance == null || instance.context != application) {
			instance = new PreferencesService(application);
		}
		return instance;
	}

	/**
	 * The value saved under key, or null when none was saved.
	 */
	public String getPreferences(String key) {
		return preferences.getString(key, null);
	}

	public void save(String key, String value) {
		// commit writes to disk synchronously on the calling thread before returning.
		preferences.edit().putString(key, value).commit();
	}
}
