/*
 * Turns a third-party login result into a server-side third login request, and acts as the View of
 * the presenter that sends it.
 */
package com.zalvenex.foreign.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.mvp.contract.CompatibleContract;
import com.zalvenex.foreign.sdk.mvp.presenter.CompatiblePresenterImpl;

public class CompatibleJLNet implements CompatibleContract.View {
    public void compatibleLogin(CompatibleJLEntity compatibleJLEntity) {

        // Null or empty fields are sent as empty strings, never as null.
        String user_id = TextUtils.isEmpty(compatibleJLEntity.getUser_id()) ? "" : compatibleJLEntity.getUser_id();
        String nick_name = TextUtils.isEmpty(compatibleJLEntity.getNick_name()) ? "" : compatibleJLEntity.getNick_name();
        String avatar_url = TextUtils.isEmpty(compatibleJLEntity.getAvatar_url()) ? "" : compatibleJLEntity.getAvatar_url();
        String platform = "";
        // Account types map case-insensitively to platform codes: Google to 2, Twitter to 3,
        // Facebook to 5. So "facebook" yields "5", and any other type leaves an empty string.
        if ("Google".equalsIgnoreCase(compatibleJLEntity.getAccount_type())) {
            platform = "2";
        }

        if ("Facebook".equalsIgnoreCase(compatibleJLEntity.getAccount_type())) {
            platform = "5";
        }

        if ("Twitter".equalsIgnoreCase(compatibleJLEntity.getAccount_type())) {
            platform = "3";
        }

        // A new presenter is built on every call, and the view is set before thirdLogin so that
        // its callbacks reach this object.
        CompatiblePresenterImpl compatiblePresenter = new CompatiblePresenterImpl();
        compatiblePresenter.setView(this);

        compatiblePresenter.thirdLogin(user_id, nick_name, avatar_url, platform);

    }

    @Override
    public void onFail() {
        // Reports the failure to LoginProcessCenter with an empty message; the other View
        // callbacks here have empty bodies.
        LoginProcessCenter.getInstance().loginFail("");
    }

    @Override
    public void loadDataSuccess(Object data, String msg, int id) {

    }

    @Override
    public void loadDataError(Throwable e, String msg, int id) {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void cancelProgress(String msg) {

    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void finish() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void toast(String msg, String id) {

    }
}
