/*
 * Holds the Facebook app id, its login scheme (the id prefixed with "fb") and the Google server
 * client id as public constants.
 */
package com.zalvenex.foreign.sdk.login;

public class LoginKey {

    /**
     * facebook appId
     */
    public static final String facebook_app_id="YOUR_FACEBOOK_APP_ID";

    /**
     * facebook login_protocol_scheme
     */
    public static final String fb_login_protocol_scheme="fbYOUR_FACEBOOK_APP_ID";


    /**
     *google server_client_id
     */
    public static final String google_server_client_id="YOUR_GOOGLE_SERVER_CLIENT_ID";


}
