/*
 * Declares the HTTP endpoints of an account and payment backend as a Retrofit interface, so that
 * Retrofit can generate the client that sends each request. Every method is a POST whose path
 * comes from one of the String constants. Nearly all of them send the caller's map as a
 * form-encoded body; the avatar upload sends multipart parts instead. Most endpoints come in three
 * forms: a Call<String> that returns the raw body, an Observable that emits the parsed entity, and
 * a Call of that entity. Nothing here holds state: the base URL, the converters and the call
 * adapters all come from the Retrofit instance that creates the implementation.
 */
package com.zalvenex.foreign.sdk.network;

import com.zalvenex.foreign.sdk.common.oss.RefreshInfo;
import com.zalvenex.foreign.sdk.entity.AccessApiInfo;
import com.zalvenex.foreign.sdk.entity.AdultCertInfo;
import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.entity.BalanceBursePayInfo;
import com.zalvenex.foreign.sdk.entity.BalanceInfo;
import com.zalvenex.foreign.sdk.entity.BindPhoneInfo;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.ForgetPsw1Info;
import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.entity.FundSubInfo;
import com.zalvenex.foreign.sdk.entity.MobileLoginInfo;
import com.zalvenex.foreign.sdk.entity.ModifyNickInfo;
import com.zalvenex.foreign.sdk.entity.ModifyPwdInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.entity.PollPayInfo;
import com.zalvenex.foreign.sdk.entity.PollRealInfo;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SafeQuestionListInfo;
import com.zalvenex.foreign.sdk.entity.SafeQuestionSubmitInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.entity.SmsVerifyInfo;
import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserAvatarInfo;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.entity.UserRealInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * A Call returned here sends nothing until execute() or enqueue() runs it, and each Call can run
 * only once, so a retry needs clone(). The Observable methods need an RxJava 1 call adapter
 * registered on the Retrofit instance. The String methods need a converter that yields String, and
 * the typed methods need one that maps the body to the entity class.
 */
public interface ApiService {
    /**
     * A path that starts with a slash replaces the whole path of the base URL. With a base URL
     * ending in /sdk/, this one resolves to /mobileLogin at the host root, not to
     * /sdk/mobileLogin.
     */
    String MOBILELOGIN = "/mobileLogin";//手机登陆获取验证码
    String SMSVERIFY = "/smsVerify";//验证码验证
    String REGISTER = "/register";//手机号码注册
    String FASTREGISTER = "/fastregister";//快速手机号码注册
    String BINDMOBILE = "/bindMobile";//游客绑定手机号码
    String LOGIN = "/login";//用户名密码登陆
    String USERINFO = "/userinfo";//获取用户信息
    String USERTHIRDPARTYLOGIN = "/userThirdPartyLogin";//第三方登录
    String ADULTCERT = "/adultCert";//成人认证
    String REFRESH = "/refresh";//获取OSS信息
    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it relative to
     * the base URL's own path: a base URL ending in /sdk/ yields /sdk/access_api. The public
     * static final modifiers add nothing, because interface fields already have them implicitly.
     */
    public static final String ACCESS_API = "access_api";//获取API地址
    String FORGETPWDFORNAME = "/forgetPwdForName";//忘记密码-第一步
    String RESETPWD = "/resetPwd";//忘记密码-第二步
    String MODIFYPWD = "/modifyPwd";//修改密码
    String MODIFYNICK = "/modifyNick";//修改昵称
    String CUSTOMSERVICE = "/customService";//获取客服列表
    String POLLREAL = "/pollReal";//认证状态查询
    /**
     * Both bursePay and balanceBursePay post to this path. The URL is the same for both, so the
     * two differ only in the fields the caller puts in the map and the type the reply is parsed
     * into. The trailing slash is part of the path that is sent.
     */
    String BURSE_PAY = "/burse/pay/";//支付宝（阿里）、微信发送支付平台
    String NOTIFY_GOOGLEPAY = "/notify/googlepay/";//google支付成功通知
    String DEAL_LIST = "/deal/list/";//获取交易列表
    String FUND_SUB = "/fund/sub/";//基金支付
    String POLL_PAY = "/poll/pay/";//多订单信息（游戏）

    /**
     * The typed variants parse this endpoint's reply into SkuListInfo.
     */
    String ACCOUNT_CONFIG = "/account/config/";//账号配置文件（多语言等）
    String QUESTIONLIST = "/questionList";//安全问题列表
    String SAFEQUESTION = "/safeQuestion";//安全问题提交
    /**
     * The typed variants parse this reply as ForgetPsw2Info, the same type used by the second step
     * of password reset.
     */
    String EMAIL = "/email";//邮箱解绑验证
    String GOOGLE_REPAIR_ORDER = "/repair/order/";//谷歌补单
    String BALANCE_INFO = "/balance/info/";//余额信息
    String USERREAL = "/userReal";//实名认证


    String USERAVATAR = "/userAvatar";//上传头像
    String NOUSERLOGIN = "/nouserlogin";//无用户登陆（游客登陆会调用该接口）
    String NOUSERBIND = "/nouserBind";//绑定手机号码 & 测试环境使用

    /**
     * This raw variant returns the body text unparsed and leaves parsing to the caller. If the map
     * is null, or holds a null key or value, Retrofit throws IllegalArgumentException when it
     * builds the request.
     */
    @FormUrlEncoded
    @POST(REFRESH)
    Call<String> refreshOSSStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(REFRESH)
    Observable<RefreshInfo> refreshOSSRx(@FieldMap Map<String, String> params);

    /**
     * cid, ref_date and signatrue go into the URL query string, while the map still goes into the
     * form body. Retrofit leaves out any query parameter whose value is null. The query names are
     * sent exactly as spelled here, so renaming one changes the request on the wire.
     */
    @FormUrlEncoded
    @POST(REFRESH)
    Call<RefreshInfo> refreshOSS(@Query("cid") String cid, @Query("ref_date") String date, @Query("signatrue") String signatrue, @FieldMap Map<String, String> params);


    /**
     * Each map entry becomes one form field, and Retrofit URL-encodes both key and value. An empty
     * map produces an empty form body.
     */
    @FormUrlEncoded
    @POST(MOBILELOGIN)
    Call<String> mobileLoginStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(MOBILELOGIN)
    Observable<MobileLoginInfo> mobileLoginRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(MOBILELOGIN)
    Call<MobileLoginInfo> mobileLogin(@FieldMap Map<String, String> params);


    /**
     * The three smsverify methods build the same request. Only the return type changes, and it
     * decides whether the caller gets raw text, an Observable or a typed Call.
     */
    @FormUrlEncoded
    @POST(SMSVERIFY)
    Call<String> smsverifyStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(SMSVERIFY)
    Observable<SmsVerifyInfo> smsverifyRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(SMSVERIFY)
    Call<SmsVerifyInfo> smsverify(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(REGISTER)
    Call<String> registerStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(REGISTER)
    Observable<RegisterInfo> registerRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(REGISTER)
    Call<RegisterInfo> register(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(FASTREGISTER)
    Call<String> fastRegisterStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(FASTREGISTER)
    Observable<FastRegisterInfo> fastRegisterRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(FASTREGISTER)
    Call<FastRegisterInfo> fastRegister(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(BINDMOBILE)
    Call<String> bindMobileStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(BINDMOBILE)
    Observable<BindPhoneInfo> bindMobileRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(BINDMOBILE)
    Call<BindPhoneInfo> bindMobile(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(LOGIN)
    Call<String> loginStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(LOGIN)
    Observable<UNameLoginInfo> loginRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(LOGIN)
    Call<UNameLoginInfo> login(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(USERINFO)
    Call<String> userinfoStr(@FieldMap Map<String, String> params);

    /**
     * For this endpoint the typed variants parse into UserEntity rather than an Info type.
     */
    @FormUrlEncoded
    @POST(USERINFO)
    Observable<UserEntity> userinfoRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(USERINFO)
    Call<UserEntity> userinfo(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(USERTHIRDPARTYLOGIN)
    Call<String> userThirdPartyLoginStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(USERTHIRDPARTYLOGIN)
    Observable<UserThirdLoginInfo> userThirdPartyLoginRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(USERTHIRDPARTYLOGIN)
    Call<UserThirdLoginInfo> userThirdPartyLogin(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(ADULTCERT)
    Call<String> adultcertStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ADULTCERT)
    Observable<AdultCertInfo> adultcertRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ADULTCERT)
    Call<AdultCertInfo> adultcert(@FieldMap Map<String, String> params);

    /**
     * The path is relative, so the final URL depends on the base URL's path as well as its host.
     */
    @FormUrlEncoded
    @POST(ACCESS_API)
    Call<String> accessApiStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ACCESS_API)
    Observable<AccessApiInfo> accessApiRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ACCESS_API)
    Call<AccessApiInfo> accessApi(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(FORGETPWDFORNAME)
    Call<String> forgetPwdForNameStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(FORGETPWDFORNAME)
    Observable<ForgetPsw1Info> forgetPwdForNameRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(FORGETPWDFORNAME)
    Call<ForgetPsw1Info> forgetPwdForName(@FieldMap Map<String, String> params);


    /**
     * The method names say forgetResetPwd, but the request goes to the resetPwd path.
     */
    @FormUrlEncoded
    @POST(RESETPWD)
    Call<String> forgetResetPwdStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(RESETPWD)
    Observable<ForgetPsw2Info> forgetResetPwdRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(RESETPWD)
    Call<ForgetPsw2Info> forgetResetPwd(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(MODIFYPWD)
    Call<String> modifyPwdStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(MODIFYPWD)
    Observable<ModifyPwdInfo> modifyPwdRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(MODIFYPWD)
    Call<ModifyPwdInfo> modifyPwd(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(MODIFYNICK)
    Call<String> modifyNickStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(MODIFYNICK)
    Observable<ModifyNickInfo> modifyNickRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(MODIFYNICK)
    Call<ModifyNickInfo> modifyNick(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(CUSTOMSERVICE)
    Call<String> customServiceStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CUSTOMSERVICE)
    Observable<ContactServerInfo> customServiceRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CUSTOMSERVICE)
    Call<ContactServerInfo> customService(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(POLLREAL)
    Call<String> pollRealStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(POLLREAL)
    Observable<PollRealInfo> pollRealRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(POLLREAL)
    Call<PollRealInfo> pollReal(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into BursePayInfo. balanceBursePay posts to the same path but parses
     * into BalanceBursePayInfo, so choosing between the two picks the parse type, not the URL.
     */
    @FormUrlEncoded
    @POST(BURSE_PAY)
    Call<String> bursePayStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(BURSE_PAY)
    Observable<BursePayInfo> bursePayRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(BURSE_PAY)
    Call<BursePayInfo> bursePay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ACCOUNT_CONFIG)
    Call<String> accountConfigStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ACCOUNT_CONFIG)
    Observable<SkuListInfo> accountConfigRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ACCOUNT_CONFIG)
    Call<SkuListInfo> accountConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(QUESTIONLIST)
    Call<String> questionListStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(QUESTIONLIST)
    Observable<SafeQuestionListInfo> questionListRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(QUESTIONLIST)
    Call<SafeQuestionListInfo> questionList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(SAFEQUESTION)
    Call<String> safeQuestionStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(SAFEQUESTION)
    Observable<SafeQuestionSubmitInfo> safeQuestionRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(SAFEQUESTION)
    Call<SafeQuestionSubmitInfo> safeQuestion(@FieldMap Map<String, String> params);


    /**
     * The email methods post to a path with no trailing slash. Their typed forms share the reply
     * type of forgetResetPwd.
     */
    @FormUrlEncoded
    @POST(EMAIL)
    Call<String> emailPasswordStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(EMAIL)
    Observable<ForgetPsw2Info> emailPasswordRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(EMAIL)
    Call<ForgetPsw2Info> emailPassword(@FieldMap Map<String, String> params);

    /**
     * The path keeps its trailing slash like the other payment paths. The typed variants parse the
     * reply into RepairOrderInfo.
     */
    @FormUrlEncoded
    @POST(GOOGLE_REPAIR_ORDER)
    Call<String> googleRepairOrderStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(GOOGLE_REPAIR_ORDER)
    Observable<RepairOrderInfo> googleRepairOrderRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(GOOGLE_REPAIR_ORDER)
    Call<RepairOrderInfo> googleRepairOrder(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(USERREAL)
    Call<String> userRealStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(USERREAL)
    Observable<UserRealInfo> userRealRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(USERREAL)
    Call<UserRealInfo> userReal(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST(BALANCE_INFO)
    Call<String> balanceInfoStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(BALANCE_INFO)
    Observable<BalanceInfo> balanceInfoRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(BALANCE_INFO)
    Call<BalanceInfo> balanceInfo(@FieldMap Map<String, String> params);


    /**
     * The deal-list endpoint is parsed into TradeHistoryInfo. Any paging or filter fields travel
     * only inside the caller's map.
     */
    @FormUrlEncoded
    @POST(DEAL_LIST)
    Call<String> dealListStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(DEAL_LIST)
    Observable<TradeHistoryInfo> dealListRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(DEAL_LIST)
    Call<TradeHistoryInfo> dealList(@FieldMap Map<String, String> params);


    /**
     * The part name embeds a quote and a filename, so the Content-Disposition header Retrofit
     * writes names the part uploadFile and gives it the filename test.jpg. That makes the body a
     * file part, and every upload reports the filename test.jpg whatever the real file is. Each
     * map entry becomes its own separate part.
     */
    @Multipart
    @POST(USERAVATAR)
    Call<String> userAvatarStr(@PartMap Map<String, String> params,
                               @Part("uploadFile\"; filename=\"test.jpg\"") RequestBody body);

    @FormUrlEncoded
    @POST(NOTIFY_GOOGLEPAY)
    Call<String> notifyGooglepayStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(NOTIFY_GOOGLEPAY)
    Observable<NotifyGooglepayInfo> notifyGooglepayRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(NOTIFY_GOOGLEPAY)
    Call<NotifyGooglepayInfo> notifyGooglepay(@FieldMap Map<String, String> params);

    /**
     * This uses the same multipart layout as userAvatarStr, but it parses the reply into
     * UserAvatarInfo and delivers it through the Observable.
     */
    @Multipart
    @POST(USERAVATAR)
    Observable<UserAvatarInfo> userAvatarRx(@PartMap Map<String, String> params,
                                            @Part("uploadFile\"; filename=\"test.jpg\"") RequestBody body);

    /**
     * Unlike the other two avatar methods, device and auth_token are fixed parts rather than map
     * entries. Retrofit skips a part whose value is null, so a null token sends no auth_token part
     * at all.
     */
    @Multipart
    @POST(USERAVATAR)
    Call<UserAvatarInfo> userAvatar(@Part("device") String device, @Part("auth_token") String authToken,
                                    @Part("uploadFile\"; filename=\"test.jpg\"") RequestBody body);


    /**
     * The guest login methods send only what the caller puts in the map. The typed forms parse the
     * reply into AuthTokenLoginInfo.
     */
    @FormUrlEncoded
    @POST(NOUSERLOGIN)
    Call<String> nouserLoginStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(NOUSERLOGIN)
    Observable<AuthTokenLoginInfo> nouserLoginRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(NOUSERLOGIN)
    Call<AuthTokenLoginInfo> nouserLogin(@FieldMap Map<String, String> params);

    /**
     * These methods post to the nouserBind path, which is separate from bindMobile even though
     * both bind a phone number. The typed reply here is NouserBindInfo.
     */
    @FormUrlEncoded
    @POST(NOUSERBIND)
    Call<String> nouserBindStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(NOUSERBIND)
    Observable<NouserBindInfo> nouserBindRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(NOUSERBIND)
    Call<NouserBindInfo> nouserBind(@FieldMap Map<String, String> params);

    /**
     * The fund payment methods post to a path with a trailing slash and parse the typed reply into
     * FundSubInfo.
     */
    @FormUrlEncoded
    @POST(FUND_SUB)
    Call<String> fundSubStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(FUND_SUB)
    Observable<FundSubInfo> fundSubRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(FUND_SUB)
    Call<FundSubInfo> fundSub(@FieldMap Map<String, String> params);

    /**
     * The poll-pay methods parse the typed reply into PollPayInfo. A caller that polls must create
     * a new Call or Observable subscription for each round, since a Call cannot be executed twice.
     */
    @FormUrlEncoded
    @POST(POLL_PAY)
    Call<String> pollPayStr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(POLL_PAY)
    Observable<PollPayInfo> pollPayRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(POLL_PAY)
    Call<PollPayInfo> pollPay(@FieldMap Map<String, String> params);

    /**
     * This raw form posts to the same path as bursePayStr and returns identical text for identical
     * fields. Only the typed siblings differ, in their parse type.
     */
    @FormUrlEncoded
    @POST(BURSE_PAY)
    Call<String> balanceBursePayStr(@FieldMap Map<String, String> params);

    /**
     * This is the Observable form of the balance payment. It sends the same BURSE_PAY request as
     * bursePayRx and parses the reply into BalanceBursePayInfo.
     */
    @FormUrlEncoded
    @POST(BURSE_PAY)
    Observable<BalanceBursePayInfo> balanceBursePayPayRx(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(BURSE_PAY)
    Call<BalanceBursePayInfo> balanceBursePay(@FieldMap Map<String, String> params);
}
