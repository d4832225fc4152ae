/*
 * Presenter for the anonymous-bind screen, whose init and toPrePage hooks are both empty, so it
 * adds no behaviour beyond BasePresenter.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.contract.AnonymousBindContract;
import com.zalvenex.foreign.sdk.mvp.model.AnonymousBindModelImpl;

public class AnonymousBindPresenterImpl extends BasePresenter<AnonymousBindModelImpl, AnonymousBindContract.View> implements AnonymousBindContract.Presenter {


    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity mActivity) {

    }

}
