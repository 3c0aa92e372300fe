/*
 * Keeps the signed-in user's id, session id and name in one shared instance, holding each value
 * both in memory and in the SettingStore obtained from SettingStoreHolder. The setters write the
 * cache and the store together. The getters read the store only while the cached copy is blank, so
 * the first read after a restart loads the stored value. isLoggedIn, clear and saveAccount are all
 * built on these getters and setters.
 */
package com.evdarex.firstlite.account;

import android.content.Context;

import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.utils.e.SettingStore;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.common.StringUtils;

public class AccountManager {
	
	private static AccountManager instance;
	
	private String cachedUserId = "";
	private String cachedSessionId = "";
	private String cachedUserName = "";
	
	private final String userIdKey = "userId";
	private final String userNameKey = "userName";
	private final String sessionIdKey = "sessionId";
	
	private final String tag = "AccountManager";
	
	private final Context context;
	
	private SettingStore storage;

	/**
	 * Creates the single instance on the first call; the method is synchronized, so callers on
	 * different threads get the same instance and share one cache and store.
	 */
	public static synchronized AccountManager getInstance() {
		if(instance == null) {
			synchronized (AccountManager.class) {
				if(instance == null) {
					instance = new AccountManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Private, so the only way to get an instance is through getInstance; the context and the
	 * setting store are looked up once here.
	 */
	private AccountManager() {
		context = ElsaviaTjApplication.getContext();
		storage = SettingStoreHolder.getSettings();
	}
	
	/**
	 * 是否已登录（检测sessionId和userid，这两个都不为空就算是已登录）
	 * @return
	 */
	public boolean isLoggedIn() {
		// Both values come through the getters, so a blank cache falls back to the stored value
		// before the check.
		return !StringUtils.isBlank(getSessionId()) && !StringUtils.isBlank(getUserId());
	}
	
	/**
	 * 清除账户信息
	 */
	public void clear() {
		// Writes "" to both the cache and the store, so later getters read back empty and
		// isLoggedIn returns false.
		setUserName("");
		setSessionId("");
		setUserId("");
	}
	
	/**
	 * 保存账号信息
	 * @param userId 用户id
	 * @param sessionId 会话id
	 * @param userName 用户名
	 */
	public void saveAccount(String userId, String sessionId, String userName) {
		setUserId(userId);
		setSessionId(sessionId);
		setUserName(userName);
	}
	
	/**
	 * 获取用户ID
	 * @return
	 */
	public String getUserId() {
		// A blank cache counts as not loaded, so while the stored value is also empty, every call
		// reads the store again.
		if(StringUtils.isBlank(cachedUserId)) {
			cachedUserId = storage.getString(userIdKey, "");
		}
		return cachedUserId;
	}
	
	/**
	 * 获取 sessionId
	 * @return
	 */
	public String getSessionId() {
		if(StringUtils.isBlank(cachedSessionId)) {
			cachedSessionId = storage.getString(sessionIdKey, "");
		}
		return cachedSessionId;
	}
	
	/**
	 * 获取用户名
	 * @return
	 */
	public String getUserName() {
		if(StringUtils.isBlank(cachedUserName)) {
			cachedUserName = storage.getString(userNameKey, "");
		}
		return cachedUserName;
	}
	
	private void setSessionId(String sessionId) {
		this.cachedSessionId = sessionId;
		storage.putString(sessionIdKey, sessionId);
	}

	private void setUserId(String userId) {
		this.cachedUserId = userId;
		storage.putString(userIdKey, userId);
	}

	private void setUserName(String userName) {
		this.cachedUserName = userName;
		storage.putString(userNameKey, userName);
	}

}
