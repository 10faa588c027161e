/*
 * Stores login info, either as an object or as raw JSON, together with a one-shot first-launch
 * flag.
 */
package com.ixsadex.shop.prefs;

import android.content.Context;

import com.ixsadex.shop.bean.LoginInfo;

public interface PrefsStore {

	void init(Context context);

	void saveLoginInfo(LoginInfo loginInfo);

	void saveLoginInfoJson(String data);

	LoginInfo getLoginInfo();

	boolean consumeFirstBoot();

	void clearLoginInfo();

}
