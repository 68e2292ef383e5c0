/*
 * Holds one page of owner-verification or visitor-registration records. Each row is Serializable
 * so a single record can go whole to the status and review pages. Field names must match the
 * response keys. Renaming a field, including sTime and eTime whose getters are spelt getSTime and
 * getETime, stops it being filled. Types differ between similar fields: currentState is an int,
 * type is a String, and applyTime holds hours as text.
 */
package com.jc.hjc_android.ui.smart_community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 业主认证 / 访客备案记录列表（getSubdistrictList、getApplyListForVisitor）。
 */
public class SubdistrictItemBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /** 放进 Intent 传给状态页和访客审核页 */
    public static class RowsBean implements Serializable {
        /**
         * A long id; keep it long, because narrowing to int could lose digits of a large record
         * id.
         */
        private long id;
        /** 0 待审核, 1 通过, 2 驳回 */
        private int currentState;
        /** "0" 业主(永久), "3" 普通访客 */
        private String type;
        private String villageName;
        private String remark;
        private String name;
        private String idcard;
        private String address;
        private String phone;
        /** "省 / 市 / 区" */
        private String city;
        private String streetName;
        /** 访问时长(小时) */
        private String applyTime;
        private String ownerName;
        private String position;
        private String idcardPic1;
        private String idcardPic2;
        /**
         * sTime and eTime are kept as text, unlike createTime, which is a millisecond long.
         */
        private String sTime;
        private String eTime;
        /** 毫秒时间戳 */
        private long createTime;

        public long getId() {
            return id;
        }

        public int getCurrentState() {
            return currentState;
        }

        /**
         * type is a String compared by value, e.g. equals("3"), while currentState is an int
         * compared with ==.
         */
        public String getType() {
            return type;
        }

        public String getVillageName() {
            return villageName;
        }

        public String getRemark() {
            return remark;
        }

        public String getName() {
            return name;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getCity() {
            return city;
        }

        public String getStreetName() {
            return streetName;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getPosition() {
            return position;
        }

        public String getIdcardPic1() {
            return idcardPic1;
        }

        public String getIdcardPic2() {
            return idcardPic2;
        }

        /**
         * The getter spelling differs from the field name; the field name is the one that has to
         * match the response key.
         */
        public String getSTime() {
            return sTime;
        }

        public String getETime() {
            return eTime;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
