/*
 * Model for the login float dialog with no requests of its own; it sets up a
 * CompositeDestorySupervisor when the model is initialized.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.contract.LoginFloatContract;
import com.zalvenex.foreign.sdk.network.ApiService;

/**
 * 登陆悬浮框dialogfragment的协议model的实现
 */

public class LoginFloatModelImpl extends BaseModel<ApiService> implements LoginFloatContract.Model {
    @Override
    public void initialize() {
        // A new supervisor is created and set on every initialize.
        setSupervisor(new CompositeDestorySupervisor());
    }
}
