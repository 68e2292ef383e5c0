package com.jc.hjc_android.common.net.exception;

/**
 * 全局请求异常处理（Common.setHttpException 设置）。返回 true 表示已处理，不再提示。
 */
public interface BaseException {
    boolean handle(ApiException e, int code, String msg);
}
