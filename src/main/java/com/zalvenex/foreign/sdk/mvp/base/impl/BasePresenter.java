package com.zalvenex.foreign.sdk.mvp.base.impl;

import com.zalvenex.foreign.sdk.mvp.base.IBaseModel;
import com.zalvenex.foreign.sdk.mvp.base.IBasePresenter;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.util.TUtil;

/**
 * 实现Presenter的接口，持有Model和View
 *
 * @param <M> the model, created from the first type argument when the presenter is built
 * @param <V> the view, set by the page that owns the presenter
 */
public abstract class BasePresenter<M extends IBaseModel, V extends IBaseView> implements IBasePresenter {

    private M model;

    private V view;

    public BasePresenter() {
        // Builds M by reflection from the subclass's first type argument. It is null when the
        // concrete class does not extend BasePresenter directly with type arguments, or when M has
        // no no-arg constructor.
        this.model = TUtil.getT(this, 0);
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    /**
     * Cancels every request the model started; the view is kept, so a late callback still finds it.
     */
    public void onDestory() {
        // The model is null when the reflection in the constructor failed.
        if (model != null) {
            model.onDestory();
        }
    }

    public abstract void init();

    @Override
    public void beforeStart(int type) {
    }

    @Override
    public void afterDispose(int type) {
    }

    @Override
    public void beforeStart(int type, Object... extraData) {
    }

    @Override
    public void afterDispose(int type, Object... extraData) {
    }
}
