/*
 * Model for the compatible third-party login path. Its one request sends the third-party id,
 * profile, source, platform, device and service id values through ParamsGenerator to the default
 * service, and the reply goes to the caller's bridge through DefaultCallBack.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.CompatibleContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

/**
 * 兼容协议model的实现
 */

public class CompatibleModelImpl extends BaseModel<ApiService> implements CompatibleContract.Model{
    @Override
    public void initialize() {
        // A new supervisor is set each time initialize runs.
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void userThirdPartyLogin(String thirdPartyId,
                                    String nickName,
                                    String imgUrl,
                                    String source,
                                    String platform_type,
                                    String device_detailtype,
                                    String service_id,
                                    PModelBridge<UserThirdLoginInfo> bridge) {
        // The seven strings are passed to generatorUserThirdPartyLogin in the order received; null
        // or empty values are not checked here.
        Call<UserThirdLoginInfo> userThirdPartyLogin = getService().userThirdPartyLogin(ParamsGenerator.getInstance()
                .generatorUserThirdPartyLogin(thirdPartyId, nickName,
                        imgUrl, source, platform_type, device_detailtype, service_id));
        // Unlike the matching request in the main login model, the wrapper is handed to
        // DefaultCallBack without calling onStart.
        userThirdPartyLogin.enqueue(new DefaultCallBack<>(new WrapPModelBrige<UserThirdLoginInfo>(bridge)));
        // The Call is given to addMonitor after it has been enqueued.
        addMonitor(userThirdPartyLogin);
    }
}
