/*
 * Holds recording preferences, read from the shared SettingStore once when the singleton is built.
 * It also supplies the WAV and LYB extensions that RecordController appends to recording paths.
 */
package com.evdarex.firstlite.bl.record.controller;

import android.content.Context;

import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.e.SettingStore;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

public class RecordSettings {
	private static RecordSettings _instance;
	private Context context;

	private boolean notifyStart = true;

	// 回退提示
	private boolean backNoneHint = true;

	// true:用sdcard
	private boolean useExtStorage = false;

	public RecordSettings(Context context) {
		this.context = context.getApplicationContext();
		loadSettings();
	}

	public synchronized static RecordSettings getInstance(Context context) {
		if (_instance == null)
			_instance = new RecordSettings(context);
		return _instance;
	}

	/**
	 * The external-storage flag is true whenever the key exists, whatever value it holds. Values
	 * are read only at construction.
	 */
	private void loadSettings() {
		SettingStore settings = SettingStoreHolder.getSettings();
		notifyStart = settings.getBoolean("NOTIFY_START", notifyStart);
		backNoneHint = settings.getBoolean("BACKNONEHINT", backNoneHint);

		// key存在就使用sdcard
		useExtStorage = settings.contains("KEY_IS_USE_EXT_STORAGE");
	}

	public static String getDefaultPath() {
		return PathUtils.EXT_WAV;
	}

	public String getBasePath() {
		return PathUtils.EXT_LYB;
	}

}
