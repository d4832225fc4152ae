/*
 * Model for anonymous binding with no requests of its own; its single method sets up a
 * CompositeDestorySupervisor when the model is initialized.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.contract.AnonymousBindContract;
import com.zalvenex.foreign.sdk.network.ApiService;

/**
 * 匿名绑定协议model的实现
 */
public class AnonymousBindModelImpl extends BaseModel<ApiService> implements AnonymousBindContract.Model{

    @Override
    public void initialize() {
        // A new supervisor is created and set each time initialize runs.
        setSupervisor(new CompositeDestorySupervisor());
    }
}
