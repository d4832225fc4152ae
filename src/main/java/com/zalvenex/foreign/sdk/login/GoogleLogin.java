/*
 * Wraps Google Sign-In for a FragmentActivity. Options and an auto-managed GoogleApiClient are
 * built either by the two-argument constructor or by InitGoogleLogin on the shared getInstance
 * object. signIn then launches the sign-in screen with requestCode. The host passes the returned
 * GoogleSignInResult to handleSignInResult, which builds a User for the GoogleSignListener and
 * records Google as the current platform. signOut reports logout asynchronously as a {"code":0}
 * message to the global LoginOutListener, and stop should be called with the same activity when it
 * goes away.
 */
package com.zalvenex.foreign.sdk.login;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.Constant;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.MyEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谷歌登陆
 */

public class GoogleLogin {
    /**
     * Backs getInstance.
     */
    private static GoogleLogin singleton;
    public GoogleSignInOptions gso;
    public GoogleApiClient mGoogleApiClient;
    public GoogleApiClient.OnConnectionFailedListener listener;
    private FragmentActivity activity;
    /**
     * Host code can compare against this before calling handleSignInResult.
     */
    public int requestCode = 2048;
    private GoogleSignListener googleSignListener;

    public GoogleLogin() {

    }

    /**
     * Builds options with email, id, profile and an ID token for the
     * robust_foreign_google_server_client_id resource. enableAutoManage ties the client's
     * connection to the activity's lifecycle. On failure the trace is printed and the fields stay
     * null.
     */
    public GoogleLogin(FragmentActivity mActivity, GoogleApiClient.OnConnectionFailedListener mListener) {
        activity = mActivity;
        listener = mListener;
        try {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestIdToken(mActivity.getResources().getString(IdentifierUtil.getStringId("robust_foreign_google_server_client_id")))
                    .requestProfile()
                    .build();
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                    .enableAutoManage(mActivity, listener)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument instance built here has no client or activity until InitGoogleLogin is
     * called, so signIn on it fails and the listener, if set, is told through googleLoginFail.
     */
    public static GoogleLogin getInstance() {
        if (singleton == null) {
            singleton = new GoogleLogin();
        }
        return singleton;
    }


    /**
     * Unlike the constructor, this also asks for the drive.appdata scope, and it builds the client
     * on the application context while auto-managing it on the activity. The options go into a
     * local, leaving the gso field unchanged.
     */
    public void InitGoogleLogin(FragmentActivity mActivity, GoogleApiClient.OnConnectionFailedListener mListener) {
        activity = mActivity;

        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                    .requestIdToken(activity.getString(IdentifierUtil.getStringId("robust_foreign_google_server_client_id")))
                    .requestEmail()
                    .build();

            mGoogleApiClient = new GoogleApiClient.Builder(GlobalData.getInstance().getAppContext())
                    .enableAutoManage(activity, mListener)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void signIn() {
        try {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            // The result comes back to the activity with requestCode.
            activity.startActivityForResult(signInIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (googleSignListener != null) {
                googleSignListener.googleLoginFail();
            }
        }
    }

    /**
     * Does nothing without a client. The callback ignores the returned status and always reports a
     * logout with code 0.
     */
    public void signOut() {
        try {
            if (mGoogleApiClient != null) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                Log.e("GoogleLogin_signOut", "setResultCallback");
                                LoginOutCallBack();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds {"code":0} and routes it as an OnLogout message.
     */
    private void LoginOutCallBack() {
      JSONObject json = new JSONObject();
      try {
          json.put("code", 0);
      }catch (JSONException e){
          e.printStackTrace();
      }
      CallBackSDKUnityMsg("OnLogout",json.toString());


    }


    /**
     * Dispatches by name, ignoring case. "OnLogin" forwards the raw data to CompatibleApi and then
     * parses it with Gson into a CompatibleJLEntity for compatibleLogin. "OnLogout" goes to the
     * global LoginOutListener, and other names do nothing. In this class it is only called with
     * OnLogout.
     */
    private void CallBackSDKUnityMsg(String FuncName, String data) {
        try {
            if ("OnLogin".equalsIgnoreCase(FuncName)) {
                CompatibleApi.getInstance().CallBackSDKUnityMsg(FuncName, data);
                try {
                    CompatibleJLEntity compatibleJLEntity = new Gson().fromJson(data, CompatibleJLEntity.class);
                    CompatibleApi.getInstance().getCompatibleJLNet().compatibleLogin(compatibleJLEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if ("OnLogout".equalsIgnoreCase(FuncName)) {
                        LoginOutListener loginOutListener = GlobalData.getInstance().getLoginOutListener();
                        if (loginOutListener != null) {
                            JSONObject jsonObject_paramsAndSign = new JSONObject();
                            JSONObject jsonObject_params = new JSONObject();

                            JSONObject jsonObject_extra = new JSONObject();
                            jsonObject_extra.put("FuncName", FuncName);
                            // The data is parsed again so it nests as an object; with {"code":0}
                            // the listener receives
                            // {"compatibleExtra":{"FuncName":"OnLogout","json":{"code":0}}}.
                            jsonObject_extra.put("json", new JSONObject(data));
                            jsonObject_paramsAndSign.put("compatibleExtra", jsonObject_extra);
                            loginOutListener.onLoginOut(0, jsonObject_paramsAndSign);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "-1" on failure, otherwise a readable summary of the account fields.
     */
    public String handleSignInResult(GoogleSignInResult result) {
        String logIndata = "-1";
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String DisplayName = acct.getDisplayName();
            String email=acct.getEmail();
            String idToken=acct.getIdToken();
            // A missing photo URL is stored as an empty avatar.
            String photoUrl=acct.getPhotoUrl()==null?"":acct.getPhotoUrl()+"";
            String id=acct.getId();
            String grantedScopes=acct.getGrantedScopes()+"";
            logIndata="登录成功用户名为："+DisplayName+"  邮箱为："+email+" token为："+idToken+" 头像地址为："+photoUrl+" Id为："+id+" GrantedScopes为："+grantedScopes;

            User user=new User();
            user.setUser_name(DisplayName);
            user.setUser_id(id);
            user.setAvatar(photoUrl);
            if(googleSignListener!=null){
                googleSignListener.googleLoginSuccess(user);
            }

            // Set after the listener has been told, so code run inside googleLoginSuccess still
            // sees the previous platform.
            Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.GOOGLE;

        } else {
            logIndata = "-1";
            if(googleSignListener!=null){
                googleSignListener.googleLoginFail();
            }
        }

        return logIndata;
    }

    /**
     * googleLoginFail is reached both from a failed result and from an exception while starting
     * sign-in.
     */
    public interface GoogleSignListener{
        void googleLoginSuccess(User user);
        void googleLoginFail();
        void googleLogoutSuccess();
        void googleLogoutFail();
    }


    public void setGoogleSignListener(GoogleSignListener googleSignListener) {
        this.googleSignListener = googleSignListener;
    }

    /**
     * Only a connected client is released; stopAutoManage must precede disconnect and needs the
     * same activity that enabled auto-management.
     */
    public void stop(FragmentActivity activity) {
        if (mGoogleApiClient!=null&&mGoogleApiClient.isConnected()) {
            // unregister yourself from your auto-managed GoogleApiClient!
            mGoogleApiClient.stopAutoManage(activity);
            mGoogleApiClient.disconnect();
        }
    }


}
