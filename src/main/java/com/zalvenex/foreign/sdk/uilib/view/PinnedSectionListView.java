package com.zalvenex.foreign.sdk.uilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for lists with section rows (the bill list's months). The adapter tells which view
 * types are sections through PinnedSectionListAdapter.
 */
public class PinnedSectionListView extends ListView {

    /**
     * All three ListView constructors pass straight through, so the view can be built in code or
     * inflated from XML with or without a style.
     */
    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adapter of a PinnedSectionListView.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /** Whether rows of this view type are section headers. */
        boolean isItemViewTypePinned(int viewType);
    }
}
