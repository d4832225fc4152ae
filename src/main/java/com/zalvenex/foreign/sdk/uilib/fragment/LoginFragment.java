/*
 * Runs the SDK's login screen. It inflates its layout by resource name and wires up the email and
 * password fields, a dropdown of recent account names, and buttons for email, anonymous, Google,
 * Facebook and Twitter sign-in. Each action goes to the MVP presenter and also logs an analytics
 * event. The presenter answers through the View methods for progress, toasts, errors, navigation
 * and success, and on success this fragment is replaced by LoginFloatFragment. Third-party sign-in
 * results come back through onActivityResult, are routed by request code, and reach thirdLogin
 * through the listener callbacks.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.foreign.login.FacebookLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.mvp.presenter.MainLoginPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.HistoryUserUtils;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LoginFragment extends MVPBaseFragment<MainLoginPresenterImpl> implements MainLoginContract.View, GoogleApiClient.OnConnectionFailedListener, GoogleLogin.GoogleSignListener, FacebookLogin.FacebookSignListener {
    /**
     * isdisplay is true while the password is masked, so the first eye click reveals it.
     * more_mailbox is true while the history dropdown is closed, and every path that closes the
     * dropdown sets it back to true.
     */
    private boolean isdisplay = true, more_mailbox = true;
    private Button login, Eyeset;
    private EditText Mailbox, Password;
    private TextView reginered, forgetword, anonymousLogin, mailboxfont, passwordfont;

    private ListView nickname_listview;
    private Button MailboxMore;
    /**
     * A copy of list made in onLoadedLayout. The adapter takes its count from list but its row
     * text from this copy, so the two must keep the same entries.
     */
    private List<String> more_nickname;
    private MyListAdapter myListAdapter = null;
    private View loading;
    private ImageView mLoadingIv;
    private Nickname_Popwindow nickname_popwindow;
    private LinearLayout mailboxSmallLine, mailboxBigLine, passwordSmallLine, passwordBigLine;
    /**
     * Set only by onAttach(Activity) and used as the context for the loading indicator in
     * showProgress.
     */
    private Context mContext;
    private Button google, facebook, twitter;
    private TwitterLoginButton twitterOriginButton;
    /**
     * Read once in onCreateInit. It is null when Facebook has no current login, and it is passed
     * unchanged to facebookLogin on every Facebook click.
     */
    private AccessToken mAccessToken;


    /**
     * Up to HISTORY_MAX saved account names, newest key first, as built by showHistroyUser.
     */
    private List<String> list;
    private final static String KEY_INDEX = "index";
    private int mCurrentIndex = 0;
    public final static int LOGIN_REQUEST_CODE = 1021;
    /**
     * Request code that onActivityResult matches to hand a Google sign-in result to GoogleLogin.
     */
    public final static int LOGIN_REQUEST_GOOGLE_CODE = 2048;
    /**
     * Caps the dropdown at five names. For example, with seven saved entries only the five with
     * the largest keys are shown.
     */
    private final static int HISTORY_MAX = 5;


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The back-press flag is set before super.onCreate runs.
        setCanbackPress(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores mCurrentIndex under KEY_INDEX in the saved state bundle.
        outState.putInt(KEY_INDEX, mCurrentIndex);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onCreateInit() {
        // The layout is looked up by name through IdentifierUtil rather than by a generated
        // resource constant.
        this.loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_login"));
        SenceAnalyticsUtil.analytics("user_login", "用户登录页", "", "", "","");
        // onLoadedLayout copies this list, and the adapter reads it, so it has to be filled before
        // the layout callback runs.
        list = showHistroyUser(getActivity());
        // Returns null when no Facebook session exists. The value is not refreshed later, even if
        // a login happens after this point.
        mAccessToken = AccessToken.getCurrentAccessToken();
    }

    @Override
    public void onLoadedLayout(View layoutView) {
        // Builds the row-text copy entry by entry in the same order, so position i in the adapter
        // shows list.get(i).
        more_nickname = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            more_nickname.add(list.get(i));
        }
        // Called before the views are looked up. It creates the popup and its adapter, and the
        // click handlers below rely on them.
        initListView();
        MailboxMore = (Button) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_more"));
        Eyeset = (Button) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_password_set"));
        Mailbox = (EditText) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        Password = (EditText) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_password"));
        // Password input normally switches to a monospace face, so the email field's typeface is
        // copied to make both fields look the same.
        Password.setTypeface(Mailbox.getTypeface());
        google = (Button) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_google_login"));
        facebook = (Button) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_facebook_login"));
        twitter = (Button) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_twitter_login"));
        login = (Button) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_login_button"));
        reginered = (TextView) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_email_registration"));
        forgetword = (TextView) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password"));
        anonymousLogin = (TextView) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_anonymous_login"));
        mailboxfont = (TextView) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_font"));
        passwordfont = (TextView) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_password_font"));
        mailboxSmallLine = (LinearLayout) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_small"));
        mailboxBigLine = (LinearLayout) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_big"));
        passwordSmallLine = (LinearLayout) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_small"));
        passwordBigLine = (LinearLayout) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_big"));
        twitterOriginButton = (TwitterLoginButton) layoutView.findViewById(IdentifierUtil.getId("robust_twitter_button"));
        mLoadingIv = (ImageView) layoutView.findViewById(IdentifierUtil.getId("robust_foreign_login_loading_iv"));
        // The hidden Twitter button gets its callback from the presenter. Its result is later
        // passed to it from onActivityResult under request code 140.
        twitterOriginButton.setCallback(getPresenter().getTwitterCallback());
        // Inflated with no parent, so this view is not part of the screen layout.
        loading = View.inflate(getActivity(), IdentifierUtil.getLayoutId("robust_foreign_loading"), null);
        // One watcher serves both fields because it checks both of them on every change.
        textChange textChange = new textChange();
        Mailbox.addTextChangedListener(textChange);
        Password.addTextChangedListener(textChange);
        if (!list.isEmpty()) {
            // The dropdown arrow appears only when history exists. With an empty list it stays at
            // its layout visibility.
            MailboxMore.setVisibility(View.VISIBLE);
        }
        Mailbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused field gets the big underline and the ordinary label colour. An
                // unfocused field gets the small underline and the focus colour resource.
                if (hasFocus) {
                    mailboxfont.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_ordinary_text_color")));
                    mailboxBigLine.setVisibility(View.VISIBLE);
                    mailboxSmallLine.setVisibility(View.GONE);

                } else {
                    mailboxfont.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_focus_text_color")));
                    mailboxBigLine.setVisibility(View.GONE);
                    mailboxSmallLine.setVisibility(View.VISIBLE);
                }

            }
        });
        Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordfont.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_ordinary_text_color")));
                    passwordSmallLine.setVisibility(View.GONE);
                    passwordBigLine.setVisibility(View.VISIBLE);

                } else {
                    passwordfont.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_focus_text_color")));
                    passwordSmallLine.setVisibility(View.VISIBLE);
                    passwordBigLine.setVisibility(View.GONE);

                }

            }
        });
        Eyeset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While masked, a click shows plain text and switches to the pressed eye icon. The
                // next click restores masking.
                if (isdisplay) {
                    Eyeset.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_press"));
                    Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isdisplay = false;
                } else {
                    Eyeset.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_normal"));
                    Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isdisplay = true;
                }
            }
        });
        MailboxMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens only when the dropdown is marked closed and history exists. Otherwise the
                // click just resets the icon and the flag, so two clicks in a row toggle the
                // dropdown.
                if (more_mailbox && list != null && !list.isEmpty()) {
                    MailboxMore.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_combo_press"));
                    more_mailbox = false;
                    // The dropdown is anchored under the small mailbox underline with zero offset.
                    // The size, focus and touch settings below are applied after it is shown, and
                    // update() then applies them to the open window.
                    nickname_popwindow.showAsDropDown(mailboxSmallLine, 0, 0);
                    nickname_popwindow.setFocusable(true);
                    nickname_popwindow.setTouchable(true);
                    nickname_popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    nickname_popwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    nickname_popwindow.update();
                    nickname_popwindow.setContentView(nickname_listview);
                } else {
                    MailboxMore.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_combo_normal"));
                    more_mailbox = true;
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed before sending, while the text watcher measures
                // untrimmed length. A password of eight spaces therefore enables the button but is
                // sent as empty.
                String userName = Mailbox.getText().toString().trim();
                String password = Password.getText().toString().trim();
                // The true flag here is false on the anonymous path that reuses saved credentials.
                getPresenter().emailLogin(userName, password, true);
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.LOGIN_ENTER[0],
                        AnalyticsArrays.LOGIN_ENTER[1], "","");
            }
        });

        reginered.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().emailRegiste(getActivity());
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.REGINERED_ENTER[0],
                        AnalyticsArrays.REGINERED_ENTER[1], StatusArrays.REGIST_STATUS[0],StatusArrays.REGIST_STATUS[1]);
            }
        });
        forgetword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPresenter().forgetPassword(getActivity());
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.FORGET_WORD_ENTER[0],
                        AnalyticsArrays.FORGET_WORD_ENTER[1], "","");
            }
        });
        anonymousLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the app-wide default preferences rather than a store private to the SDK.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                        getActivity());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Only the SDK's own bind flag is reset; the host app's keys stay. ISFINISHED is
                // then written back as false in the same commit.
                editor.remove("ISFINISHED");
                editor.putBoolean("ISFINISHED",false);
                // commit() writes synchronously, so the flag is already stored when the login
                // request below starts.
                editor.commit();
                // This event is logged with status indexes 2 and 3 on every anonymous click,
                // before the branch. The new-account branch then logs indexes 0 and 1 as well.
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.ANONYMOUS_LOGIN[0],
                        AnalyticsArrays.ANONYMOUS_LOGIN[1], StatusArrays.ANONYMOUS_LOGIN_STATUS[2],
                        StatusArrays.ANONYMOUS_LOGIN_STATUS[3]);

                // If an earlier anonymous login was cached, the stored anonymous name and password
                // are reused through emailLogin instead of creating a new anonymous account.
                if (SimpleCacheTool.getAnonymousLastLogin() != null){
                    String name = GlobalData.getInstance().getKvPreference().get("AnonymousLoginUserName");
                    String password = GlobalData.getInstance().getKvPreference().get("AnonymousLoginPassword");
                    getPresenter().emailLogin(name,password,false);

                } else{
                    // No cached anonymous login exists, so the presenter is asked to create one
                    // with these fixed argument values.
                    getPresenter().anonymouseLogin(getActivity(),"1","1","102", "", "");
                    SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.ANONYMOUS_LOGIN[0],
                            AnalyticsArrays.ANONYMOUS_LOGIN[1], StatusArrays.ANONYMOUS_LOGIN_STATUS[0],
                            StatusArrays.ANONYMOUS_LOGIN_STATUS[1]);
                }
            }
        });
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GoogleLogin is set up against the current activity and its listener is set again
                // on every click. The sign-in result then reaches googleLoginSuccess or
                // googleLoginFail on this fragment.
                GoogleLogin.getInstance().InitGoogleLogin(getActivity(), LoginFragment.this);
                GoogleLogin.getInstance().setGoogleSignListener(LoginFragment.this);
                getPresenter().googleLogin();
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.THIRD_LOGIN_ENTER_GOOGLE[0],
                        AnalyticsArrays.THIRD_LOGIN_ENTER_GOOGLE[1], "","");

            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set before facebookLogin so that FacebookLoginSuccess can
                // receive the result.
                FacebookLogin.getInstance().setFacebookSignListener(LoginFragment.this);
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.THIRD_LOGIN_ENTER_FACEBOOK[0],
                        AnalyticsArrays.THIRD_LOGIN_ENTER_FACEBOOK[1], "","");
                getPresenter().facebookLogin(mAccessToken);

            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hidden TwitterLoginButton is passed to the presenter. Its result comes back
                // through onActivityResult.
                getPresenter().twinterLogin(twitterOriginButton);
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.THIRD_LOGIN_ENTER_TWITTER[0],
                        AnalyticsArrays.THIRD_LOGIN_ENTER_TWITTER[1], "","");
            }
        });

    }

    @Override
    public void jumpToEmailRegist() {
        Fragment fragmentRegiste = FragmentHelper.findOrCreateFragment(getActivity(), RegisteredFragment.class);
        // This fragment is set as the target with request code -1 before the registration fragment
        // is added to the root container.
        fragmentRegiste.setTargetFragment(this,-1);
        FragmentUtils.addFragment(getFragmentManager(),fragmentRegiste,getRootContainerId(),false,true);

    }

    @Override
    public void jumpToForgetPassword() {
        // findOrCreateFragment looks for an existing instance before creating a new one.
        Fragment fragmentForget = FragmentHelper.findOrCreateFragment(getActivity(), ForgetPasswordFragment.class);
        FragmentUtils.addFragment(getFragmentManager(),fragmentForget,getRootContainerId(),false,true);
    }

    @Override
    public void onLoginSuccess() {
        System.out.println(LoginFragment.class.getName()+">>"+"登录成功");
        Fragment Selected = FragmentHelper.findOrCreateFragment(getActivity(), LoginFloatFragment.class);
        // Replaces this fragment with the float fragment, so after success the login screen is no
        // longer the one shown.
        FragmentUtils.replaceFragment(this,Selected);
    }


    @Override
    public boolean initBackPresstag() {
        // Always returns false.
        return false;
    }

    @Override
    public void toast(String content, String type) {
        // The type argument is ignored, so every message is shown as a short toast.
        Toast.makeText(getContext(),content,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String message) {
        // Uses mContext from onAttach(Activity) rather than getContext().
        loading(mContext);

    }

    @Override
    public void cancelProgress(String message) {
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object data, String message, int cmdCode) {

    }

    @Override
    public void loadDataError(Throwable throwable, String message, int cmdCode) {
        try {
            // readErro turns the throwable and command code into display text. Any exception from
            // that conversion or from the toast is caught and printed, so an error report never
            // throws out of this callback.
            Toast.makeText(getContext(),ErroConvert.readErro(throwable, cmdCode),Toast.LENGTH_SHORT).show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null once the fragment is detached. The toast
        // methods go through this.
        return this.getActivity();
    }

    @Override
    public void finish() {
        // Removes only this fragment. Unlike onLoginSuccess, nothing is put in its place.
        FragmentUtils.removeFragment(this);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void googleLoginSuccess(User user) {
        // The user's id, name and avatar are passed straight through to thirdLogin.
        String user_id = user.getUser_id();
        String user_name = user.getUser_name();
        String avatar = user.getAvatar();
        // Google passes source "2" to thirdLogin; Facebook passes "5" (FacebookLoginSuccess).
        getPresenter().thirdLogin(user_id, user_name, avatar, "2");
        SenceAnalyticsUtil.analytics("", "", "","",
                StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[0],StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[1]);

    }

    @Override
    public void googleLoginFail() {
        // Hides the loading indicator and logs failure status indexes 2 and 3. No message is shown
        // to the user.
        cancelLoading();
        SenceAnalyticsUtil.analytics("", "", "","",
                StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[2],StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[3]);

    }

    @Override
    public void googleLogoutSuccess() {
        Toast.makeText(getActivity(), "已登出", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void googleLogoutFail() {

    }

    @Override
    public void FacebookLoginSuccess(User u) {
        String user_id = u.getUser_id();
        String user_name = u.getUser_name();
        String avatar = u.getAvatar();
        // The success status uses indexes 0 and 1 of the Facebook status array, in the same way
        // the Google path uses its own array.
        getPresenter().thirdLogin(user_id, user_name, avatar, "5");
        SenceAnalyticsUtil.analytics("", "", "","",
                StatusArrays.THIRD_LOGIN_ENTER_FACEBOOK_STATUS[0],StatusArrays.THIRD_LOGIN_ENTER_FACEBOOK_STATUS[1]);

    }

    /*初始化展示 历史用户名的ListView*/
    private void initListView() {

        nickname_listview = new ListView(getActivity());
        // The popup constructor assigns nickname_listview to the list inside the popup layout. The
        // adapter and the divider and scrollbar settings below therefore apply to that list, not
        // to the ListView created just above.
        nickname_popwindow = new Nickname_Popwindow(getActivity());
        myListAdapter = new MyListAdapter();
        nickname_listview.setDivider(null);
        nickname_listview.setVerticalScrollBarEnabled(false);
        nickname_listview.setAdapter(myListAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is checked in its own if, so one result can reach only the handler
        // whose code matches. Codes that match none are ignored.
        if (requestCode ==140){
            twitterOriginButton.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == LOGIN_REQUEST_GOOGLE_CODE) {
            // Pulls the sign-in result out of the returned intent and hands it to GoogleLogin,
            // which reports back through this fragment's listener methods.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleLogin.getInstance().handleSignInResult(result);
        }
        if (requestCode == 64206){
            // getInstance() is called first so the singleton exists before the static
            // facebookResult handles the returned data.
            FacebookLogin.getInstance();
            FacebookLogin.facebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // GoogleLogin is stopped on every pause, and the next Google click sets it up again.
        GoogleLogin.getInstance().stop(getActivity());
    }

    /* 按 key 排序后取最近的若干个历史用户名 */
    public List<String> showHistroyUser(Context mContext) {
        List<String> list_user = new ArrayList<String>();
        Map<?, ?> map = HistoryUserUtils.getAll(mContext);
        // Keys are sorted in their natural order, so they must all be mutually comparable. The
        // values are cast to String.
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys);
        int mapSize = keys.length;
        int mapSize_real = keys.length;

        // The count is limited to HISTORY_MAX, while mapSize_real keeps the full length for
        // indexing from the end.
        mapSize = mapSize > HISTORY_MAX ? HISTORY_MAX : mapSize;

        // Walks back from the largest key. With seven keys, i = 1..5 reads keys[6] down to
        // keys[2], so newer keys come first. An empty map gives an empty list.
        for (int i = 1; i <= mapSize; i++) {
            list_user.add((String) map.get(keys[mapSize_real - i]));
        }
        return list_user;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public void closeLoginFragment() {

        FragmentUtils.removeFragment(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // The row count follows list, and the row text comes from more_nickname.
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Row views are reused. The holder is stored in the view's tag on first inflation so
            // that later calls skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), IdentifierUtil.getLayoutId("robust_foreign_login_mailbox_item"), null);
                viewHolder = new ViewHolder();
                viewHolder.tv_msgTextView = (TextView) convertView.findViewById(IdentifierUtil.getId("robust_foreign_login_nickname_item_text"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_msgTextView.setText(more_nickname.get(position));
            // A new listener is attached on every bind, so it captures the current position. A
            // reused row therefore fills in the name it is currently showing.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Picking a name fills in the email field, closes the dropdown and resets the
                    // arrow icon and the open flag.
                    Mailbox.setText(more_nickname.get(position));
                    nickname_popwindow.dismiss();
                    MailboxMore.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_combo_normal"));
                    more_mailbox = true;
                }
            });
            return convertView;
        }

    }

    private class ViewHolder {
        TextView tv_msgTextView;

    }

    class Nickname_Popwindow extends PopupWindow {

        private View mainView;

        @SuppressLint("InflateParams")
        public Nickname_Popwindow(Activity context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null root, so the layout's own root is used as the popup content.
            mainView = inflater.inflate(IdentifierUtil.getLayoutId("robust_foreign_login_mailbox"), null);
            nickname_listview = (ListView) mainView.findViewById(IdentifierUtil.getId("robust_foreign_listview_nickname"));

            this.setContentView(mainView);

            // Also runs when the popup closes because the user touches outside it, which keeps
            // more_mailbox in step with what is on screen.
            this.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    MailboxMore.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_combo_normal"));
                    more_mailbox = true;

                }
            });
            // A background drawable is set so the popup can be dismissed by touching outside it,
            // and it is transparent so only the list shows.
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    class textChange implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The login button is enabled only when the email field is not empty and the password
            // has at least 8 characters. For example, 7 characters leaves it disabled and 8
            // enables it.
            boolean text_length = Mailbox.getText().length() > 0;
            boolean password_length = Password.getText().length() > 7;
            if (text_length & password_length) {
                login.setEnabled(true);
            } else {
                login.setEnabled(false);
            }

        }

    }

}
