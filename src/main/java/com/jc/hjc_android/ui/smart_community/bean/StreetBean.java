/*
 * Holds one page of rows with an id and a name. VillageBean extends this class, so the same rows
 * and getters also serve the village list.
 */
package com.jc.hjc_android.ui.smart_community.bean;

import java.util.List;

/**
 * 街道列表（getStreetList）。
 */
public class StreetBean {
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
