/*
 * Base for models that hold a default service, built by ServiceGenerator from the class
 * TUtil.getTClass gives for index 0, and a DestorySupervisor that collects requests so they can be
 * destroyed together. Call setSupervisor first, because addMonitor and onDestory do nothing while
 * it is null.
 */
package com.zalvenex.foreign.sdk.mvp.base.impl;

import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.util.TUtil;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;

/**
 * 实现Model的接口，处理公共逻辑
 */

public abstract class BaseModel<S> implements IBaseModel {

    private S service; //默认的ApiService

    private DestorySupervisor supervisor;

    public BaseModel() {

        try {

            if (TUtil.getSuperTypes(this).length>0){
                this.service = ServiceGenerator.createDefaultService(TUtil.getTClass(this, 0));
            }
            // Runs inside the superclass constructor, before a subclass's own field initializers,
            // so it must not rely on them. Exceptions here or in service creation are only
            // printed, which can leave service null.
            initialize();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public S getService() {
        return service;
    }

    /**
     * 动态设置baseUrl
     *
     * @param baseUrl
     * @return
     */
    public S getService(String baseUrl) {
        return ServiceGenerator.createService(TUtil.getTClass(this, 0), baseUrl);
    }


    public abstract void initialize();

    @Override
    public void setSupervisor(DestorySupervisor supervisor) {
        this.supervisor=supervisor;
    }

    @Override
    public void addMonitor(Object monitor) {
        if (supervisor==null){
            return;
        }
        supervisor.addMonitor(monitor);
    }

    @Override
    public void onDestory() {
        if (supervisor==null){
            return;
        }
        supervisor.onDestory();
    }

}
