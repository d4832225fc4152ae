package com.zalvenex.foreign.sdk.tools;

/**
 * Holds process-wide state that is lost when the process restarts.
 */
public class Constant {

    /**
     * Platform of the current login, read on logout; never null.
     */
    public static MyEnum.LoginPlaform mCurrentLoginPlatform = MyEnum.LoginPlaform.NONE;
}
