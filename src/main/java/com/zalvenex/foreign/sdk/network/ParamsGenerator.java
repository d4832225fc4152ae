/*
 * Builds the parameter maps sent with each SDK request. Each generator method puts its own
 * arguments into a new HashMap under fixed server key names. Most of them then pass that map to
 * addGlobalParams before returning it. addGlobalParams merges device, system, app and channel
 * values read through RobustUtils and then calls RobustUtils.addSignatrue. addGlobalParamsOSS
 * merges the same values without that call and is used only by generatorRefresh, while
 * generatorPollReal adds no global values at all. The class keeps no state besides its lazily
 * created single instance, so the generators can be called in any order.
 */
package com.zalvenex.foreign.sdk.network;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.RobustUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数生成器，统一将参数在这里做处理
 */

public class ParamsGenerator {
    /**
     * Manifest meta-data key that addGlobalParams reads for the value sent as chid; CID_KEY below
     * is read the same way for cid.
     */
    public static final String CHID_KEY = "MANIFEST_META_CHID";
    public static final String CID_KEY = "MANIFEST_META_CID";

    /**
     * Created on the first getInstance call and then returned to every later caller; the private
     * constructor keeps this the only instance the class makes.
     */
    private static ParamsGenerator instance;

    private ParamsGenerator() {
    }

    public static ParamsGenerator getInstance() {
        if (instance == null) {
            instance = new ParamsGenerator();
        }
        return instance;
    }

    /**
     * 手机号登录接口
     * @param mobile 手机号
     * @param verify_code 验证码
     * @param platform_type 平台类型
     * @param device_detailtype 设备信息
     * @param service_id 服务id
     * @return
     */
    public Map<String, String> generatorMobileLogin(String  mobile, String verify_code,
                                                    String platform_type,
                                                    String device_detailtype,
                                                    String service_id){
        // Map keys are the server's field names and must match them exactly. HashMap accepts null
        // values, so a null argument is stored as a null entry rather than rejected.
        Map<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("verify_code",verify_code);
        map.put("platform_type",platform_type);
        map.put("device_detailtype",device_detailtype);
        map.put("service_id",service_id);
        // Called for its effect on map: the returned value is dropped and map itself is returned.
        // The same pattern holds for every builder below that calls addGlobalParams.
        addGlobalParams(map);
        return map;
    }

    /**
     * 安全问答列表
     * @return
     */
    public Map<String, String> generatorQuestionList() {
        // No request-specific fields are added, so the map holds only what addGlobalParams merges
        // into it.
        Map<String, String> map = new HashMap<>();
        addGlobalParams(map);
        return map;
    }


    /**
     * 客服信息参数
     * @return
     */
    public Map<String, String> generatorCustomService() {
        // Same shape as generatorQuestionList: the result carries only the global fields.
        Map<String, String> map = new HashMap<>();
        addGlobalParams(map);
        return map;
    }




    /**
     * 修改密保问题
     * @param authToken
     * @param question
     * @param answer
     * @return
     */
    public Map<String, String> generatorSafeQuestion(String  authToken, String  question, String answer) {
        Map<String, String> map = new HashMap<>();
        // auth_token is the snake_case key used by the user-account builders, while payment
        // builders such as generatorBalanceInfo send accessToken instead.
        map.put("auth_token", authToken);
        map.put("question", question);
        map.put("answer", answer);
        addGlobalParams(map);
        return map;
    }


    /**
     * 实名接口
     * @param userName
     * @param certNo
     * @param uid
     * @return
     */
    public Map<String, String> generatorAdultCert(String userName, String certNo, String uid) {
        Map<String, String> map = new HashMap<>();
        // Keys here are camelCase (userName, certNo), unlike the snake_case keys of the login
        // builders; the server names are kept as given.
        map.put("userName", userName);
        map.put("certNo", certNo);
        map.put("uid", uid);
        addGlobalParams(map);
        return map;
    }

    /**
     * 修改昵称
     * @param auth_token
     * @param new_nike_name
     * @return
     */
    public Map<String, String> generatorModifyNick(String auth_token, String new_nike_name) {
        Map<String, String> map = new HashMap<>();
        map.put("auth_token", auth_token);
        // The argument new_nike_name is sent under the key new_nick_name, whereas
        // generatorRegister and generatorFastRegister send the key nike_name.
        map.put("new_nick_name", new_nike_name);
        addGlobalParams(map);
        return map;
    }


    /**
     * 轮询实名接口
     * @param uid
     * @return
     */
    public Map<String, String> generatorPollReal(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Only uid is sent: addGlobalParams is not called, so neither the global device fields nor
        // the signature step reach this map.
        return map;
    }

    /**
     * 头像接口
     * @param auth_token
     * @return
     */
    public Map<String, String> generatorUserAvatar(String auth_token) {
        Map<String, String> map = new HashMap<>();
        // Same single-field shape as generatorUserVisit and generatorUserinfo; only the endpoint
        // that receives the map differs.
        map.put("auth_token", auth_token);
        addGlobalParams(map);
        return map;
    }


    /**
     * 实名信息接口
     * @param uid
     * @param name
     * @param pan
     * @param certType
     * @param certNo
     * @param panType
     * @return
     */
    public Map<String, String> generatorUserReal(String uid, String name, String pan, String certType, String certNo, String panType) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", name);
        map.put("pan", pan);
        map.put("certType", certType);
        map.put("certNo", certNo);
        map.put("panType", panType);
        addGlobalParams(map);
        return map;
    }

    /**
     * 访问用户中心接口
     * @param auth_token
     * @return
     */
    public Map<String, String> generatorUserVisit(String auth_token) {
        Map<String, String> map = new HashMap<>();
        map.put("auth_token", auth_token);
        addGlobalParams(map);
        return map;
    }

    /**
     * 账号注册接口
     * @param user_name
     * @param password
     * @param service_id
     * @param platform_type
     * @param device_detailtype
     * @param nike_name
     * @param image_url
     * @return
     */
    public Map<String, String> generatorRegister(String user_name, String password,
                                                 String service_id,
                                                 String platform_type,
                                                 String device_detailtype,
                                                 String nike_name,
                                                 String image_url){
        Map<String,String> map = new HashMap<>();
        // password goes into the map exactly as passed; no transformation of it happens in this
        // class.
        map.put("user_name",user_name);
        map.put("password",password);
        map.put("service_id",service_id);
        map.put("platform_type",platform_type);
        map.put("device_detailtype",device_detailtype);
        map.put("nike_name",nike_name);
        map.put("image_url",image_url);
        addGlobalParams(map);
        return map;
    }

    /**
     * 账号登录接口
     * @param user_name
     * @param password
     * @param service_id
     * @param platform_type
     * @param device_detailtype
     * @return
     */
    public Map<String, String> generatorLogin(String user_name, String password,
                                                 String service_id,
                                                 String platform_type,
                                                 String device_detailtype){
        // Same keys as generatorRegister, minus nike_name and image_url.
        Map<String,String> map = new HashMap<>();
        map.put("user_name",user_name);
        map.put("password",password);
        map.put("service_id",service_id);
        map.put("platform_type",platform_type);
        map.put("device_detailtype",device_detailtype);
        addGlobalParams(map);
        return map;
    }



    /**
     * 快速注册借口
     * @param service_id
     * @param platform_type
     * @param device_detailtype
     * @param nike_name
     * @param image_url
     * @return
     */
    public Map<String, String> generatorFastRegister(
            String service_id,
            String platform_type,
            String device_detailtype,
            String nike_name,
            String image_url){
        // Carries no user_name or password, unlike generatorRegister; the remaining five fields
        // use the same keys as there.
        Map<String,String> map = new HashMap<>();
        map.put("service_id",service_id);
        map.put("platform_type",platform_type);
        map.put("device_detailtype",device_detailtype);
        map.put("nike_name",nike_name);
        map.put("image_url",image_url);
        addGlobalParams(map);
        return map;
    }

    /**
     * sdk登录接口
     * @param authToken
     * @param service_id
     * @return
     */
    public Map<String, String> generatorNoUserLogin(String service_id, String authToken){
        // Parameter order is service_id then authToken, so callers must pass them in that order
        // even though the doc lists authToken first.
        Map<String,String> map = new HashMap<>();
        map.put("service_id",service_id);
        map.put("auth_token",authToken);
        addGlobalParams(map);
        return map;
    }
    /**
     * 更改密码接口
     * @param authToken
     * @param oldpwd
     * @param newpwd
     * @return
     */
    public Map<String, String> generatorModifyPwd(String authToken,String oldpwd,String newpwd){
        Map<String,String> map = new HashMap<>();
        map.put("auth_token",authToken);
        map.put("oldpwd",oldpwd);
        map.put("newpwd",newpwd);
        addGlobalParams(map);
        return map;
    }

    /**
     * 使用手机号重置密码接口
     * @param mobile
     * @param verify_code
     * @return
     */
    public Map<String, String> generatorforgetPwdForName(String mobile,String verify_code){
        // Sends only mobile and verify_code, under the same keys as generatorMobileLogin and
        // generatorBindMobile.
        Map<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("verify_code",verify_code);
        addGlobalParams(map);
        return map;
    }

    /**
     * 重置密码
     * @param username
     * @param newpwd
     * @param uuid
     * @return
     */
    public Map<String, String> generatorResetPwd(String username, String newpwd, String uuid) {
        // The key is username, without the underscore that user_name has in generatorRegister and
        // generatorLogin; uuid is passed through as given.
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("newpwd", newpwd);
        map.put("uuid", uuid);
        addGlobalParams(map);
        return map;
    }

    /**
     * 忘记密码通过邮箱
     * @param email
     * @return
     */
    public Map<String, String> generatorEmailPassword(String email) {
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        addGlobalParams(map);
        return map;
    }

    /**
     * 发送短信验证码
     * @param mobile
     * @param type
     * @return
     */
    public Map<String, String> generatorSmsVerify(String mobile,String type){
        Map<String,String> map = new HashMap<>();
        // type is put in as the caller's string; this class does not check it against any set of
        // values.
        map.put("mobile",mobile);
        map.put("type",type);
        addGlobalParams(map);
        return map;
    }

    /**
     * 绑定手机号
     * @param auth_token
     * @param mobile
     * @param verify_code
     * @return
     */
    public Map<String, String> generatorBindMobile(String  auth_token, String  mobile, String  verify_code){
        Map<String,String> map = new HashMap<>();
        map.put("auth_token",auth_token);
        map.put("mobile",mobile);
        map.put("verify_code",verify_code);
        addGlobalParams(map);
        return map;
    }

    /**
     * 用户信息查看
     * @param auth_token
     * @return
     */
    public Map<String, String> generatorUserinfo(String auth_token){
        Map<String,String> map = new HashMap<>();
        map.put("auth_token",auth_token);
        addGlobalParams(map);
        return map;
    }





    /**
     * Payment builders from here on send the token under accessToken; the second value is sent
     * under the key signatrue, spelled as it stands.
     */
    public Map<String, String> generatorFundSub(String accessToken, String signatrue) {
        Map<String ,String> map=new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("signatrue",signatrue);
        addGlobalParams(map);
        return map;
    }

    /**
     * Identical in shape to generatorUserinfo: one auth_token entry plus the global fields.
     */
    public Map<String, String> generatorAccess_api(String auth_token) {
        Map<String,String> map = new HashMap<>();
        map.put("auth_token",auth_token);
        addGlobalParams(map);
        return map;
    }
    /**
     * pageNo and row are taken as strings, so a caller paging with ints must convert them; for
     * example, page 2 of 20 rows becomes pageNo "2" and row "20".
     */
    public Map<String, String> generatorDealList(String accessToken, String pageNo, String row) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("pageNo", pageNo);
        map.put("row", row);
        addGlobalParams(map);
        return map;
    }

    /**
     * A single accessToken entry plus the global fields, the same shape generatoraccountConfig
     * builds.
     */
    public Map<String, String> generatorBalanceInfo(String accessToken) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        addGlobalParams(map);
        return map;
    }


    public Map<String, String> generatorPollPay(String accessToken, String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("orderNo",orderNo);
        addGlobalParams(map);
        return map;
    }

    public Map<String, String> generatorBursePay(String accessToken, String uid, String amount, String balance, String outTradeNo, String subject, String extra, String orderType, String reservedA, String reservedB, String deviceDetailtype) {
        Map<String,String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("uid",uid);
        map.put("amount",amount);
        map.put("balance",balance);
        map.put("outTradeNo",outTradeNo);
        map.put("subject",subject);
        map.put("extra",extra);
        map.put("orderType",orderType);
        // This is the method's only snake_case key, matching the device_detailtype key sent by the
        // login builders.
        map.put("device_detailtype", deviceDetailtype);
        addGlobalParams(map);
        return map;
    }

    /**
     * 游戏中的第三方登录接口
     * @param thirdPartyId
     * @param nickName
     * @param imgUrl
     * @param source  渠道
     * @param platform_type
     * @param device_detailtype
     * @param service_id
     * @return
     */
    public Map<String, String> generatorUserThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platform_type, String device_detailtype, String service_id){
        // source is put in unchanged beside the third-party id, nickname and image, with the same
        // platform and device keys as the other login builders.
        Map<String,String> map = new HashMap<>();
        map.put("thirdPartyId",thirdPartyId);
        map.put("nickName",nickName);
        map.put("imgUrl",imgUrl);
        map.put("source",source);
        map.put("platform_type",platform_type);
        map.put("device_detailtype",device_detailtype);
        map.put("service_id",service_id);
        addGlobalParams(map);
        return map;
    }


    public Map<String, String> generatorRefresh(String user_id, String ref_date, String service_id, String reserved,
                                                String ua, String ping, String interval) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("ref_date", ref_date);
        map.put("service_id", service_id);
        map.put("ua", ua);
        map.put("ping", ping);
        map.put("interval", interval);
        // Returns the result of addGlobalParamsOSS, which is this same map with the global fields
        // merged but no signature step applied.
        return addGlobalParamsOSS(map);
    }

    /**
     * 无用户绑定
     * @param user_name
     * @param password
     * @param auth_token
     * @param nickName
     * @param imgUrl
     * @param service_id
     * @param source 源渠道
     * @return
     */
    public Map<String, String> generatorNouserBind(String user_name, String password, String auth_token,
            String nickName, String imgUrl, String service_id, String source) {

        // Named params instead of map but built the same way: seven account fields, then the
        // global fields.
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("password", password);
        params.put("auth_token", auth_token);
        params.put("nickName", nickName);
        params.put("imgUrl", imgUrl);
        params.put("service_id", service_id);
        params.put("source", source);
        addGlobalParams(params);
        return params;

    }

    public Map<String, String> generatoraccountConfig(String accessToken) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        addGlobalParams(map);
        return map;
    }

    /**
     * orderNo, productId and purchaseToken are sent with no accessToken, unlike
     * generatorNotifyGooglepay below.
     */
    public Map<String, String> generatorGoogleRepairOrder(String orderNo,String productId,String purchaseToken) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("productId", productId);
        map.put("purchaseToken",purchaseToken);
        addGlobalParams(map);
        return map;
    }

    public Map<String, String> generatorNotifyGooglepay(String orderNo, String amount, String productId,
                                                        String accessToken,String original_transaction_id,
                                                        String purchaseToken, String packageName) {

        // Combines the order fields with accessToken, the transaction id and the package name;
        // original_transaction_id keeps its snake_case key.
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("amount", amount);
        map.put("productId", productId);
        map.put("accessToken", accessToken);
        map.put("original_transaction_id", original_transaction_id);
        map.put("purchaseToken", purchaseToken);
        map.put("packageName",packageName);
        addGlobalParams(map);
        return map;
    }


    /**
     * 添加全局参数
     */
    private Map<String, String> addGlobalParams(Map<String, String> params) {
        // Global values are collected in a separate map first, so entries gathered before a
        // failure are still merged. If one RobustUtils call throws, the remaining puts are
        // skipped, the stack trace is printed and the request goes out with fewer global fields.
        Map<String, String> glbParams = new HashMap<>();
        try {
            glbParams.put("chid", RobustUtils.getMetaData(CHID_KEY, ""));
            glbParams.put("cid", RobustUtils.getMetaData(CID_KEY, ""));
            glbParams.put("device", RobustUtils.getDeviceIMEI());
            glbParams.put("mac", RobustUtils.getMac());
            glbParams.put("sysid", RobustUtils.getSystemId());
            glbParams.put("sysver", RobustUtils.getSystemVer());
            glbParams.put("mode", RobustUtils.getDeviceModel());
            // Screen size is turned into a string by concatenation; for example, a width of 1080
            // becomes "1080".
            glbParams.put("width", RobustUtils.getScreenWidth() + "");
            glbParams.put("height", RobustUtils.getScreenHeight() + "");
            glbParams.put("sdkver", RobustUtils.getSdkver());
            glbParams.put("packagename", RobustUtils.getPackageName());
            glbParams.put("appVer", RobustUtils.getAppVer());
            // clientType is the fixed string "0" for every request built here.
            glbParams.put("clientType", "0");
            // Both language values depend on the Context returned by GlobalData. An exception here
            // falls to the catch below and leaves lang and langSys out.
            glbParams.put("lang", RobustUtils.getSystemLang(GlobalData.getInstance().getAppContext()));
            glbParams.put("langSys", RobustUtils.getLocalString(GlobalData.getInstance().getAppContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // putAll lets a global value replace a caller entry that has the same key; none of the
        // keys used by the builders here collide with the global ones.
        params.putAll(glbParams);
        // The signature step runs on the merged map, so it covers the global fields too; callers
        // ignore this return value.
        return RobustUtils.addSignatrue(params);
    }
    //拼接一个oss接口的，不在全局参数上加签
    private Map<String, String> addGlobalParamsOSS(Map<String, String> params) {
        // The global fields and error handling match addGlobalParams line for line, so a new
        // global field must be added in both methods.
        Map<String, String> glbParams = new HashMap<>();
        try {
            glbParams.put("chid", RobustUtils.getMetaData(CHID_KEY, ""));
            glbParams.put("cid", RobustUtils.getMetaData(CID_KEY, ""));
            glbParams.put("device", RobustUtils.getDeviceIMEI());
            glbParams.put("mac", RobustUtils.getMac());
            glbParams.put("sysid", RobustUtils.getSystemId());
            glbParams.put("sysver", RobustUtils.getSystemVer());
            glbParams.put("mode", RobustUtils.getDeviceModel());
            glbParams.put("width", RobustUtils.getScreenWidth() + "");
            glbParams.put("height", RobustUtils.getScreenHeight() + "");
            glbParams.put("sdkver", RobustUtils.getSdkver());
            glbParams.put("packagename", RobustUtils.getPackageName());
            glbParams.put("appVer", RobustUtils.getAppVer());
            glbParams.put("clientType", "0");
            glbParams.put("lang", RobustUtils.getSystemLang(GlobalData.getInstance().getAppContext()));
            glbParams.put("langSys", RobustUtils.getLocalString(GlobalData.getInstance().getAppContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.putAll(glbParams);
        // Returns the merged map unsigned, because addSignatrue is not called on this path.
        return params;
    }

}
