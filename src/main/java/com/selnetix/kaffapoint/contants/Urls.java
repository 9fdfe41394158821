/*
 * Fixed web addresses; the home address carries the native=app query flag.
 */
package com.selnetix.kaffapoint.contants;

public class Urls {
    public static final String HOME_URL="http://www.cafe-rewards.example/main.do?native=app";
    public static final String SETTINGS_URL="http://www.cafe-rewards.example/mypage/setConfig.jsp";
}
