package com.jc.hjc_android.ui.smart_community.bean;

import java.util.List;

/**
 * 小区列表（getVillageList）。
 */
public class VillageBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
