/*
 * Drives the email registration screen: onLoadedLayout looks up each widget by resource name
 * through IdentifierUtil, wires focus, text and click listeners, and picks one of two agreement
 * layouts from the language code. The register button is enabled only while the shared TextWatcher
 * sees a non-empty email and a password of at least eight characters. A click checks the email
 * format and passes both trimmed values to the presenter, which answers through the
 * RegistContract.View callbacks. On success the result is stored as JSON with LoginProcessCenter
 * and RegisteredSuccessFragment is shown; load errors become toasts. Both agreement paths open
 * WebFragment with a licence URL chosen by language.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.mvp.presenter.RegistPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.LanguageUtil;
import com.zalvenex.foreign.sdk.tools.RobustUtils;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class RegisteredFragment extends MVPBaseFragment<RegistPresenterImpl>
        implements RegistContract.View, View.OnClickListener {
    private Button back;
    private EditText mailbox;
    private EditText password;
    private Button eyes;
    private Button registeredButton;
    /**
     * True while the password is shown masked; each eye click flips it, so starting at true makes
     * the first click reveal the text.
     */
    private boolean isdisplay = true;
    private TextView mTextTv;
    private TextView mTextTv_one;
    private LinearLayout mailboxSmallLine;
    private LinearLayout mailboxBigLine;
    private LinearLayout passwordSmallLine;
    private LinearLayout passwordBigLine;
    private TextView mailboxfont;
    private TextView passwordfont;
    private TextView usesAgreement;
    private boolean ismailbox;
    /**
     * Searched for in the agreement resource text by china(); the clickable span covers exactly
     * these characters, so the text must contain them verbatim.
     */
    String ket_china = "用户协议";
    String key_english = "User Agreement";
    private FrameLayout tvGone;
    /**
     * Set in onAttach and read only by showProgress for the loading dialog.
     */
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreateInit() {
        // The layout is resolved by name at runtime rather than through a generated R id.
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_registered"));
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void onLoadedLayout(View view) {
        back = view.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        mailbox = view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        password = view.findViewById(IdentifierUtil.getId("robust_foreign_password"));
        // Copies the email field's typeface so both inputs look alike; a password input type can
        // otherwise switch the field to a monospace face.
        password.setTypeface(mailbox.getTypeface());
        eyes = view.findViewById(IdentifierUtil.getId("robust_foreign_password_set"));
        registeredButton = view.findViewById(IdentifierUtil.getId("robust_foreign_registered_button"));
        usesAgreement = view.findViewById(IdentifierUtil.getId("robust_foreign_uses_agreement"));
        mailboxSmallLine = view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_small"));
        mailboxBigLine = view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_big"));
        passwordSmallLine = view.findViewById(IdentifierUtil.getId("robust_foreign_password_line_small"));
        passwordBigLine = view.findViewById(IdentifierUtil.getId("robust_foreign_password_line_big"));
        mailboxfont = view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_font"));
        passwordfont = view.findViewById(IdentifierUtil.getId("robust_foreign_password_font"));

        mTextTv = view.findViewById(IdentifierUtil.getId("robust_foreign_text_tv"));
        mTextTv_one = view.findViewById(IdentifierUtil.getId("user_agreement_tv"));
        tvGone = view.findViewById(IdentifierUtil.getId("robust_foreign_registered_buttom_text_gone"));
        // One watcher instance serves both fields, so a change in either one re-runs the enable
        // check over both.
        textChange textChange = new textChange();
        mailbox.addTextChangedListener(textChange);
        /*开始判断当前的登录界面和注册界面的的输入框*/
        password.addTextChangedListener(textChange);
        String languageEnv = LanguageUtil.getLanguageEnv();
        // Only an exact "zh-CN" after trimming takes the Chinese layout; null, "zh-TW" or any
        // other value falls through to endlish().
        if (languageEnv != null && languageEnv.trim().equals("zh-CN")) {
            china();
        } else {
            endlish();
        }
        //根据语言编码区分中英文来决定用户协议的组件
        mailbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus gained shows the thick underline and the ordinary text colour; focus lost
                // shows the thin line and the focus colour resource, with the resource names used
                // as they stand.
                if (b) {//是否获取焦点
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

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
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
        eyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isdisplay true the click shows plain text through
                // HideReturnsTransformationMethod and the pressed eye image, then sets false so
                // the next click restores masking.
                if (isdisplay) {
                    eyes.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_press"));
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isdisplay = false;
                } else {
                    eyes.setBackgroundResource(IdentifierUtil.getDrawableId("robust_foreign_eyes_normal"));
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isdisplay = true;
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity; the two fields are cleared after finish() is
                // requested.
                getActivity().finish();
                mailbox.setText("");
                password.setText("");
            }
        });
        registeredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mailbox.getText().toString().trim();
                String pwd = password.getText().toString().trim();
                /*先判断邮箱格式*/
                if (!RegexUtils.isEmail(email)) {
                    Toast.makeText(getActivity(), getResources().getString(IdentifierUtil.getStringId("robust_foreign_tips_email_format_erro")), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the email format is checked here; the password reaches the presenter with
                // no check beyond the watcher's length gate.
                getPresenter().register(email, pwd);

            }
        });
        setBackListener(view);
    }

    @Override
    public void onRegistedSuccess(RegisterInfo info) {
        // The whole RegisterInfo is serialised with Gson and stored as a temporary login before
        // any navigation; any exception is printed and swallowed, leaving the user on this screen.
        try {
            String loginData = new Gson().toJson(info);
            LoginProcessCenter.getInstance().addLoginTemporary(loginData, getActivity());
            Fragment targetFragment = getTargetFragment();
            // The login screen is closed only when it was set as this fragment's target; a null or
            // other target skips this step.
            if (targetFragment != null && targetFragment instanceof LoginFragment) {
                LoginFragment loginFragment = (LoginFragment) targetFragment;
                loginFragment.closeLoginFragment();
            }
            // finishAll() runs before the success screen is added into the same root container.
            finishAll();
            Fragment mFragment = FragmentHelper.findOrCreateFragment(getActivity(), RegisteredSuccessFragment.class);
            FragmentUtils.addFragment(getFragmentManager(), mFragment, getRootContainerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegistedFail(int tag, String s) {
    }

    @Override
    public void toast(String tip, String tag) {
        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showProgress(String s) {
        // Uses the context captured in onAttach rather than getActivity().
        loading(mContext);
    }

    @Override
    public void cancelProgress(String s) {
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object o, String tag, int tagInt) {

    }

    @Override
    public void loadDataError(Throwable e, String s, int i) {
        // ErroConvert builds the shown message from the throwable and the integer code.
        Toast.makeText(getContext(), ErroConvert.readErro(e, i), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void initialize() {

    }

    /**
     * Clickable span that forwards taps to a listener, here the fragment itself, and draws its
     * text in the line_big colour resource with no underline.
     */
    private class ClickSpannable extends ClickableSpan
            implements View.OnClickListener {
        private View.OnClickListener mOnClickListener;

        public ClickSpannable(View.OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        @Override
        public void onClick(View v) {
            mOnClickListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default link styling, which would otherwise underline the text.
            ds.setColor(getActivity().getResources().getColor(IdentifierUtil.getColorId("robust_foreign_line_big_color")));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 适配中文
     */
    public void china() {
        // Chinese path: hides both English agreement views and puts the whole agreement text into
        // one view with a clickable, highlighted key region.
        try {
            mTextTv.setVisibility(View.GONE);
            mTextTv_one.setVisibility(View.GONE);
            String agreementText = getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_registered_buttom_text"));
            int start = agreementText.indexOf(ket_china);
            // The span runs from the key's index to index plus its length; with the key at index
            // 6, its 4 characters give the range 6 to 10.
            int end = start + ket_china.length();
            Log.e("RegisteredFragment", "start =" + start + "====end=" + end);
            SpannableStringBuilder textBuilder = new SpannableStringBuilder(agreementText.trim());
            //先将文案用户协议设置为蓝色高亮 和背景色 并记录start end
            ClickSpannable clickSpan = new ClickSpannable(this);
            // 对用户协议添加高亮 点击事件
            textBuilder.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Fixed colours are used here instead of resources; the background span is set before
            // the foreground span on the same range.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3478f6"));
            //背景色还需要重新设置
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#FFFFFF"));
            textBuilder.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            usesAgreement.setText(textBuilder);
            // LinkMovementMethod is what routes taps to ClickSpannable; without it the span is
            // drawn but never receives clicks.
            usesAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配英文
     */
    public void endlish() {
        try {
            // English path: shows the separate agreement views, including tvGone, and makes
            // mTextTv_one open the licence page.
            mTextTv.setVisibility(View.VISIBLE);
            mTextTv_one.setVisibility(View.VISIBLE);
            tvGone.setVisibility(View.VISIBLE);
            mTextTv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment mFragment = FragmentHelper.findOrCreateFragment(getActivity(), WebFragment.class);
                    WebFragment fragment = (WebFragment) mFragment;
                    // The URL is chosen by RobustUtils.isZHLang, a separate check from the
                    // LanguageUtil code that picked this layout.
                    if (com.zalvenex.foreign.sdk.tools.RobustUtils.isZHLang(getContext())) {
                        fragment.setUrl(SdkData.USER_LICENCE_ZH);
                    } else {
                        fragment.setUrl(SdkData.USER_LICENCE_EN);
                    }
                    // The URL is set either way, but the fragment is added only when it is not
                    // already added, so repeated taps do not stack copies.
                    if (!fragment.isAdded()) {
                        //普通的跳转
                        FragmentUtils.addFragment(getFragmentManager(), mFragment, getRootContainerId(), false, true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*输入框的监听*/
    class textChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are read directly rather than s, so editing either one re-checks both:
            // "a" with "abcdefgh" enables the button, while "a" with "abcdefg" or an empty email
            // disables it.
            if (mailbox.getText().length() > 0 & password.getText().length() > 7) {
                registeredButton.setEnabled(true);
            } else {
                registeredButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onClick(View v) {
        // Target of the ClickSpannable built in china(); it runs the same WebFragment flow as the
        // English link listener.
        Fragment mFragment = FragmentHelper.findOrCreateFragment(getActivity(), WebFragment.class);
        WebFragment fragment = (WebFragment) mFragment;
        if (com.zalvenex.foreign.sdk.tools.RobustUtils.isZHLang(getContext())) {
            fragment.setUrl(SdkData.USER_LICENCE_ZH);
        } else {
            fragment.setUrl(SdkData.USER_LICENCE_EN);
        }
        if (!fragment.isAdded()) {
            //普通的跳转
            FragmentUtils.addFragment(getFragmentManager(), mFragment, getRootContainerId(), false, true);
        }
    }

    /**
     * 判断当前屏幕是否为竖屏
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // True only for ORIENTATION_PORTRAIT; landscape and undefined orientation both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


}
