/*
 * Shows and hides one loading dialog held in a static field shared by all fragments of this type.
 * loading dismisses any current dialog and builds and shows a new one for the given context, and
 * cancelLoading dismisses it and clears the field.
 */
package com.zalvenex.foreign.sdk.uilib.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvenex.foreign.sdk.R;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

/**
 * 统一对 状态处理
 */
public abstract class StatusFragment extends SLayoutFragment {

    /**
     * Static, so at most one loading dialog is tracked at a time across every instance, and any
     * fragment's cancelLoading closes a dialog opened by another.
     */
    private static Dialog dialog;


    /**
     * 调用 接口无返回情况前调用
     */
    public void loading(Context mContext) {
        // Because cancelLoading leaves the field null, the check below always builds a fresh
        // dialog, bound to the context passed in this call.
        cancelLoading();
        if (dialog == null) {
            dialog = createLoadingDialog(mContext);
        }
        // createLoadingDialog has already shown the dialog, so this check normally finds it
        // showing and skips a second show.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 调用 接口无返回情况后调用
     */
    public void cancelLoading() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            // If dismiss throws, the catch runs before this line and the old reference is kept.
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog from the robust_foreign_loading layout and starts its frame
     * animation; the image's background must be an AnimationDrawable or the cast fails.
     */
    private static Dialog createLoadingDialog(Context mContext) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(IdentifierUtil.getLayoutId("robust_foreign_loading"), null);// 得到加载view
        RelativeLayout layout = (RelativeLayout) v
                .findViewById(IdentifierUtil.getId("robust_foreign_loading_layout"));// 加载layout
        ImageView loadingImg = (ImageView) v.findViewById(IdentifierUtil.getId("robust_foreign_loading"));
        AnimationDrawable img = (AnimationDrawable) loadingImg.getBackground();
        img.start();

        // Uses the loading_dialog style from this SDK's resources.
        Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可用“返回键”取消
        // The inner robust_foreign_loading_layout view becomes the content, filling the dialog in
        // both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        loadingDialog.show();
        return loadingDialog;
    }

}
