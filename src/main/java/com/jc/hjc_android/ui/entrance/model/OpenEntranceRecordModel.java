/*
 * An empty model class, with no state and no behaviour.
 */
package com.jc.hjc_android.ui.entrance.model;

public class OpenEntranceRecordModel {
}
