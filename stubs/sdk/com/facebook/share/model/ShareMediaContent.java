/*
 * Stand-in for the Facebook SDK's ShareMediaContent.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent {

    private final List<SharePhoto> media;

    private ShareMediaContent(List<SharePhoto> media) {
        this.media = media;
    }

    public static class Builder {
        private final List<SharePhoto> media = new ArrayList<>();

        /**
         * Takes only a SharePhoto; the SDK's addMedium accepts any ShareMedia.
         */
        public Builder addMedium(SharePhoto photo) {
            media.add(photo);
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(new ArrayList<>(media));
        }
    }
}
