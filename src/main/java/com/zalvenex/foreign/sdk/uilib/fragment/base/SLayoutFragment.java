/*
 * Base fragment that splits view creation into subclass hooks. onCreate calls onCreateInit, where
 * a subclass must call loadLayoutResource; onCreateView then inflates that layout, passes the root
 * view to onLoadedLayout and calls initialize before returning the view.
 */
package com.zalvenex.foreign.sdk.uilib.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

/**
 * 基础Fragment
 */
public abstract class SLayoutFragment extends Fragment {

    /**
     * Holds 0 until loadLayoutResource is called, so it must be set in onCreateInit before
     * onCreateView runs.
     */
    private int layoutResourceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreateInit();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View container_view = inflater.inflate(layoutResourceId, container, false);

        onLoadedLayout(container_view);

        // initialize always runs after onLoadedLayout, so it can rely on the views found there.
        initialize();

        return container_view;
    }


    public abstract void onCreateInit();

    public abstract void onLoadedLayout(View container_view);


    public void loadLayoutResource(int layoutResId) {
        this.layoutResourceId = layoutResId;
    }


    /**
     * Resolves the root_container id by name through IdentifierUtil.
     */
    public int getRootContainerId() {
        return IdentifierUtil.getId("root_container");
    }


    public abstract void initialize();
}
