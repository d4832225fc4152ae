/*
 * Model for the forgot-password screen. It sends a password email request for a given address and
 * a customer service request, both on the default service. Each reply goes to the caller's bridge
 * through DefaultCallBack.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.ForgetPasswordContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

/**
 * 忘记密码页面的model
 */
public class ForgetPasswordModelImpl extends BaseModel<ApiService> implements ForgetPasswordContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void send(String email, PModelBridge<ForgetPsw2Info> bridge) {
        // The email goes to generatorEmailPassword unchanged; an empty or malformed address is not
        // caught here.
        Call<ForgetPsw2Info> emailPassword = getService().emailPassword(ParamsGenerator.getInstance().generatorEmailPassword(email));
        // onStart is called on the wrapper before DefaultCallBack wraps it, and the Call is then
        // enqueued to run asynchronously.
        emailPassword.enqueue(new DefaultCallBack<>(new WrapPModelBrige<ForgetPsw2Info>(bridge).onStart()));
        addMonitor(emailPassword);
    }

    @Override
    public void customservice(PModelBridge<ContactServerInfo> bridge) {
        // Takes no input: generatorCustomService builds the whole parameter set.
        Call<ContactServerInfo> customService = getService().customService(ParamsGenerator.getInstance().generatorCustomService());
        customService.enqueue(new DefaultCallBack<>(new WrapPModelBrige<ContactServerInfo>(bridge).onStart()));
        // addMonitor gets the Call after it has been enqueued.
        addMonitor(customService);
    }
}
