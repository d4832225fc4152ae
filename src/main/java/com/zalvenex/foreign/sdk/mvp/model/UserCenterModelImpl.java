/*
 * Supplies the user-center screen with the current user's auth token, taken from the in-memory
 * UsersData singleton. It also fetches the user's profile as a UserEntity through one asynchronous
 * request on the default service.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.UserCenterContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import java.util.Map;

import retrofit2.Call;

public class UserCenterModelImpl extends BaseModel<ApiService> implements UserCenterContract.Model {

    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public String getAuthToken() {
        // Precondition: UsersData must already hold a user, because the result of getUsers() is
        // dereferenced directly.
        return UsersData.getInstance().getUsers().getAuthToken();
    }

    @Override
    public void userinfo(String authToken, final PModelBridge<UserEntity> pModelBridge) {
        // The auth token is the sole parameter; the profile arrives on the bridge as a UserEntity.
        Map<String, String> params = ParamsGenerator.getInstance().generatorUserinfo(authToken);
        Call<UserEntity> userinfoCall = getService().userinfo(params);
        userinfoCall.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(pModelBridge).onStart()));
        addMonitor(userinfoCall);
    }

}
