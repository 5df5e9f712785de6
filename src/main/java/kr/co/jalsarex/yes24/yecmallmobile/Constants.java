/*
 * Shared string constants: the JavaScript bridge name, the preference key for the saved token, and
 * the mall's home, cart, my-page and auto-login addresses.
 */
package kr.co.jalsarex.yes24.yecmallmobile;

public class Constants {
    public static final String GCM_REGIST_KEY = "";
    public static final String GCM_SENDER_ID = "";

    public static final String ANDROID_BRIDGE_NAME ="stisBridge";
    public static final String TOKEN_NAME ="token";

    /**
     * MainActivity fills %s with the stored token.
     */
    public static final String MALL_AUTO_LOGIN ="https://mall.example/%s";

    public static final String MALL_HOME ="https://mall.example";
    public static final String MALL_CART ="https://mall.example/cart";
    public static final String MALL_MY ="https://mall.example/mypage";

    public static final String YES24_NO_PUSH_RECEIVE = "noPushReceive";
}
