/*
 * Binds LoginFloatModelImpl to LoginFloatContract.View through BasePresenter and adds no behaviour
 * of its own, since both contract methods have empty bodies.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.contract.LoginFloatContract;
import com.zalvenex.foreign.sdk.mvp.model.LoginFloatModelImpl;

public class LoginFloatPresenterImpl extends BasePresenter<LoginFloatModelImpl, LoginFloatContract.View>
		implements LoginFloatContract.Presenter {

	@Override
	public void init() {
	}

	@Override
	public void toPrePage(Activity activity) {
	}

}
