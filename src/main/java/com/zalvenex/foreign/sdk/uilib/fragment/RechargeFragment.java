/*
 * Shows a three-column grid of recharge amounts fetched with the user's access token. Tapping an
 * entry records its amount and product id, logs an analytics event with that amount, and asks the
 * presenter to recharge that entry. Store results come back through onActivityResult under request
 * code 1023. A RESULT_OK result is reported to the server with the amount in hundredths, and it is
 * consumed on a background thread when its response code is 0. After onRechargeSuccessed, users of
 * type "0" may see an in-layout bind prompt whose confirm button replaces this screen with the
 * bind screen.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.adapter.RechargeAdapter;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.contract.RechargeContract;
import com.zalvenex.foreign.sdk.mvp.presenter.RechargePresenterImpl;
import com.zalvenex.foreign.sdk.pay.google.GooglePayHelper;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseData;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class RechargeFragment extends MVPBaseFragment<RechargePresenterImpl> implements RechargeContract.View {

    private final static String TAG = RechargeFragment.class.getSimpleName();
    private GridView Money;
    private Button close;
    private static final int USER_TYPE_R = 0;
    private Context mContext;
    private Button back;
    private ArrayList<String> mArrayList;
    private static Dialog performdialog;
    private RelativeLayout notifyBind;
    private TextView ignore, ok;
    /**
     * Set by the most recent grid tap and read later by onActivityResult, so the result is priced
     * from the last tapped entry.
     */
    private String productId, amount;
    /**
     * A field rather than a local, so the consume thread reads the purchase parsed in
     * onActivityResult.
     */
    private PurchaseData purchaseData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_recharge"));
        SenceAnalyticsUtil.analytics("user_recharge", "用户充值页", "", "", "", "");
        // The helper is assigned here and used only by the consume thread in onActivityResult.
        helper = new GooglePayHelper(getActivity());
    }


    @Override
    public boolean initBackPresstag() {
         return true;
    }

    @Override
    public void onLoadedLayout(View loadedView) {
        back = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        close = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_recharge_close"));
        Money = (GridView) loadedView.findViewById(IdentifierUtil.getId("robust_foreign_recharge_money_view"));
        notifyBind = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_tips"));
        ignore = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_tips_ignore"));
        ok = loadedView.findViewById(IdentifierUtil.getId("robust_foreign_tips_yes"));
        // A transparent selector removes the visible highlight on touched grid items.
        Money.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only hides the prompt; unlike the pay screen, the recharge screen
                // stays open.
                cancelPerform();
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BIND_PERFORM_IGNORE[0], AnalyticsArrays.BIND_PERFORM_IGNORE[1], "", "");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind screen is added with this fragment as its target, then this fragment is
                // removed; cancelPerform runs afterwards and only hides the prompt view.
                Fragment toFragment = FragmentHelper.findOrCreateFragment(getActivity(), BindFragment.class);
                toFragment.setTargetFragment(RechargeFragment.this, -1);
                FragmentUtils.addFragment(getFragmentManager(), toFragment, getRootContainerId(), false, true);
                FragmentUtils.removeFragment(RechargeFragment.this);
                SenceAnalyticsUtil.analytics("", "", AnalyticsArrays.BIND_PERFORM_OK[0], AnalyticsArrays.BIND_PERFORM_OK[1], "", "");
                cancelPerform();
            }
        });
        setBackListener(loadedView);
        setCloseListener(loadedView);
    }

    @Override
    public void initialize() {
        getPresenter().init();
        // A user must already be stored here, because the access token is read from it directly
        // and used to fetch the face values.
        String token = UsersData.getInstance().getUsers().getAccessToken();
        getPresenter().obianFacevalueList(token);

    }

    @Override
    public void onObainFacevalueList(final SkuListInfo info) {
        RechargeAdapter adapter = new RechargeAdapter(getActivity(), info);
        Money.setAdapter(adapter);
        // The grid is always laid out in three columns, whatever the number of entries.
        Money.setNumColumns(3);
        Money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Both values are taken from the tapped position as text; for example, money 4.99
                // gives "4.99". info is final, so the listener reads the list passed to this call.
                amount = "" + info.getData().get(position).getMoney();
                productId = "" + info.getData().get(position).getProductId();
                JSONObject jsonObject = new JSONObject();
                // A failure while building the JSON is only printed; the analytics event is still
                // sent.
                try {
                    jsonObject.put("recharge_money", amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SenceAnalyticsUtil.analytics("user_recharge", "用户充值页", AnalyticsArrays.USER_RECHARGE[0], AnalyticsArrays.USER_RECHARGE[1], "", "", jsonObject);
                getPresenter().recharge(info.getData().get(position));
            }
        });
    }

    @Override
    public void onRechargeSuccessed() {
        if (GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals("0")) {
            // When needPerform is true nothing happens; otherwise the bind prompt is shown. Users
            // of any other type see nothing.
            if (PayCountRecord.getInstance().needPerform()) {

            } else {
                perform(getActivity());
            }
        }
    }


    @Override
    public void toast(String msg, String path) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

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
        Toast.makeText(getContext(), getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_pay_success_information")), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataError(Throwable error, String params, int requestCode) {
        try {
            // The same path-based handling as the pay screen: a failed purchase notification shows
            // a wait message and closes the flow, and other paths only toast.
            if ("/notify/googlepay/".equals(params)) {
                Log.e(TAG, error.toString());
                if (getView().getContext() != null) {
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

    /**
     * Request code matched in onActivityResult for results of this screen.
     */
    public static final int PAY_REQUEST_CODE = 1023;
    private GooglePayHelper helper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PAY_REQUEST_CODE == requestCode) {// 谷歌支付回调
            try {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);

                PurchaseResultInfo info;

                // Only RESULT_OK is processed; the parsed purchase replaces the stored field.
                if (resultCode == Activity.RESULT_OK) {
                    info = new PurchaseResultInfo(data);
                    purchaseData = info.getPurchaseData();
                    if (null != purchaseData) {
                        //  消耗token （）需要开启线程进行消耗操作
                        String token = purchaseData.getPurchaseToken();
                        //  获取订单号
                        String orderId = purchaseData.getOrderId();
                        // 获取包名
                        String packageName = getActivity().getPackageName();
                        // Scaled to hundredths, so "10" gives 1000.0 and formats as "1000". If no
                        // grid tap has set amount, parsing throws, and the catch skips the
                        // notification and the consumption.
                        String rmb = new DecimalFormat("#0.##").format(Double.parseDouble(this.amount) * 100);
                        //  上传服务（通知orderID ，token）
                        getPresenter().notifyGooglepay(rmb, productId, orderId, token, packageName);
                    }
                    // Checked even when no purchase data was parsed; in that case the consume
                    // thread passes an empty token.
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
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a UsercenterFragment target is told through backFromNewsList; with no target, or
        // any other target, this returns early.
        Fragment fragment = getTargetFragment();
        if (fragment == null || !(fragment instanceof UsercenterFragment)) {
            return;
        }
        ((UsercenterFragment) fragment).backFromNewsList();
    }


    public void perform(Context context) {
        SenceAnalyticsUtil.analytics("bind_perform", "提示绑定帐号页面", "", "", "", "");
        // The prompt is hidden and then shown, so it always ends up visible.
        cancelPerform();
        notifyBind.setVisibility(View.VISIBLE);
    }

    public void cancelPerform() {
        try {
            // Any exception here, such as one from a prompt view that is not bound yet, is only
            // printed.
            notifyBind.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
