/*
 * Constant string keys, each equal to its own field name, for use by other code.
 */
package com.jc.hjc_android.common.app;

public interface SpTags {
    /**
     * 是否第一次打开
     */
    String FirstOpen = "FirstOpen";


    String userInfo = "userInfo";

    String updateTime = "updateTime";

    String startHistory="startHistory";
    String endHistory="endHistory";
    String city="city";


}
