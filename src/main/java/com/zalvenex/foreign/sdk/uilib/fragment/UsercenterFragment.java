/*
 * Shows the SDK's user center page: it loads its layout by resource name, rounds the avatar, asks
 * the presenter for user info, and fills the nickname and balance when onloadedInfo is called. The
 * recharge, bill and settings rows each log an analytics event and push the matching fragment onto
 * the root container's back stack. Nickname changes also arrive through the Bus topics NICKNAME
 * and NAME, which are registered in onResume and dropped in onDestroy. A static dialog can be
 * raised with creatHXC; createHXCDialog builds it and cancelHxc dismisses it. When the view is
 * destroyed, the type of the target fragment decides whether a login float is notified or the
 * whole activity is closed.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.zalvenex.foreign.sdk.R;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.contract.UserCenterContract;
import com.zalvenex.foreign.sdk.mvp.presenter.UserCenterPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.LanguageUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

import java.text.DecimalFormat;

public class UsercenterFragment extends MVPBaseFragment<UserCenterPresenterImpl> implements UserCenterContract.View {

    private static final String TAG = "UsercenterFragment";
    private static final int TIME_ONE = 7000;
    private static final int USER_TYPE_R = 0;
    /**
     * Static, so one dialog instance is shared by the fragments; cancelHxc (also run in onDestroy)
     * clears it so the next creatHXC builds a fresh one bound to the current activity.
     */
    private static Dialog HXCdialog;
    private ImageView avator;
    private TextView pickname;
    private RelativeLayout recharge;
    private TextView balance;
    private RelativeLayout myBill;
    private RelativeLayout Set;
    private Context mContext;
    /**
     * Main-looper handler. Message code 1 attaches a 1500 ms fade-out to promptLayout and hides it
     * with GONE, and setFillAfter keeps the final alpha. Other codes are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                AlphaAnimation alp = new AlphaAnimation(1, 0);
                alp.setDuration(1500);
                alp.setFillAfter(true);
                promptLayout.setAnimation(alp);
                promptLayout.setVisibility(View.GONE);
            }
        }
    };
    //消息总线回调
    private Bus.ISubscriber mMsgSuccess = new Bus.ISubscriber() {

        @Override
        public void onSubscribe(final Object msg) {
            // The payload is cast to String, so any other type posted on NICKNAME or NAME throws
            // ClassCastException here. The text replaces whatever onloadedInfo last put in the
            // nickname view.
            String message = (String) msg;
            pickname.setText(message);
        }
    };
    private Animation animation;
    private TextView prompt;
    private RelativeLayout promptLayout;
    private RelativeLayout HXC_remind;
    private Button HXC_close;
    private RelativeLayout HXC_text;
    private static Dialog mHXCDialogEnglish;

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void onAttach(final Activity mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    @Override
    public void onCreateInit() {
        //设置布局
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_user_center"));
        //神策 ==== 个人中心页
        SenceAnalyticsUtil.analytics("user_center", "个人中心页", "", "", "", "");
    }

    @Override
    public void onLoadedLayout(View view) {

        avator = (ImageView) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_user_avator"));
        pickname = (TextView) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_user_name"));
        recharge = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_recharge_button"));
        balance = (TextView) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_balance"));
        myBill = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_my_bill"));
        Set = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_set"));
        prompt = (TextView) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_prompt_text_main"));
        promptLayout = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_prompt"));

        HXC_remind = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc"));
        HXC_close = (Button) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc_close_en"));
        HXC_text = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_hxc_en_rl"));

        // Html.fromHtml turns the markup in the prompt string resource into styled text.
        prompt.setText(Html.fromHtml(getActivity().getResources().getString(R.string.robust_foreign_user_center_prompt_text)));
        recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                //神策 ==== 个人中心页 - 充值按钮
                SenceAnalyticsUtil.analytics("user_center", "个人中心页", AnalyticsArrays.USER_CENTER_RECHARGE[0], AnalyticsArrays.USER_CENTER_RECHARGE[1], "", "");
                jumpToRecharge();
            }
        });

        myBill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                //神策 ==== 个人中心页 - 我的账单按钮
                SenceAnalyticsUtil.analytics("user_center", "个人中心页", AnalyticsArrays.USER_CENTER_MYBILL[0], AnalyticsArrays.USER_CENTER_MYBILL[1], "", "");
                jumpToMyBillList();
            }
        });

        Set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                //神策 ==== 个人中心页 - 设置按钮
                SenceAnalyticsUtil.analytics("user_center", "个人中心页", AnalyticsArrays.USER_CENTER_SET[0], AnalyticsArrays.USER_CENTER_SET[1], "", "");
                jumpToSettings();
            }
        });

        view.findViewById(IdentifierUtil.getId("robust_foreign_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                finishActivity();
            }
        });


    }

    @Override
    public void initialize() {
        Bitmap avatorBitmap = ImageUtils.drawable2Bitmap(avator.getDrawable());
        Bitmap avatorRoundBitmap = ImageUtils.toRound(avatorBitmap);
        avator.setImageBitmap(avatorRoundBitmap);
        getPresenter().userinfo();
    }

    @Override
    public void loadDataSuccess(final Object data, final String tag, final int cmd) {

    }


    @Override
    public void onloadedInfo(final UserEntity userInfo) {
        UserEntity.DataBean dataBean = userInfo.getData();

        // The nickname view is written only when the server sent a non-empty nickname. Otherwise
        // the view keeps its layout text or a value that came from the Bus.
        if (!TextUtils.isEmpty(dataBean.getNick_name())) {
            // A stored GlobalUserType of "0" (USER_TYPE_R) shows the localized anonymous label
            // instead of the nickname. Any other stored value shows the nickname itself.
            if (GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals(String.valueOf(USER_TYPE_R))) {
                dataBean.getUser_name();
                Log.e(TAG, "用户名=" + dataBean.getUser_name());
                Log.e(TAG, "用户昵称=" + dataBean.getNick_name());
                this.pickname.setText(getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_user_center_anonymous_user")));
            } else {
                this.pickname.setText(dataBean.getNick_name());
            }
        }

        // The balance is taken as hundredths and shown with up to two decimals. For example, 1234
        // becomes "12.34", 1200 becomes "12" and 5 becomes "0.05". A value of exactly 0
        // short-circuits to "0".
        if (dataBean.getBalance() == 0.0) {
            this.balance.setText("0");
        } else {
            // Appending "" and parsing the string back yields the balance as a double before it is
            // scaled by 0.01. The pattern "#0.##" keeps at least one integer digit, so 50 prints
            // "0.5".
            this.balance.setText(new DecimalFormat("#0.##").format(Double.parseDouble(dataBean.getBalance() + "") * 0.01));
        }

    }

    @Override
    public void jumpToRecharge() {
        Fragment rechargeFragment = FragmentHelper.findOrCreateFragment(getActivity(), RechargeFragment.class);
        // Setting this fragment as the target, with request code -1, lets the recharge page reach
        // back to the user center through getTargetFragment.
        rechargeFragment.setTargetFragment(this, -1);
        // In blankj FragmentUtils the two flags are isHide and isAddStack. The user center
        // therefore stays visible underneath and the new page joins the back stack, so Back
        // returns here. The bill and settings pages use the same pair.
        FragmentUtils.addFragment(getFragmentManager(), rechargeFragment, getRootContainerId(), false, true);

    }

    @Override
    public void jumpToMyBillList() {
        Fragment targetFragment = FragmentHelper.findOrCreateFragment(getActivity(), MybillFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), targetFragment, getRootContainerId(), false, true);

    }

    @Override
    public void jumpToSettings() {
        Fragment fragment = getTargetFragment();
        // When this page's target is a SetFragment, the ROUBST_ELSE flag is also set to true after
        // settings are pushed. In the other branch settings open and the stored flag is left as it
        // was.
        if (fragment != null && fragment instanceof SetFragment) {
            Fragment targetFragment = FragmentHelper.findOrCreateFragment(getActivity(), SetFragment.class);
            FragmentUtils.addFragment(getFragmentManager(), targetFragment, getRootContainerId(), false, true);
            GlobalData.getInstance().getKvPreference().setBoolean("ROUBST_ELSE", true);

        } else {
            Fragment targetFragment = FragmentHelper.findOrCreateFragment(getActivity(), SetFragment.class);
            FragmentUtils.addFragment(getFragmentManager(), targetFragment, getRootContainerId(), false, true);
        }

    }

    @Override
    public void loadDataError(final Throwable e, final String tag, final int cmd) {
        // ErroConvert turns the throwable and the request's command code into the message shown.
        Toast.makeText(getContext(), ErroConvert.readErro(e, cmd), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(final String message, String info) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(final String tag) {

        // Uses the Activity stored in onAttach rather than getContext.
        loading(mContext);

    }

    @Override
    public void cancelProgress(final String tag) {

        cancelLoading();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume and is dropped only in onDestroy, so Bus must
        // tolerate repeated registration of the same subscriber.
        Bus.getInstance().register("NICKNAME", mMsgSuccess);
        Bus.getInstance().register("NAME", mMsgSuccess);
    }


    @Override
    public void onDestroyView() {
        // This runs before super.onDestroyView. A LoginFloatFragment target is told through
        // backFromUserCenter that the user center is going away.
        Fragment fragment = getTargetFragment();
        if (fragment != null && fragment instanceof LoginFloatFragment) {
            LoginFloatFragment loginFloatFragment = (LoginFloatFragment) fragment;
            loginFloatFragment.backFromUserCenter();
        }

        Fragment fragment1 = getTargetFragment();
        // When the target is a SetFragment instead, finishAll and finishActivity are called, so
        // destroying this view also ends the host activity.
        if (fragment1 != null && fragment1 instanceof SetFragment) {
            finishAll();
            finishActivity();
        }


        super.onDestroyView();

    }


    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT yields true. Landscape and undefined orientation both return
        // false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    public void creatHXC(Context mContext) {
        // Both language branches take the same steps. cancelHxc clears any earlier dialog first,
        // so HXCdialog is null at the check and a new dialog is built on the current activity.
        // createHXCDialog already shows it, so the isShowing test skips a second show.
        String language = LanguageUtil.getLanguageEnv();
        if (language != null && language.trim().equals("zh-CN")) {
            cancelHxc();
            if (HXCdialog == null) {
                HXCdialog = createHXCDialog(getActivity());
            }
            if (!HXCdialog.isShowing()) {
                HXCdialog.show();
            }
        } else {
            cancelHxc();
            if (HXCdialog == null) {
                HXCdialog = createHXCDialog(getActivity());
            }
            if (!HXCdialog.isShowing()) {
                HXCdialog.show();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the two topic registrations made in onResume. It also dismisses the static dialog
        // so that the dialog does not outlive this fragment.
        Bus.getInstance().unregister("NICKNAME", mMsgSuccess);
        Bus.getInstance().unregister("NAME", mMsgSuccess);
        cancelHxc();
    }

    public void cancelHxc() {
        // Dismissing and clearing sit in one try block. If dismiss throws, for example because its
        // window is gone, the exception is printed and swallowed, and the field keeps that dialog.
        try {
            if (HXCdialog != null) {
                HXCdialog.dismiss();
            }
            HXCdialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Dialog createHXCDialog(final Context context) {

        // The inflated layout holds both a Chinese panel and an English panel. The language
        // environment decides which panel becomes the dialog's content.
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        View view = LayoutInflater.from(context).inflate(IdentifierUtil.getLayoutId("robust_foreign_user_center_hxc"), null);
        String language = LanguageUtil.getLanguageEnv();
        if (language != null && language.trim().equals("zh-CN")) {
            RelativeLayout hxcLayout = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc"));
            Button closeButton = (Button) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc_close"));

            // 设置提示框不可取消
            dialog.setCancelable(false);
            // Back cannot cancel the dialog, but a touch outside it does. A touch outside
            // dismisses it without going through cancelHxc, so HXCdialog stays non-null until
            // onDestroy.
            dialog.setCanceledOnTouchOutside(true);
            // 绑定布局
            dialog.setContentView(hxcLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button goes through cancelHxc, which dismisses whatever dialog
                    // HXCdialog holds and clears the static field.
                    cancelHxc();
                }
            });
            // The dialog is shown here, before it is returned, so callers get a dialog that is
            // already visible.
            dialog.show();
        } else {
            RelativeLayout hxcLayout = (RelativeLayout) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc_english"));
            // The English panel is detached from the inflated tree because a view that still has a
            // parent cannot become a dialog's content. It is then made VISIBLE after being bound.
            Button closeButton = (Button) view.findViewById(IdentifierUtil.getId("robust_foreign_user_center_hxc_close_english"));
            ((ViewGroup) hxcLayout.getParent()).removeView(hxcLayout);
            // 设置提示框不可取消
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            // 绑定布局
            dialog.setContentView(hxcLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            hxcLayout.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelHxc();
                }
            });
            dialog.show();
        }


        return dialog;
    }


    public void backFromNewsList() {
        // Repeats the user info request so that the nickname and balance are refreshed through
        // onloadedInfo.
        Log.e(TAG, "backFromNewsList");
        getPresenter().userinfo();
    }

    /**
     * 取消英文版对话框
     */
    public void cancelHxcEnglish() {
        // Uses the same dismiss-then-clear pattern as cancelHxc, applied to the static
        // mHXCDialogEnglish field.
        try {
            if (mHXCDialogEnglish != null) {
                mHXCDialogEnglish.dismiss();
            }
            mHXCDialogEnglish = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
