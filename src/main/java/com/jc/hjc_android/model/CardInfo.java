/*
 * Mutable holder for six strings with plain getters and setters. clear() resets five of them so
 * the same instance can be reused.
 */
package com.jc.hjc_android.model;

public class CardInfo {
    private String aId;
    private String seId;
    private String keyList;
    private String seAppNum;
    private String alg;
    private String seAppVersion;

    public String getSeAppVersion() {
        return seAppVersion;
    }

    public void setSeAppVersion(String seAppVersion) {
        this.seAppVersion = seAppVersion;
    }

    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getKeyList() {
        return keyList;
    }

    public void setKeyList(String keyList) {
        this.keyList = keyList;
    }

    public String getSeAppNum() {
        return seAppNum;
    }

    public void setSeAppNum(String seAppNum) {
        this.seAppNum = seAppNum;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    /**
     * Sets aId, alg, keyList, seAppNum and seId to "" rather than null, so their getters return
     * empty strings afterwards. seAppVersion keeps whatever value it had.
     */
    public void clear(){
        setaId("");
        setAlg("");
        setKeyList("");
        setSeAppNum("");
        setSeId("");
    }
}
