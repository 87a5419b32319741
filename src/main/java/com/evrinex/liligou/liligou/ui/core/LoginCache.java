/*
 * Static access to one SP store named LOGIN_CACHE. The store holds the access token, a welcome
 * token, a user_info entry and the search history list. Login state depends only on the
 * accessToken entry. Every write goes through edit() and ends with commit(), and no state is kept
 * in this class.
 */
package com.evrinex.liligou.liligou.ui.core;

import com.jalrator.lib.tool.SP;
import com.jalrator.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginCache {
    public static final String LOGIN_CACHE = "login_cache";

    public static String getAccessToken() {
        return SP.getInstance(LOGIN_CACHE).get("accessToken");
    }

    public static boolean isLogin() {
        // A missing or blank token counts as logged out, so saving a blank token has the same
        // effect as logout.
        return StringUtils.isNotBlank(getAccessToken());
    }

    public static void saveAccessToken(String accessToken) {
        SP.getInstance(LOGIN_CACHE).edit().put("accessToken", accessToken).commit();
    }

    public static void logout() {
        // Removes only accessToken, while user_info, the welcome token and the search history stay
        // until they are cleared separately.
        SP.getInstance(LOGIN_CACHE).edit().remove("accessToken").commit();
    }

    public static void clearUserInfo() {
        SP.getInstance(LOGIN_CACHE).edit().remove("user_info").commit();
    }

    public static void saveWelcomeLoginAccessToken(String accessToken) {
        SP.getInstance(LOGIN_CACHE).edit().put("welcomeAccessToken", accessToken).commit();
    }

    public static boolean isWelcomeLogined() {
        // Unlike isLogin, this tests only for a non-null stored value and has no blank check.
        return SP.getInstance(LOGIN_CACHE).get("welcomeAccessToken") != null;
    }

    public static void saveSearchHistory(ArrayList<String> list) {
        SP.getInstance(LOGIN_CACHE).edit().put("search_history", list).commit();
    }

    public static List<String> getSearchHistory() {
        // Reads back, as a string list, the ArrayList stored by saveSearchHistory under the same
        // key.
        return SP.getInstance(LOGIN_CACHE).getStringList("search_history");
    }

    public static void clearSearchHistory() {
        SP.getInstance(LOGIN_CACHE).edit().remove("search_history").commit();
    }


    private static Object noteList;
    private static Object noteDay;
}
