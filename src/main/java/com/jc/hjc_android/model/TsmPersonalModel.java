/*
 * Mutable holder for fourteen strings, among them sessionId, randomNum, seId, keyList, keyIndex,
 * factor and several algorithm and version fields, each reachable only through its own getter and
 * setter. The class keeps no link between related-looking fields. seAppAID and aId, and alg and
 * isd_algorithm, are stored separately, so setting one never fills the other. Every field is null
 * until set.
 */
package com.jc.hjc_android.model;

public class TsmPersonalModel {
    private String sessionId;
    private String randomNum;
    /**
     * Underscore names such as spApplicationInfo_id, application_version and isd_version carry
     * into the accessor names too, for example getSpApplicationInfo_id. Renaming one of these
     * fields therefore also means renaming its getter and setter.
     */
    private String spApplicationInfo_id;
    private String application_version; //应用版本号
    private String seAppAID;
    private String seAppNum;   //Se应用编号
    /**
     * keyIndex is held as a String, not an int, so callers must parse or compare it themselves.
     */
    private String keyIndex;
    private String seId;
    private String isd_version;
    private String isd_algorithm;
    private String keyList;
    private String factor;
    private String aId;
    private String alg; //密钥算法

    public String getSeAppAID() {
        return seAppAID;
    }

    public void setSeAppAID(String seAppAID) {
        this.seAppAID = seAppAID;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRandomNum() {
        return randomNum;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public String getSpApplicationInfo_id() {
        return spApplicationInfo_id;
    }

    public void setSpApplicationInfo_id(String spApplicationInfo_id) {
        this.spApplicationInfo_id = spApplicationInfo_id;
    }

    public String getSeAppNum() {
        return seAppNum;
    }

    public void setSeAppNum(String seAppNum) {
        this.seAppNum = seAppNum;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getIsd_version() {
        return isd_version;
    }

    public void setIsd_version(String isd_version) {
        this.isd_version = isd_version;
    }

    public String getIsd_algorithm() {
        return isd_algorithm;
    }

    public void setIsd_algorithm(String isd_algorithm) {
        this.isd_algorithm = isd_algorithm;
    }

    public String getKeyList() {
        return keyList;
    }

    public void setKeyList(String keyList) {
        this.keyList = keyList;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    /**
     * The accessors keep the field's lowercase first letter, getaId and setaId, the same pattern
     * CardInfo uses.
     */
    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public String getApplication_version() {
        return application_version;
    }

    public void setApplication_version(String application_version) {
        this.application_version = application_version;
    }

}
