package com.jc.hjc_android.ui.smart_community.bean;

/**
 * 小区列表（getVillageList）：与街道列表同一形式（rows: id, name）。
 */
public class VillageBean extends StreetBean {
}
