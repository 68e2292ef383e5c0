package com.jc.hjc_android.model;

/**
 * Envelope of the TSM server, in the same form as BaseModel.
 */
public class BaseTsmModel<T> extends BaseModel<T> {
}
