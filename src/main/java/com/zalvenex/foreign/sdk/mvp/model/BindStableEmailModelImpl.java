/*
 * Model for binding an email account. Its bind request packs the account, password, auth token,
 * profile and source values through ParamsGenerator and sends them on the default service. The
 * reply goes to the caller's bridge through DefaultCallBack.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableEmailContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

/**
 * 绑定邮箱账号协议model的实现
 */

public class BindStableEmailModelImpl extends BaseModel<ApiService> implements BindStableEmailContract.Model{
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void nouserBind(String user_name, String password, String auth_token, String nickName,
                           String imgUrl, String service_id, String source,
                           PModelBridge<NouserBindInfo> bridge) {
        // The seven strings go to generatorNouserBind in the order received; nothing is checked
        // here, so null or empty values pass through unchanged.
        Call<NouserBindInfo> nouserBind = getService().nouserBind(
                ParamsGenerator.getInstance().generatorNouserBind(user_name, password, auth_token,
                        nickName, imgUrl, service_id, source));
        // The wrapper has onStart called on it before DefaultCallBack wraps it, and the call is
        // enqueued so the method returns at once.
        nouserBind.enqueue(new DefaultCallBack<>(new WrapPModelBrige<NouserBindInfo>(bridge).onStart()));
        // The enqueued Call is then given to addMonitor.
        addMonitor(nouserBind);
    }
}
