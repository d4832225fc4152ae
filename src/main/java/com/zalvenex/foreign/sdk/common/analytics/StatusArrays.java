/*
 * Status constants for login, binding and payment outcomes, each an array of alternating key and
 * Chinese label, so even indexes hold keys and odd indexes their labels. Many keys extend a click
 * key from AnalyticsArrays with _status_ and an outcome, e.g. bind_google_status_success. Most
 * arrays hold a success pair at 0–1 and a fail pair at 2–3; the anonymous and registration arrays
 * hold three pairs.
 */
package com.zalvenex.foreign.sdk.common.analytics;

/**
 * 状态说明
 */

public class StatusArrays {
    /******************
     * 匿名用户登录
     ***************/
    //匿名登录游戏成功
    public static final String[] ANONYMOUS_LOGIN_STATUS = {"anonymous_login_status_regist", "注册匿名用户登录",
            "anonymous_login_status_login", "匿名用户登录",
            "anonymous_login_status_fail", "匿名登录失败"};
    /**
     * Three pairs in order start, success, fail: index 0 is the start key, 2 the success key and 4
     * the fail key.
     */
    public static final String[] REGIST_STATUS ={"regist_and_login_status_start","正在注册",
                                                "regist_and_login_status_success","注册成功",
                                                "regist_and_login_status_fail","注册失败"};

    /******************
     * google 用户登录
     ***************/
    //google登陆游戏成功
    public static final String[] THIRD_LOGIN_ENTER_GOOGLE_STATUS = {"third_login_enter_google_status_success", "google登录成功", "third_login_enter_google_status_fail", "google登录失败"};

    /******************
     * facebook 用户登录
     ***************/
    //facebook登陆游戏成功
    public static final String[] THIRD_LOGIN_ENTER_FACEBOOK_STATUS = {"third_login_enter_facebook_status_success", "facebook登录成功", "third_login_enter_facebook_status_fail", "facebook登录失败"};

    /******************
     * twitter 用户登录
     ***************/
    //twitter登陆游戏成功
    public static final String[] THIRD_LOGIN_ENTER_TWITTER_STATUS = {"third_login_enter_twitter_status_success", "twitter登录成功", "third_login_enter_twitter_status_fail", "twiter登录失败"};

    /******************
     * 用户名 用户登录
     ***************/
    //用户名登陆游戏成功
    public static final String[] THIRD_LOGIN_ENTER_EMAIL_STATUS = {"third_login_enter_email_status_success", "用户名登录成功", "third_login_enter_email_status_fail", "用户名登录失败"};
    // 绑定帐号邮箱成功
    public static final String[] BIND_EMAIL_STATUS = {"bind_email_status_success", "用户帐号绑定成功", "bind_email_status_fail", "用户帐号绑定失败"};
    // 绑定帐号google成功
    public static final String[] BIND_GOOGLE_STATUS = {"bind_google_status_success", "用户google绑定成功", "bind_google_status_fail", "用户google绑定失败"};
    // 绑定帐号facebook成功
    public static final String[] BIND_FACEBOOK_STATUS = {"bind_facebook_status_success", "用户facebook绑定成功", "bind_facebook_status_fail", "用户facebook绑定失败"};
    // 绑定帐号twitter成功
    public static final String[] BIND_TWITTER_STATUS = {"bind_twitter_status_success", "用户twitter绑定成功", "bind_twitter_status_fail", "用户twitter绑定失败"};

    /**
     * Payment outcomes: success key at 0, fail key at 2, each label directly after its key; for
     * example BALANCE_PAY_STATUS[3] is the label for balance_pay_status_fail.
     */
    public static final String[] RECHARGE_AND_PAY_STATUS = {"recharge_and_pay_status_success", "用户充值并支付成功", "recharge_and_pay_status_fail", "用户充值并支付失败"};
    public static final String[] BALANCE_PAY_STATUS = {"balance_pay_status_success", "用户余额支付成功", "balance_pay_status_fail", "用户余额支付失败"};
    public static final String[] USER_RECHARGE_STATUS = {"user_recharge_status_success", "用户充值成功", "user_recharge_status_fail", "用户充值失败"};

}
