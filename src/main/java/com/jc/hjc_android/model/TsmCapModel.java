/*
 * Plain holder for eight strings, each with a matching getter and setter and no validation:
 * sessionId, serviceToken, seAppToken, seProviderToken, randomNum, seAppVer, seId and ssdAid.
 * Nothing ties the fields together, so callers must set every field they later read. Any field
 * left unset returns null.
 */
package com.jc.hjc_android.model;

public class TsmCapModel {
    /**
     * Each field is an independent reference. Setting one never changes another, and passing null
     * to a setter stores null.
     */
    private String sessionId;
    private String serviceToken;
    private String seAppToken;
    private String seProviderToken;
    private String randomNum;
    private String seAppVer;
    private String seId;
    private String ssdAid;

    public String getSeAppVer() {
        return seAppVer;
    }

    public void setSeAppVer(String seAppVer) {
        this.seAppVer = seAppVer;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getSsdAid() {
        return ssdAid;
    }

    public void setSsdAid(String ssdAid) {
        this.ssdAid = ssdAid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public String getSeAppToken() {
        return seAppToken;
    }

    public void setSeAppToken(String seAppToken) {
        this.seAppToken = seAppToken;
    }

    public String getSeProviderToken() {
        return seProviderToken;
    }

    public void setSeProviderToken(String seProviderToken) {
        this.seProviderToken = seProviderToken;
    }

    public String getRandomNum() {
        return randomNum;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }
}
