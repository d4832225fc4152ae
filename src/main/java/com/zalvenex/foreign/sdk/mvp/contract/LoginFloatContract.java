/*
 * Declares empty Model and Presenter roles; the view adds only a jump to the user center home.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;

public interface LoginFloatContract {

    interface Model {

    }

    interface View extends IBaseView, UIBaseView {
        void jumpToUserCenterHome();
    }

    interface Presenter {

    }
}
