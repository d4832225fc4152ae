package com.zalvenex.foreign.sdk.tools;

public class MyEnum {

    /**
     * Platform the current session logged in with; NONE is the SDK's own account or a guest.
     */
    public enum LoginPlaform {
        /**
         * Constant defaults to NONE, so NONE must stay a member.
         */
        NONE, GOOGLE, FACEBOOK, TWITTER
    }
}
