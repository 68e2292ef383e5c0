/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.jc.hjc_android.model;

public class NewAccountModel {
}
