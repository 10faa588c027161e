/*
 * Keeps login info as Gson JSON, plus a first-launch flag, in the private user_config preferences
 * file behind a lazily created singleton. init must be called with a Context before any other
 * method, because every other method reads the prefs field it sets.
 */
package com.ixsadex.shop.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsadex.base.log.Logger;
import com.ixsadex.shop.bean.LoginInfo;
import com.google.gson.Gson;

public class SharedPrefsStore implements PrefsStore {

	private SharedPreferences prefs;
	private static PrefsStore instance;
	private SharedPrefsStore() {
	}

	public static PrefsStore getInstance() {
		if (instance == null) {
			instance = new SharedPrefsStore();
		}
		return instance;
	}

	@Override
	public void init(Context context) {
		prefs = context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
		Logger.logInfo("");
	}

	@Override
	public void saveLoginInfo(LoginInfo loginInfo) {
		// Serialises the object to JSON and stores it under the same key that saveLoginInfoJson
		// writes.
		saveLoginInfoJson(new Gson().toJson(loginInfo));
	}

	@Override
	public void saveLoginInfoJson(String data) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("KEY_LOGIN_INFO", data);
		// apply updates memory at once and writes to disk asynchronously.
		editor.apply();
	}


	@Override
	public LoginInfo getLoginInfo() {
		String data = prefs.getString("KEY_LOGIN_INFO","");
		// With nothing stored, the default is an empty string, for which Gson returns null, so
		// callers get null after clearLoginInfo.
		return new Gson().fromJson(data,LoginInfo.class);
	}

	@Override
	public boolean consumeFirstBoot() {
		// Defaults to true and then writes false, so this returns true only on the first call
		// after install or after the app data is cleared.
		boolean isFirstBoot = prefs.getBoolean("KEY_FIRST_BOOT", true);
		if (isFirstBoot) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("KEY_FIRST_BOOT", false);
			editor.apply();
		}
		return isFirstBoot;
	}

	@Override
	public void clearLoginInfo() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("KEY_LOGIN_INFO");
		editor.apply();
	}

}
