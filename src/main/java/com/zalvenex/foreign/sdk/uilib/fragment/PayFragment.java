/*
 * Drives a single-product checkout screen. Once the layout is bound, the presenter loads the
 * product, whose price, name and id fill the view and enable the pay button. Pressing pay swaps
 * the button label for a looping animation and calls the presenter, and the bursyPay callbacks or
 * a back press restore the button. A store purchase result returns through onActivityResult under
 * request code 1024; it is reported to the server with the amount in hundredths, and it is
 * consumed on a background thread when its response code is 0. After a confirmed payment, users of
 * type "0" may see an in-layout prompt to bind their account instead of having the flow closed.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.contract.PayContract;
import com.zalvenex.foreign.sdk.mvp.presenter.PayPresenterImpl;
import com.zalvenex.foreign.sdk.pay.google.GooglePayHelper;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseData;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.uilib.fragment.base.FragmentBackHandler;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

import java.text.DecimalFormat;

public class PayFragment extends MVPBaseFragment<PayPresenterImpl> implements PayContract.View,FragmentBackHandler {

    private final static String TAG = PayFragment.class.getSimpleName();
    private TextView price;
    /**
     * Both are set together from the loaded product in onLoadSkuinfo; amount keeps the money value
     * as text so onActivityResult can rescale it for the server.
     */
    private String productId, amount;
    private TextView shopping;
    private LinearLayout rechargebutton;
    private TextView buttontext;
    private Button mClosed;
    private Context mContext;
    /**
     * The loaded product; onDetermineCanUseBalance reveals the balance bar only once this is
     * non-null.
     */
    private SkuListInfo.DataBean mInfo;
    private static final int USER_TYPE_R = 0;
    private LinearLayout balanceBar;
    private static Dialog performdialog;
    private RelativeLayout notifyBind;
    private TextView ignore, ok;
    private TextView balancePayment, balanceNum;
    /**
     * Its background must be an AnimationDrawable, because every show and hide casts it in order
     * to start or stop the animation.
     */
    private ImageView payloading;
    /**
     * One helper per fragment instance, used only by the consume thread started in
     * onActivityResult.
     */
    private GooglePayHelper helper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_pay"));
        helper = new GooglePayHelper(getActivity());
        SenceAnalyticsUtil.analytics("user_pay", "用户支付页", "", "", "", "");
    }

    @Override
    public boolean initBackPresstag() {
        return false;
    }


    @Override
    public void onLoadedLayout(View loadedView) {
        price = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_pay_price_num"));
        shopping = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_pay_shopping_content"));
        rechargebutton = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_pay_button"));
        balancePayment = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_pay_balance_payment"));
        balanceNum = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_pay_buttom_text_num"));
        buttontext = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_pay_button_text"));
        payloading = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_pay_loading"));
        mClosed = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        notifyBind = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_tips"));
        ignore = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_tips_ignore"));
        ok = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_tips_yes"));
        balanceBar = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_pay_balance_payment_text"));
        // INVISIBLE keeps the bar's space in the layout while hiding it, until
        // onDetermineCanUseBalance reports that the balance can be used.
        balanceBar.setVisibility(View.INVISIBLE);

        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining the bind prompt closes the whole flow rather than returning to the pay
                // screen.
                notifyBind.setVisibility(View.GONE);
                finishAll();
                finishActivity();
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BIND_PERFORM_IGNORE[0], AnalyticsArrays.BIND_PERFORM_IGNORE[1], "", "");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the "ROUBST_ELSE" flag, then opens the bind screen with this fragment set
                // as its target.
                GlobalData.getInstance().getKvPreference().setBoolean("ROUBST_ELSE", false);
                Fragment toFragment = FragmentHelper.findOrCreateFragment(getActivity(), BindFragment.class);
                toFragment.setTargetFragment(PayFragment.this, -1);
                // With these flags the bind screen is added to the container and to the back stack
                // without hiding this fragment; cancelPerform then hides the prompt.
                FragmentUtils.addFragment(getFragmentManager(), toFragment, getRootContainerId(), false, true);
                cancelPerform();
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BIND_PERFORM_OK[0], AnalyticsArrays.BIND_PERFORM_OK[1], "", "");
            }
        });
        rechargebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label and spinner swap places. The button is disabled after the presenter call,
                // so further taps do nothing until bursyPayFail, bursyPaySuccessed or a back press
                // re-enables it.
                buttontext.setVisibility(View.GONE);
                payloading.setVisibility(View.VISIBLE);
                ((AnimationDrawable) payloading.getBackground()).start();
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.RECHARGE_AND_PAY[0], AnalyticsArrays.RECHARGE_AND_PAY[1], "", "");
                getPresenter().pay();
                rechargebutton.setEnabled(false);

            }
        });
        mClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();
                finishActivity();
            }
        });

        // Both actions start disabled: pay is enabled in onLoadSkuinfo, and the balance action in
        // onDetermineCanUseBalance.
        rechargebutton.setEnabled(false);
        balancePayment.setEnabled(false);
        setCloseListener(loadedView);
    }

    @Override
    public void initialize() {
        // The presenter's init is called before the pay info is requested.
        getPresenter().init();
        getPresenter().loadPayInfo();

    }

    @Override
    public void toast(String msg, String path) {
        try {
            // Any exception from showing the toast, such as one caused by having no context, is
            // only printed.
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress(String path) {
        loading(mContext);
    }

    @Override
    public void cancelProgress(String path) {
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object response, String params, int requestCode) {
        try {
            Toast.makeText(getContext(), getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_pay_success_information")), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDataError(Throwable error, String params, int requestCode) {
        try {
            // The request path decides the reaction. A failed purchase notification shows a wait
            // message and closes the flow, a failed order repair shows its own message, and any
            // other path shows the error's own message.
            if ("/notify/googlepay/".equals(params)) {
                Log.e(TAG, error.toString());
                // The view is checked before the string is resolved. When the view is gone the
                // message is only logged, but the flow is still closed below.
                if (getView() != null) {
                    Toast.makeText(getContext(), getView().getContext().getResources()
                            .getString(IdentifierUtil.getStringId("robust_foreign_pay_wait_information")),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, "getView() is null , getView()=" + getView()
                            + "  >>>> getActivity()=" + getActivity());
                }
                finishAll();
                finishActivity();
            } else {
                if ("/repair/order/".equals(params)) {
                    Log.e(TAG, error.toString());
                    Toast.makeText(getContext(), getView().getContext().getResources().
                            getString(IdentifierUtil.getStringId("robust_foreign_pay_repaire_order_fail")), Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, error.toString());
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bursyPayFail() {
        try {
            // Message 1 on the main-looper handler restores the button after 2000 ms, so the UI
            // changes run on the main thread whichever thread calls this.
            mHandler.sendEmptyMessageDelayed(1, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadSkuinfo(SkuListInfo.DataBean info) {
        // A balance lookup is requested alongside filling in the product fields.
        getPresenter().obainBalance();
        mInfo = info;
        // The price shows at most two decimals and no trailing zeros; for example, 10.0 becomes
        // "10" and 9.5 stays "9.5".
        price.setText(new DecimalFormat("#0.##").format(Double.parseDouble("" + info.getMoney())));
        amount = String.valueOf(info.getMoney());
        shopping.setText(info.getPayName());
        productId = info.getProductId();
        // Pay can only be pressed from here on, once productId and amount hold the product's
        // values.
        rechargebutton.setEnabled(true);

    }

    /**
     * Bound to the main looper, so its view changes run on the UI thread. Only what == 1 is
     * handled: it restores the label, stops the animation and re-enables the button.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                buttontext.setVisibility(View.VISIBLE);
                payloading.setVisibility(View.GONE);
                ((AnimationDrawable) payloading.getBackground()).stop();
                rechargebutton.setEnabled(true);
            }
        }
    };

    @Override
    public void bursyPaySuccessed() {
        // Unlike the failure path, this resets the button at once and hides the spinner as
        // INVISIBLE rather than GONE.
        payloading.setVisibility(View.INVISIBLE);
        ((AnimationDrawable) payloading.getBackground()).stop();
        buttontext.setVisibility(View.VISIBLE);
        rechargebutton.setEnabled(true);
    }

    @Override
    public void onObainBalance(double balance) {
        // The balance is scaled by 0.01 for display; for example, 1250 shows as "12.5" and 3000 as
        // "30".
        balanceNum.setText(new DecimalFormat("#0.##").format(Double.parseDouble("" + balance) * 0.01));
    }

    @Override
    public void onDetermineCanUseBalance(boolean isCanUse) {
        if (isCanUse) {
            // The bar appears only when a product is loaded. The listener is attached either way,
            // but the button stays disabled from onLoadedLayout until then, and each true call
            // replaces the listener.
            if (mInfo != null) {
                balanceBar.setVisibility(View.VISIBLE);
                balancePayment.setEnabled(true);
            }
            balancePayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BALANCE_PAY[0], AnalyticsArrays.BALANCE_PAY[1], "", "");
                    getPresenter().blancePay();

                }
            });
        }
    }

    @Override
    public void findSkuFail() {
        toast("获取商品列表失败", "/account/config/");
    }

    @Override
    public void onPaySuccess(String cpOrderid) {
        try {
            // Success is reported to the presenter first; an exception there is printed and does
            // not stop the follow-up below.
            getPresenter().onGooglePaySuccess(cpOrderid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only user type "0" gets the balance refresh and the bind check. There,
            // needPerformPay true closes the flow, and false shows the prompt while the screen
            // stays open. Other types close at once.
            if (GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals("0")) {
                getPresenter().obainBalance();
                if (PayCountRecord.getInstance().needPerformPay()) {
                    finishAll();
                    finishActivity();
                } else {
                    perform(getActivity());
                }
            } else {
                finishAll();
                finishActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPayFail(String cpOrderid) {
        try {
            getPresenter().onGooglePayFail(cpOrderid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPayCount() {
        PayCountRecord.getInstance().addCountPay();
    }

    /**
     * Request code matched in onActivityResult. A result with another code, or with a code other
     * than RESULT_OK, gets only the super call.
     */
    public static final int PAY_REQUEST_CODE = 1024;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {// 谷歌支付回调
            try {
                // Parses the purchase from the result intent. A missing purchase skips
                // notification and consumption, but progress is still shown below.
                PurchaseResultInfo info = new PurchaseResultInfo(data);
                final PurchaseData purchaseData = info.getPurchaseData();
                if (null != purchaseData) {
                    //  消耗token （）需要开启线程进行消耗操作
                    String token = purchaseData.getPurchaseToken();
                    //  获取订单号
                    String orderId = purchaseData.getOrderId();
                    // The order id is read from the developer payload and marked as waiting before
                    // the server is notified.
                    String cpOrderId = purchaseData.getDeveloperPayload();
                    //加上userToken
                    String userToken = UsersData.getInstance().getUsers().getAccessToken();
                    // 获取包名
                    String packageName = getActivity().getPackageName();
                    // The amount is scaled to hundredths; "4.99" gives 499.00000000000006, which
                    // formats as "499". If amount is still null, parsing throws, and the outer
                    // catch skips notification, consumption and progress.
                    String rmb = new DecimalFormat("#0.##").format(Double.parseDouble(this.amount) * 100);
                    try {
                        getPresenter().onGooglePayWait(cpOrderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The server notification carries the scaled amount, product id, user access
                    // token, order id, purchase token and package name.
                    getPresenter().notifyGooglePay(rmb, productId, userToken, orderId, token, packageName);
                    // 相应码为 0 表示支付成功
                    if (info.getResponseCode() == 0) {
                        // 调用消耗当前商品  需将 consumePurchase() 方法存到线程中
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                helper.consumePurchase(purchaseData == null ? "" : purchaseData.getPurchaseToken());
                            }
                        }).start();
                    }
                }
                // Shown whenever parsing succeeded, whether or not purchase data was present.
                showProgress("GooglePay");
                Logger.e("消耗：" + (purchaseData == null ? "获取token失败" : purchaseData.getPurchaseToken()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void perform(Context context) {
        SenceAnalyticsUtil.analytics("bind_perform", "提示绑定帐号页面", "", "", "", "");
        // The prompt is a view inside this layout, shown by making it visible.
        notifyBind.setVisibility(View.VISIBLE);
    }

    public void cancelPerform() {
        notifyBind.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Resets the pay button the same way bursyPaySuccessed does, then returns true.
        payloading.setVisibility(View.INVISIBLE);
        ((AnimationDrawable) payloading.getBackground()).stop();
        buttontext.setVisibility(View.VISIBLE);
        rechargebutton.setEnabled(true);
        return true;
    }

}
