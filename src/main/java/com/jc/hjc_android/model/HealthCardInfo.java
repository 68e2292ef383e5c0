/*
 * Gson target for the health card list and unbind responses. code and msg carry the status, and
 * data holds the cards or is null when the body has none.
 */
package com.jc.hjc_android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body of healthCard/list and healthCard/unbind. code "10000" means success.
 */
public class HealthCardInfo {
    private String code;
    private String msg;
    private List<Card> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Card> getData() {
        return data;
    }

    /**
     * Serializable, so a Card can be put into an Intent or a Bundle as an extra.
     */
    public static class Card implements Serializable {
        private String name;
        private String city;
        private String idCard;
        /** Base64 of the QR code image */
        private String qrCode;
        private String phone;
        private String vuid;

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getVuid() {
            return vuid;
        }
    }
}
