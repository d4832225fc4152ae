/*
 * Runs the steps after a successful sign-in. The raw response is kept and turned into a Users
 * record, which is stored and added to the recent and history account lists; only then is the
 * login callback told of success, with the password removed. addAndLogin does both steps at once,
 * while callers with other work to finish first call addLoginTemporary and later loginSuccess.
 */
package com.zalvenex.foreign.sdk.data;

import android.content.Context;

import com.blankj.utilcode.util.RegexUtils;
import com.zalvenex.foreign.sdk.api.LoginCallback;
import com.zalvenex.foreign.sdk.common.oss.ReportOSS;
import com.zalvenex.foreign.sdk.tools.HistoryUserUtils;
import com.zalvenex.foreign.sdk.tools.RecentAccount;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class LoginProcessCenter {
    private static LoginProcessCenter instance;
    /**
     * Raw response from the last addLoginTemporary; it stays empty until then, so an early
     * loginSuccess fails to parse and no callback fires.
     */
    private String loginedData = "";

    private LoginProcessCenter() {
    }

    public static LoginProcessCenter getInstance() {
        if (instance == null) {
            instance = new LoginProcessCenter();
        }
        return instance;
    }

    /**
     * 登陆成功后执行的操作
     *
     * @param loginData
     */
    public void addAndLogin(String loginData, Context context) {
        addLoginTemporary(loginData, context);
        loginSuccess();
    }

    /**
     * 暂时缓存登陆数据
     * 回调需要最后执行
     *
     * @param loginData
     */
    public void addLoginTemporary(String loginData, Context context) {
        this.loginedData = loginData;
        Users user = new Users(loginData);
        saveUser(user, context);
    }

    public void loginSuccess() {
        try {
            JSONObject loginObj = new JSONObject(loginedData);
            loginObj = new CallDataProcess().processSecretInformation(loginObj);
            // A missing login callback throws here and is caught, and that also skips the report
            // start below.
            GlobalData.getInstance().getLoginCallback().onCompelete(LoginCallback.SUCCESS, loginObj);
            //ossRoport  login取值
            ReportOSS.getInstance().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginFail(String result) {
        try {
            JSONObject failObj = new JSONObject();
            failObj.put("msg", result);
            GlobalData.getInstance().getLoginCallback().onCompelete(LoginCallback.FAIL, failObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void saveUser(Users user, Context context) {
        //先保存用户信息
        UsersData.getInstance().setUsers(user);

        try {
            SimpleCacheTool.saveLastLogin(user.getImage_url(), user.getNickName(), user.getServerTime(), user.getAuthToken());
            RecentAccount.getInstance().add(user.getUserName());
            //游客不保存历史
            if (!GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals("0")) {
                //检验
                if (RegexUtils.isEmail(user.getUserName())
                        && !GlobalData.getInstance().getKvPreference().getBoolean("isShowFasterRegister")) {
                    addUser(user.getUserName(), context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addUser(String account, Context context) {
        //时间以防重复
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // Earlier history entries holding the same account are removed first, so an account is not
        // listed twice.
        Map<String, ?> all = HistoryUserUtils.getAll(context);
        for (Map.Entry<String, ?> item : all.entrySet()
                ) {
            if (account.equals(item.getValue())) {
                HistoryUserUtils.remove(context, item.getKey());
            }

        }

        //保存这个用户的登陆历史
        HistoryUserUtils.put(context, dateFormat.format(new Date()) + "", account);
    }
}
