/*
 * Runs the forgotten-password page as the view half of an MVP pair. onCreateInit loads the layout
 * and logs the page view, onLoadedLayout binds the views and wires the send button, and initialize
 * asks the presenter for the customer service address. The presenter answers through onSend and
 * setcustomservice, which fill in the two text views, and through the progress, toast and error
 * callbacks. The send button checks the address on the device before any request, so the presenter
 * only ever receives an address that passed RegexUtils.isEmail.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.RegexUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.mvp.contract.ForgetPasswordContract;
import com.zalvenex.foreign.sdk.mvp.presenter.ForgetPasswordPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;

/**
 * Forgotten password page: sends a reset mail to the entered address and shows the customer
 * service mail.
 */
public class ForgetPasswordFragment extends MVPBaseFragment<ForgetPasswordPresenterImpl>
        implements ForgetPasswordContract.View {

    /**
     * All four fields are null until onLoadedLayout runs, and onSend and setcustomservice write
     * into sentTips and serviceMail.
     */
    private EditText mailbox;
    private Button send;
    private TextView sentTips;
    private TextView serviceMail;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_forget_password"));
        SenceAnalyticsUtil.analytics("user_forget_password", "忘记密码页", "", "", "", "");
    }

    @Override
    public void onLoadedLayout(View view) {
        mailbox = view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        send = view.findViewById(IdentifierUtil.getId("robust_foreign_forget_send"));
        sentTips = view.findViewById(IdentifierUtil.getId("robust_foreign_forget_sent"));
        serviceMail = view.findViewById(IdentifierUtil.getId("robust_foreign_forget_service_mail"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces around a pasted address do not fail the mail check; the
                // trimmed value is also the one sent.
                String email = mailbox.getText().toString().trim();
                // An invalid address only toasts and returns, with no analytics event and no
                // request to the presenter.
                if (!RegexUtils.isEmail(email)) {
                    Toast.makeText(getActivity(), getResources().getString(IdentifierUtil.getStringId("robust_foreign_tips_email_format_erro")), Toast.LENGTH_SHORT).show();
                    return;
                }
                SenceAnalyticsUtil.analytics("user_forget_password", "忘记密码页", AnalyticsArrays.USER_FORGETPASSWORD[0],
                        AnalyticsArrays.USER_FORGETPASSWORD[1], "", "");
                // The outcome comes back through onSend, or through loadDataError and toast.
                getPresenter().send(email);
            }
        });
        setBackListener(view);
    }

    @Override
    public void initialize() {
        // Requested once the page is set up; the address arrives later in setcustomservice.
        getPresenter().customservice();
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void onSend() {
        sentTips.setText(getResources().getString(IdentifierUtil.getStringId("robust_foreign_forget_sent_text")));
        sentTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void setcustomservice(String customerLink) {
        // The string resource is a format with one argument, and customerLink fills it.
        serviceMail.setText(getResources().getString(IdentifierUtil.getStringId("robust_foreign_forget_service_text"), customerLink));
    }

    @Override
    public void loadDataSuccess(Object data, String tag, int cmd) {

    }

    @Override
    public void loadDataError(Throwable e, String tag, int cmd) {
        // ErroConvert builds the shown text from both the throwable and the command code.
        Toast.makeText(getContext(), ErroConvert.readErro(e, cmd), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String tag) {
        loading(getActivity());
    }

    @Override
    public void cancelProgress(String tag) {
        cancelLoading();
    }

    @Override
    public void toast(String message, String info) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
