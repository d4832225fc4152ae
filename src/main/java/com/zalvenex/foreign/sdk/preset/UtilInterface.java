/*
 * Holds one callback interface that receives an Intent to parse the information it carries.
 */
package com.zalvenex.foreign.sdk.preset;

import android.content.Intent;

public class UtilInterface {

    /**
     * 关键跳转信息保留
     */
    public interface ProcessIntent {
        /**
         * 解析跳转信息
         * @param intent
         */
        void parseIntent(Intent intent);
    }

}
