/*
 * Registers a new account with a user name and password through one asynchronous request. The
 * reply is delivered as a RegisterInfo to the caller's bridge.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import java.util.Map;

import retrofit2.Call;

public class RegistModelImpl extends BaseModel<ApiService> implements RegistContract.Model {

    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }


    @Override
    public void register(String userName, String pwd, final PModelBridge<RegisterInfo> pModelBridge) {

        // Besides the name and password, generatorRegister receives three fixed codes ("1", "1",
        // "102") and two empty strings, so no caller can vary those fields.
        Map<String, String> registerMap = ParamsGenerator.getInstance().generatorRegister(
                userName,
                pwd,
                "1",
                "1",
                "102",
                "", "");
        // getService() is called without a base URL, so registration uses the default service
        // endpoint and not the payment base URL used by the recharge model.
        Call<RegisterInfo> registerCall = getService().register(registerMap);
        registerCall.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(pModelBridge).onStart()));
        addMonitor(registerCall);

    }

}
