/*
 * Lets the guest bind their account to an email and password, and tells the bind screen when that
 * succeeds. The bind button is enabled only while the email has more than 2 characters and the
 * password more than 7. A click checks the email format before the presenter's bindEmail is
 * called. On success it logs analytics, sets BindFragment.ISFINISHED in the default
 * SharedPreferences and posts it and the nickname on Bus, which makes BindFragment remove itself.
 * It then shows a toast and finishes, and adds SetFragment when it was opened from BindFragment.
 * Errors become a toast through ErroConvert.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableEmailContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BindStableEmailPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.kiss.utils.ToastUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

/**
 * 绑定邮箱界面
 */
public class BindnumberFragment extends MVPBaseFragment<BindStableEmailPresenterImpl> implements BindStableEmailContract.View{
    private Button back;
    private Button close;
    private TextView mailbox;
    private EditText mailboxEnter;
    private TextView password;
    private EditText passwordEnter;
    private Button bindButton;
    private Context mContext;
    private LinearLayout mLineLl;
    private LinearLayout mLineNormalLl;
    private LinearLayout mLinePwdLl;
    private LinearLayout mLineNormalPwdLl;
    private Button bindPasswordeye;
    /**
     * True while the password is masked, so the next eye tap reveals it; false while it is shown.
     */
    private boolean isdisplay = true;
    /**
     * Bus topic carrying the nickname after an email bind succeeds.
     */
    public static final  String NICK_NAME="NICKNAME";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so showProgress can pass an activity context to loading.
        mContext = activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_bind_number"));
        SenceAnalyticsUtil.analytics("user_bind_number","\u7528\u6237\u7ed1\u5b9a\u90ae\u7bb1\u9875","","","","");
    }

    @Override
    public void onLoadedLayout(View view) {
        back = (Button) view.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        close = (Button) view.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        mailbox = (TextView) view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_font"));
        mailboxEnter = (EditText) view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        password = (TextView) view.findViewById(IdentifierUtil.getId("robust_foreign_password_font"));
        passwordEnter = (EditText) view.findViewById(IdentifierUtil.getId("robust_foreign_password"));
        //密码输入框和邮箱输入框的字体保持一致
        Typeface typeface = mailboxEnter.getTypeface();
        passwordEnter.setTypeface(typeface);
        bindButton = (Button) view.findViewById(IdentifierUtil.getId("robust_foreign_bind_number_button"));
        bindPasswordeye = (Button) view.findViewById(IdentifierUtil.getId("robust_foreign_password_set"));
        mLineNormalLl = (LinearLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_small"));
        mLineNormalPwdLl = (LinearLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_password_line_small"));
        mLinePwdLl = (LinearLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_password_line_big"));
        mLineLl = (LinearLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_big"));
        //邮箱框和密码框的内容改变
        textChange textChange = new textChange();
        mailboxEnter.addTextChangedListener(textChange);
        passwordEnter.addTextChangedListener(textChange);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_bind_number","\u7528\u6237\u7ed1\u5b9a\u90ae\u7bb1\u9875",AnalyticsArrays.BIND_EMAIL_FINISH[0],AnalyticsArrays.BIND_EMAIL_FINISH[1],"","");
                // Both values are trimmed before use. For example, "abc" fails the isEmail check,
                // so only the format toast appears and no request is sent. The password itself is
                // not checked here beyond the watcher's length rule.
                String bindemail = mailboxEnter.getText().toString().trim();
                String bindpwd = passwordEnter.getText().toString().trim();
                if(!RegexUtils.isEmail(bindemail)){
                    Toast.makeText(getActivity(), getResources().getString(IdentifierUtil.getStringId("robust_foreign_tips_email_format_erro")),Toast.LENGTH_SHORT).show();
                    return;
                }
                getPresenter().bindEmail(bindemail,bindpwd);
            }
        });
        bindPasswordeye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the eye icon and the transformation method, then flips isdisplay
                // so the next tap does the opposite.
                if (isdisplay) {
                    bindPasswordeye.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_press"));
                    passwordEnter.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isdisplay = false;
                } else {
                    bindPasswordeye.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_normal"));
                    passwordEnter.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isdisplay = true;
                }
            }
        });
        //邮箱输入框获得焦点，字体变黑，邮箱下面的线长，失去大，恢复
        mailboxEnter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mailbox.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_ordinary_text_color")));
                    mLineNormalLl.setVisibility(View.GONE);
                    mLineLl.setVisibility(View.VISIBLE);
                }else{
                    mailbox.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_focus_text_color")));
                    mLineNormalLl.setVisibility(View.VISIBLE);
                    mLineLl.setVisibility(View.GONE);
                }
            }
        });
        //密码输入框获得焦点，字体变黑，密码下面的线长，失去大，恢复
        passwordEnter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    password.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_ordinary_text_color")));
                    mLineNormalPwdLl.setVisibility(View.GONE);
                    mLinePwdLl.setVisibility(View.VISIBLE);
                }else{
                    password.setTextColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_focus_text_color")));
                    mLinePwdLl.setVisibility(View.GONE);
                    mLineNormalPwdLl.setVisibility(View.VISIBLE);
                }
            }
        });
        setBindbackListener(view);
        setCloseListener(view);
    }
    @Override
    public void onBindEmailSuccess(NouserBindInfo bindEmailModel) {
        // Success logs the first pair of BIND_EMAIL_STATUS entries; loadDataError logs the second
        // pair.
        SenceAnalyticsUtil.analytics("user_bind_number","\u7528\u6237\u7ed1\u5b9a\u90ae\u7bb1\u9875","","",StatusArrays.BIND_EMAIL_STATUS[0],StatusArrays.BIND_EMAIL_STATUS[1]);
        String nickname=bindEmailModel.getData().getNick_name();
        // commit writes synchronously, so BindFragment reads ISFINISHED as true on its next
        // onResume.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean(BindFragment.ISFINISHED, true);
        editor.commit();
        // BindFragment's subscriber on this topic disables its email entry and removes
        // BindFragment.
        Bus.getInstance().post(BindFragment.ISFINISHED,null);
        Bus.getInstance().post(NICK_NAME,nickname);
        //绑定成功的时候，toast提示
        ToastUtil.show(getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_bind_email_success_text")));
        finish();
        //关闭邮箱绑定页面；从绑定页进入时打开设置页
        Fragment fragement = getTargetFragment();
        // The target is a BindFragment when this screen came from jumpToBindEmail.
        // findOrCreateFragment may return a SetFragment already in the manager, so it is added
        // only when isAdded is false.
        if(fragement != null && fragement instanceof BindFragment) {
            Fragment sollbackfragment = FragmentHelper.findOrCreateFragment(getActivity(), SetFragment.class);
            sollbackfragment.setTargetFragment(this, -1);
            boolean isAdded = sollbackfragment.isAdded();
            if (!isAdded) {
                FragmentUtils.addFragment(getFragmentManager(), sollbackfragment, getRootContainerId(), false, true);
            }
        }
    }
    @Override
    public boolean initBackPresstag() {
        return true;
    }
    /**
     * Nothing to do here; all wiring happens in onLoadedLayout.
     */
    @Override
    public void initialize() {

    }
    @Override
    public void toast(String msg, String code) {
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String msg) {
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
        // Logs the failure status before showing the message.
        SenceAnalyticsUtil.analytics("user_bind_number","\u7528\u6237\u7ed1\u5b9a\u90ae\u7bb1\u9875","","",StatusArrays.BIND_EMAIL_STATUS[2],StatusArrays.BIND_EMAIL_STATUS[3]);
        //当绑定错误的时候提示框的提示文字
        try {
            // ErroConvert turns the throwable and the value argument into the text shown; any
            // exception while showing it is printed and swallowed.
            Toast.makeText(getContext(), ErroConvert.readErro(error,value),Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Recomputes whether the bind button is enabled on each change to either input field.
     */
    class textChange implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The lengths are untrimmed and both are read on every change. For example, "a@b" (3)
            // with "12345678" (8) enables the button, while "12345678" shortened to "1234567" (7)
            // disables it again.
            boolean enabled = (mailboxEnter.getText().length() > 2) & (passwordEnter.getText().length() > 7);
            //判断当邮箱输入框和密码输入框的值大于指定的值的时候，可点击；否则不可点击
            if(enabled) {
                bindButton.setEnabled(true);
            }else{
                bindButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }
}
