/*
 * Holds a list of Apdu entries plus six string fields: seqNum, status, msg, finish, exAuth and
 * timestamp. addExtraAuthApdu turns exAuth into an Apdu and puts it at the head of apduList, ahead
 * of every existing entry. The list is exposed directly through getApduList and setApduList, so
 * changes made by callers and by addExtraAuthApdu act on the same list object.
 */
package com.jc.hjc_android.model;

import java.util.List;

public class TsmPersonalApduListModel {

    private String seqNum;
    private String status;
    private String msg;
    private String finish;
    private String exAuth;
    private List<Apdu> apduList;
    private String timestamp;

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getExAuth() {
        return exAuth;
    }

    public void setExAuth(String exAuth) {
        this.exAuth = exAuth;
    }

    public List<Apdu> getApduList() {
        return apduList;
    }

    public void setApduList(List<Apdu> apduList) {
        this.apduList = apduList;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns false and adds nothing when apduList is null. Otherwise it inserts at index 0 and
     * shifts the other entries up by one; for example, a list of 3 becomes 4 with the new entry
     * first. The new entry's capdu is exAuth even when that is null, its expSw is the string
     * "9000", and its index field stays 0.
     */
    public boolean addExtraAuthApdu() {
        Apdu apdu = new Apdu();
        apdu.setCapdu(exAuth);
        apdu.setExpSw("9000");
        if (apduList != null) {
            apduList.add(0, apdu);
            return true;
        }
        return false;
    }

    /**
     * This class is non-static, so each Apdu is tied to an enclosing TsmPersonalApduListModel.
     * Code outside this class must create one through an outer instance, as in outer.new Apdu().
     */
    public class Apdu {
        private int index;
        private String expSw;
        private String capdu;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getCapdu() {
            return capdu;
        }

        public void setCapdu(String capdu) {
            this.capdu = capdu;
        }

        public String getExpSw() {
            return expSw;
        }

        public void setExpSw(String expSw) {
            this.expSw = expSw;
        }
    }
}
