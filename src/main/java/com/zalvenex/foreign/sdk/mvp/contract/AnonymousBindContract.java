/*
 * Declares empty Model and Presenter roles and a View that only inherits the two base view
 * interfaces.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;

public interface AnonymousBindContract {

    interface Model {

    }

    interface View extends IBaseView, UIBaseView {

    }

    interface Presenter {

    }
}
