/*
 * Builds hex command strings for a card reader, splits outgoing hex payloads into numbered frames,
 * and joins incoming framed hex responses back together. getCommand and buildM1Command produce the
 * payload. buildFrames puts a header in front of each chunk that gives the total frame count and
 * the frame index, and the first chunk also carries a four-digit byte length. reassembleFrame
 * keeps partial data in pendingData between calls, so frames must arrive in order starting at
 * index 0. It returns the joined data only when the last frame arrives.
 */
package com.lorleza;

public class ApduUtil {
    protected static final String TAG = "BleQuasavex";

    /**
     * 检测配对 CHECK_PAIR = 0
     * 获取SEID  GET_SEID = 1;
     * 获取射频卡信息  GET_RF = 2;
     * 获取cos版本号   GET_COS_VERSION = 3;
     * 获取蓝牙版本号   GET_BLE_VERSION = 4;
     * 获取UID CPU卡  GET_UID = 5;
     * 获取M1卡状态  GET_M1_STATE = 6;
     * 设置M1卡默认    SET_M1_DEFAULT = 7;
     * 删除M1卡默认    SET_M1_DELECT =8;
     * 增加M1卡默认    SET_M1_ADD =9;
     */
    public static final int CHECK_PAIR = 0;
    public static final int GET_SEID = 1;
    public static final int GET_RF = 2;
    public static final int GET_COS_VERSION = 3;
    public static final int GET_BLE_VERSION = 4;
    public static final int GET_UID = 5;
    public static final int GET_M1_STATE = 6;
    public static final int SET_M1_DEFAULT = 7;
    public static final int SET_M1_DELECT = 8;
    public static final int SET_M1_ADD = 9;

    private static final String HEX_DIGITS = "0123456789abcdef";
    protected volatile String buffer;

    /**
     * Holds the data collected so far across reassembleFrame calls; the first frame of a sequence
     * overwrites it and each later frame appends to it.
     */
    protected String pendingData;
    public String seidValue;
    public String rfATQAValue;
    public String rfSAKValue;
    public String rfUIDValue;
    public String rfATSValue;
    public String rfFWIValue;
    public String rfCIDValue;
    public String cosVersionValue;
    public String bleVersionValue;
    public String pairState;

    /**
     * Each byte becomes two lowercase hex digits, high nibble first; the mask after the shift
     * discards sign extension, so (byte)0xAB gives "ab", not a negative index.
     */
    protected static String toHex(byte bytes[]) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_DIGITS.charAt((bytes[i] >> 4) & 0x0f)).append(
                    HEX_DIGITS.charAt(bytes[i] & 0x0f));
        }
        return sb.toString();
    }

    /**
     * Gives the byte count (hex characters divided by two) as hex, left-padded to four digits; a
     * 40-character payload is 20 bytes, "14", so the result is "0014".
     */
    private String lengthHex(String data) {
        int i = data.length() / 2;
        String str = "";
        str = Integer.toHexString(i);
        switch (str.length()) {
            case 1:
                str = "000" + str;
                break;
            case 2:
                str = "00" + str;
                break;
            case 3:
                str = "0" + str;
                break;
        }
        return str;
    }

    /**
     * The M1 types and any unknown type fall to the default and return an empty string; M1
     * commands are built by buildM1Command instead.
     */
    protected String getCommand(int commandType) {
        String hex = "";
        switch (commandType) {
            case CHECK_PAIR:
                hex = "00";
                break;
            case GET_SEID:
                hex = "333300B608";
                break;
            case GET_RF:
                hex = "333300B300";
                break;
            case GET_COS_VERSION:
                hex = "333300B202";
                break;
            case GET_BLE_VERSION:
                hex = "333300B100";//厂家参数
                break;
            case GET_UID:
                hex = "FFCA000004";//查看Mifare UL参数
                break;
            case GET_M1_STATE:
                hex = "333300B714";
                break;
            default:
                hex = "";
                break;
        }
        return hex;
    }

    //设置M1卡
    protected String buildM1Command(int cmdType, String m1Data) {
        String cmm = "";
        switch (cmdType) {
            case SET_M1_DEFAULT:
                cmm = "333301B70501" + m1Data;
                break;

            case SET_M1_DELECT:
                cmm = "333301B70503" + m1Data;
                break;


            case SET_M1_ADD:
                cmm = "333301B70502" + m1Data;
                break;

        }
        return cmm;
    }

    //将数据包拆分

    protected String buildFrames(String dataHex) {
        String frames = "";
        int frameCount;
        String result;

        // The first frame holds 32 hex characters (16 bytes) and each later frame holds 38 (19
        // bytes), so the count is one frame plus the later frames needed, rounded up.
        if (dataHex.length() <= 32) {
            frameCount = 1; //一帧能装16个字节
        } else if ((dataHex.length() - 32) % 38 != 0) {
            frameCount = ((dataHex.length() - 32) / 38) + 2; // 次帧能装19个字节
        } else {
            frameCount = ((dataHex.length() - 32) / 38) + 1;
        }
        String frameCountHex = Integer.toHexString(frameCount);
        if (dataHex.length() <= 32) {
            result = "1002" + lengthHex(dataHex) + dataHex;// 一帧能装16个字节
        } else {
            // The first frame header is count, index "0", "02" and the four-digit length; later
            // frames carry only count and index. For 40 characters: (40-32)%38 is 8, so the count
            // is 2, the first frame is "2" "0" "02" "0014" plus 32 characters, the loop is
            // skipped, and the tail is "21" plus the last 8 characters.
            frames = frameCountHex + "002" + lengthHex(dataHex) + dataHex.substring(0, 32); // 第一帧

            for (int i = 1; i < frameCount - 1; ++i) {
                frames += Integer.toHexString(frameCount);
                frames += Integer.toHexString(i);
                frames += dataHex.substring(32 + (i - 1) * 38, 32 + i * 38); // 次帧能装19个字节
            }
            frames += Integer.toHexString(frameCount);
            frames += Integer.toHexString(frameCount - 1);
            frames += dataHex.substring(32 + (frameCount - 2) * 38, dataHex.length());
            result = frames;
        }
        return result;
    }

    /*
     * 数据组包 参数:dataHex，返回值:String
     */
    protected String reassembleFrame(String dataHex) {
        if (dataHex == null) return null;
        // Both header digits are single hex characters; a non-hex character makes parseInt below
        // throw NumberFormatException.
        String k = dataHex.substring(0, 1);// k表示总帧数
        String l = dataHex.substring(1, 2);// l表示第几帧
        if (k.equals("0")) { // k为0时直接返回null
            return null;
        } else if (k.equals("1")) {
            // For a single frame, type "12" data starts after the four-digit length at character
            // 8, type "E0" (matched in either case) data starts at character 4, and any other type
            // yields null.
            if (dataHex.substring(2, 4).equals("12")) { // 类型12：数据从第8位开始
                pendingData = dataHex.substring(8, dataHex.length());
            } else if (dataHex.substring(2, 4).toUpperCase().equals("E0")) { // 类型E0：数据从第4位开始
                pendingData = dataHex.substring(4, dataHex.length());
            } else {
                pendingData = null;
            }
        } else {
            if (l.equals("0")) {
                // Frame 0 of a multi-frame sequence skips the same 8-character header; later
                // frames skip only their 2-character count and index.
                pendingData = dataHex.substring(8, dataHex.length());
            } else {
                pendingData += dataHex.substring(2, dataHex.length());
            }
        }


        int min = Integer.parseInt(l, 16); // 第几帧的
        int max = Integer.parseInt(k, 16); // 总帧数
        // A single frame has index 0 of 1, so it returns at once; for "21…" the index is 1 of 2,
        // the difference is 1, and the joined data is returned.
        if (max - min == 1) { // 最后一帧才返回完整数据
            return pendingData;
        }
        return null;
    }

    /**
     * Plain accessors for the parsed device values; nothing in this class assigns them except
     * these setters.
     */
    public String getBleVersionValue() {
        return bleVersionValue;
    }

    public String getCosVersionValue() {
        return cosVersionValue;
    }

    public String getPairState() {
        return pairState;
    }

    public String getRfATQAValue() {
        return rfATQAValue;
    }

    public String getRfATSValue() {
        return rfATSValue;
    }

    public String getRfCIDValue() {
        return rfCIDValue;
    }

    public String getRfFWIValue() {
        return rfFWIValue;
    }

    public String getRfSAKValue() {
        return rfSAKValue;
    }

    public String getRfUIDValue() {
        return rfUIDValue;
    }

    public String getSeidValue() {
        return seidValue;
    }

    public void setBleVersionValue(String bleVersionValue) {
        this.bleVersionValue = bleVersionValue;
    }

    public void setCosVersionValue(String cosVersionValue) {
        this.cosVersionValue = cosVersionValue;
    }

    public void setPairState(String pairState) {
        this.pairState = pairState;
    }

    public void setRfATQAValue(String rfATQAValue) {
        this.rfATQAValue = rfATQAValue;
    }

    public void setRfATSValue(String rfATSValue) {
        this.rfATSValue = rfATSValue;
    }

    public void setRfCIDValue(String rfCIDValue) {
        this.rfCIDValue = rfCIDValue;
    }

    public void setRfFWIValue(String rfFWIValue) {
        this.rfFWIValue = rfFWIValue;
    }

    public void setRfSAKValue(String rfSAKValue) {
        this.rfSAKValue = rfSAKValue;
    }

    public void setRfUIDValue(String rfUIDValue) {
        this.rfUIDValue = rfUIDValue;
    }

    public void setSeidValue(String seidValue) {
        this.seidValue = seidValue;
    }

}
