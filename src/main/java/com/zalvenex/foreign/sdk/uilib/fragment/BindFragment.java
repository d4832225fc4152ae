/*
 * Lets a guest account bind itself to email, Facebook, Google or Twitter, and decides where to go
 * once a bind succeeds. onCreateInit sets up the layout, the Twitter and Google helpers and the
 * current Facebook token. onLoadedLayout finds the views and wires back and close. initialize
 * needs those views and wires each bind button to the presenter. Google and Facebook sign-ins come
 * back through googleLoginSuccess and FacebookLoginSuccess, which ask the presenter to bind.
 * onBindSuccess then stores ISFINISHED in the default SharedPreferences, posts it on Bus and
 * navigates; the same Bus post from the email screen makes mMsgSuccess remove this fragment.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.ForeignThirdLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BindStablePresenterImpl;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * 游客绑定界面
 */
public class BindFragment extends MVPBaseFragment<BindStablePresenterImpl> implements BindStableContract.View, GoogleApiClient.OnConnectionFailedListener , GoogleLogin.GoogleSignListener,ForeignThirdLogin.FacebookSignListener{
    private static final String TAG = "BindFragment";
    private Button back;
    private Button close;
    private RelativeLayout mailboxbutton;
    private RelativeLayout facebookbutton;
    private RelativeLayout googlebutton;
    private RelativeLayout twitterbutton;
    private GoogleLogin googleLogin;
    private Context mContext;
    private ForeignThirdLogin mForeignThirdLogin;
    /**
     * Read once in onCreateInit and passed to the presenter on every Facebook click; it is null
     * when there is no Facebook session at that time.
     */
    private AccessToken accessToken;
    private TwitterLoginButton twitterOriginButton;
    /**
     * Used both as the SharedPreferences key for "account already bound" and as the Bus topic that
     * announces a bind; BindnumberFragment writes and posts the same key.
     */
    public static final String ISFINISHED= "ISFINISHED";
    /**
     * Bus topic that carries the bound account's nickname after onBindSuccess.
     */
    public static final String  NAME="NAME";

    public static final int LOGIN_REQUEST_CODE = 1022;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so showProgress can pass an activity context to loading.
        mContext = activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_bind"));
        mForeignThirdLogin = new ForeignThirdLogin();
        //初始化 twitter sdk,初始化之后才可以设置登陆界面
        ForeignThirdLogin.initTwitterSDK(getActivity());

        //初始化 Google SDK
        googleLogin = new GoogleLogin(getActivity(), this);

        SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875","","","","");
        //Facebook绑定
        accessToken = AccessToken.getCurrentAccessToken();
    }


    @Override
    public void onLoadedLayout(View view) {
        back = (Button) view.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        close = (Button) view.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        mailboxbutton = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_bind_mailbox"));
        facebookbutton = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_bind_facebook"));
        googlebutton = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_bind_google"));
        twitterbutton = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_bind_twitter"));
        twitterOriginButton = (TwitterLoginButton) view.findViewById(IdentifierUtil.getId("robust_twitter_bind_button"));

        // The Twitter result is handled by the presenter's callback; onActivityResult forwards the
        // activity result to this hidden button so that callback fires.
        twitterOriginButton.setCallback(getPresenter().getTwitterCallback());

        //当PayFragment跳转过来时，在BindFragment中对左上角的后退按钮进行更改
        Fragment fragement = getTargetFragment();
        // Opened from PayFragment, back reads the "ROUBST_ELSE" flag: when false it replaces this
        // screen with SetFragment targeting this one, when true it pops the back stack. Any
        // exception from the pop is printed and swallowed.
        if(fragement!=null && fragement instanceof PayFragment){
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean yes= GlobalData.getInstance().getKvPreference().getBoolean("ROUBST_ELSE");
                    if(!yes){
                        Fragment fragment= FragmentHelper.findOrCreateFragment(getActivity(), SetFragment.class);
                        fragment.setTargetFragment(BindFragment.this,-1);
                        FragmentUtils.replaceFragment(getFragmentManager(),fragment,getRootContainerId(),false);
                    }else{
                        try {
                            FragmentUtils.popFragment(getFragmentManager());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
            setCloseListener(view);
        }else{
            // From any other screen, back and close both keep the base-class behaviour.
            setBackListener(view);
            setCloseListener(view);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a bind made on another screen while this one was paused shows
        // up here.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isFinished = prefs.getBoolean(ISFINISHED, false);
        //已绑定时禁用邮箱绑定按钮
        if(isFinished){
            mailboxbutton.setEnabled(false);
        }else{
            mailboxbutton.setEnabled(true);
        }
        // Unregistering first keeps repeated resumes from stacking registrations of the same
        // subscriber on ISFINISHED.
        if(mMsgSuccess!=null){
            Bus.getInstance().unregister(ISFINISHED,mMsgSuccess);
        }
        Bus.getInstance().register(ISFINISHED,mMsgSuccess);
        //BindnumberFragment绑定成功后要跳转到SetFragment，需要关闭BindFragment
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription so a later ISFINISHED post no longer reaches this destroyed
        // fragment and its views.
        Bus.getInstance().unregister(ISFINISHED,mMsgSuccess);
    }
    /**
     * Runs on every ISFINISHED post, from onBindSuccess here or from BindnumberFragment after an
     * email bind; it disables the email entry and removes this fragment.
     */
    private Bus.ISubscriber mMsgSuccess=new Bus.ISubscriber() {
        @Override
        public void onSubscribe(Object o) {
            //禁用绑定邮箱
            mailboxbutton.setEnabled(false);
            FragmentUtils.removeFragment(BindFragment.this);
        }
    };
    @Override
    public boolean initBackPresstag() {
        return true;
    }
    @Override
    public void initialize() {
        // Presenter init runs before any button can start a bind request.
        getPresenter().init();
        mailboxbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875", AnalyticsArrays.BIND_EMAIL[0], AnalyticsArrays.BIND_EMAIL[1],"","");
                jumpToBindEmail();
            }
        });
        facebookbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875", AnalyticsArrays.BIND_FACEBOOK[0], AnalyticsArrays.BIND_FACEBOOK[1],"","");
                // The sign-in listener is set before the bind starts, so FacebookLoginSuccess
                // reaches this fragment.
                mForeignThirdLogin = new ForeignThirdLogin();
                mForeignThirdLogin.setFacebookSignListener(BindFragment.this);
                //facebook 绑定走后台接口
                getPresenter().facebookLogin(accessToken);
            }
        });
        googlebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875", AnalyticsArrays.BIND_GOOGLE[0],AnalyticsArrays.BIND_GOOGLE[1],"","");
                // The listener must be set before the presenter starts sign-in, so
                // googleLoginSuccess or googleLoginFail reach this fragment.
                googleLogin.setGoogleSignListener(BindFragment.this);
                getPresenter().googleLogin(googleLogin);
            }
        });
        twitterbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_bind","\u7528\u6237\u7ed1\u5b9a\u9875", AnalyticsArrays.BIND_TWITTER[0],AnalyticsArrays.BIND_TWITTER[1],"","");
                // The hidden TwitterLoginButton is handed over so the presenter can start its
                // flow; the result comes back through the callback set in onLoadedLayout.
                getPresenter().twinterLogin(twitterOriginButton);
            }
        });

    }

    /**
     * 跳转到邮箱绑定
     */
    public void jumpToBindEmail(){
        // The target is set to this fragment because BindnumberFragment opens SetFragment after
        // success only when its target is a BindFragment. It is added rather than replaced, so
        // this screen stays underneath.
        Fragment fragement= FragmentHelper.findOrCreateFragment(getActivity(), BindnumberFragment.class);
        fragement.setTargetFragment(this,-1);
        FragmentUtils.addFragment(getFragmentManager(), fragement, getRootContainerId(), false, true);
    }

    @Override
    public void toast(String msg, String code) {
        // The code argument is ignored; only the message is shown.
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String msg) {
        // The message is ignored; the loading view is tied to the activity saved in onAttach.
        loading(mContext);
    }

    @Override
    public void cancelProgress(String msg) {
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object model, String method, int value) {

    }

    @Override
    public void loadDataError(Throwable error, String method, int value) {
        try {
            // Shows the raw throwable message; any exception from showing it is printed and
            // swallowed.
            Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindSuccess(NouserBindInfo nouserBindInfo) {
        String nickName=nouserBindInfo.getData().getNick_name();

        // commit writes synchronously, so a following onResume already reads ISFINISHED as true.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean(ISFINISHED, true);
        editor.commit();
        // The null payload is enough for mMsgSuccess, which removes this fragment; NAME carries
        // the nickname to its subscribers.
        Bus.getInstance().post(ISFINISHED,null);
        Bus.getInstance().post(NAME,nickName);
        Fragment fragement = getTargetFragment();
        // Navigation depends on the target. From PayFragment, SetFragment is added on top. From
        // RechargeFragment, this fragment is removed and SetFragment is added. With no target or
        // any other target, this fragment is only removed.
        if (fragement != null && fragement instanceof PayFragment) {
            Fragment fragementnew = FragmentHelper.findOrCreateFragment(getActivity(), SetFragment.class);
            fragementnew.setTargetFragment(this, -1);
            FragmentUtils.addFragment(getFragmentManager(), fragementnew, getRootContainerId(), false, true);
        }else{
            FragmentUtils.removeFragment(this);
            if(fragement!=null&&fragement instanceof RechargeFragment){
                Fragment fragementnew = FragmentHelper.findOrCreateFragment(getActivity(), SetFragment.class);
                fragementnew.setTargetFragment(this, -1);
                FragmentUtils.addFragment(getFragmentManager(), fragementnew, getRootContainerId(), false, true);
            }else{
                FragmentUtils.removeFragment(this);
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void googleLoginSuccess(User user) {
        String userId = user.getUser_id();
        String userNickname = user.getUser_name();
        String userPicture = user.getAvatar();

        // The bind is made for the guest account currently stored in UsersData, using its auth
        // token together with the Google profile fields.
        String authToken = UsersData.getInstance().getUsers().getAuthToken();

        //Google绑定：type= 2
        getPresenter().nouserBind(userId, "pwd", authToken, userNickname, userPicture, "1", "2");

    }


    @Override
    public void FacebookLoginSuccess(User user) {
        String userId = user.getUser_id();
        String userPicture = user.getAvatar();
        String userNickname = user.getUser_name();
        // The Facebook profile fields are bound to the current guest account's auth token in the
        // same way as Google, with only the password argument and type code differing.
        String authToken = UsersData.getInstance().getUsers().getAuthToken();
        //facebook =5的区分
        getPresenter().nouserBind(userId, "mima", authToken, userNickname, userPicture, "1", "5");
    }

    @Override
    public void googleLoginFail() {
        // A failed Google sign-in sends no bind request; this only hides the loading view.
        cancelLoading();
        cancelProgress("/nouserBind");
    }

    @Override
    public void googleLogoutSuccess() {

    }

    @Override
    public void googleLogoutFail() {
    }

    @Override
    public void setcustomservice(String service) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with request code 140 go to the Twitter button, whose callback was set in
        // onLoadedLayout.
        if(requestCode == 140){
            twitterOriginButton.onActivityResult(requestCode, resultCode, data);
        }
        // The Google request code is shared with LoginFragment. The result is read from the intent
        // and handed to googleLogin, whose listener was set to this fragment on click.
        if (requestCode == LoginFragment.LOGIN_REQUEST_GOOGLE_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLogin.handleSignInResult(result);
        }
        // Every activity result, whatever its code, is also passed to the Facebook handler.
        ForeignThirdLogin.facebookResult(requestCode,resultCode,data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Google helper is stopped on each pause.
        googleLogin.stop(getActivity());
    }
}
