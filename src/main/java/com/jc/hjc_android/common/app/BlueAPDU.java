/*
 * Holds hex-encoded command strings, grouped by the queries their comments name: talent and
 * company lookups, balances, dates, card and SE IDs, M1 switching and entrance management. As
 * interface fields each constant is implicitly public static final, so callers read them as
 * BlueAPDU.NAME without any instance.
 */
package com.jc.hjc_android.common.app;

public interface BlueAPDU {

    //查询人才
    String QUERY = "00A404000DD156000015CCECB8AECDA8BFA8";

    //查询M1卡次数
    String queryTimes = "00B09A0030";

    //查询M1卡状态
    String queryStatus = "00B0950021";

    //查询人才公司 数量
    String queryTimeApp = "00A40000021002";

    //随机
    String random = "0084000004";

    String delateEntracee="333301B70503";

    //切换到查询人才公司 APP
    String CARD_NUM_2 = "00A40000021001";
    //查询人才公司 卡号
    String CARD_NUM_3 = "00B095001E";
    //查询企业卡余额app
    String PAIRING_1 = "00A4040008A0000086BA010501";
    String PAIRING_2 = "00C3000003";
    //查询企业卡余额
    String PAIRING_3 = "00A404000DD156000015CCECB8AECDA8BFA8";
    String MONEY = "805C000204";
    //查询日期
    String DATE_1 = "00A404000DD156000015CCECB8AECDA8BFA8";
    /**
     * Matches CARD_NUM_1, and DATE_3 and DATE_4 match CARD_NUM_2 and queryStatus, so the date
     * sequence reuses those commands.
     */
    String DATE_2 = "00A40000023F00";
    String DATE_3 = "00A40000021001";
    String DATE_4 = "00B0950021";

    //查询持卡人
    String CARD_NUM_1 = "00A40000023F00";

    //人才审批
    String applyAPDU = "04D6951D0502";
    //查询SEID
    String DCS_APDU_OBTAIN_SEID = "333300B608";
    String DCS_APDU_SELECT_SSD = "00A4040008A00000000300000000";
    String DCS_APDU_OBTAIN_TAG = "80CABF9000";
    String DCS_APDU_RADOM_CALCULATION = "8050000008";
    String DCS_APDU_SELECT_APPLICATION = "00A404000AD06B6579646F6D656E0100";
    //M1卡操作


    String openM1="FF004D4F0101";
    String closeM1="FF004D4F0102";
    String checkM1="FF004D4F0100";
    //查询授权出入口状态
    String queryEntrance="333300B714";
    //切换入口
    String changeDefualtEntrance="333301B70501";
    //添加新的入口
    String addNewEntrance="333301B70502";
    //K2卡查询余额
    String ICCI_1 = "00A4040007A0000001510000";
    String ICCI_2 = "80CA00110F";

    //电信卡
    String V1_UID_1 = "00A4000C023F00";
    String V1_UID_2 = "800C000004";

    //查询绑定企业卡ID
    String yxk_query = "00A404000BA0000086BA536569640101";
    String yxk_query_id = "00C600000A";

    //查询入口编号
    String entranceNum = "333300B608";
}
