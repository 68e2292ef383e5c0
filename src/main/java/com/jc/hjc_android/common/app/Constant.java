package com.jc.hjc_android.common.app;

import java.util.Arrays;
import java.util.List;

/**
 * Picker options. Each item is a JSON object {"name":label,"value":code}: the picker shows name,
 * the code is sent. Health card codes are strings, smart community codes are numbers.
 */
public class Constant {
    /** 身份证件类别 (value: idType) */
    public static final List<String> type = Arrays.asList(
            "{\"name\":\"居民身份证\",\"value\":\"01\"}",
            "{\"name\":\"居民户口簿\",\"value\":\"02\"}",
            "{\"name\":\"护照\",\"value\":\"03\"}",
            "{\"name\":\"军官证\",\"value\":\"04\"}",
            "{\"name\":\"驾驶证\",\"value\":\"05\"}",
            "{\"name\":\"港澳居民来往内地通行证\",\"value\":\"06\"}",
            "{\"name\":\"台湾居民来往内地通行证\",\"value\":\"07\"}",
            "{\"name\":\"其他法定有效证件\",\"value\":\"99\"}");

    /** 性别 GB/T 2261.1 (value: gender) */
    public static final List<String> sex = Arrays.asList(
            "{\"name\":\"男\",\"value\":\"1\"}",
            "{\"name\":\"女\",\"value\":\"2\"}");

    /** 国籍 GB/T 2659 (value: citizenship) */
    public static final List<String> gj = Arrays.asList(
            "{\"name\":\"中国\",\"value\":\"156\"}",
            "{\"name\":\"中国香港\",\"value\":\"344\"}",
            "{\"name\":\"中国澳门\",\"value\":\"446\"}",
            "{\"name\":\"中国台湾\",\"value\":\"158\"}",
            "{\"name\":\"美国\",\"value\":\"840\"}",
            "{\"name\":\"英国\",\"value\":\"826\"}",
            "{\"name\":\"日本\",\"value\":\"392\"}",
            "{\"name\":\"韩国\",\"value\":\"410\"}");

    /** 民族 GB 3304 (value: ethnicityCode) */
    public static final List<String> mz = Arrays.asList(
            "{\"name\":\"汉族\",\"value\":\"01\"}",
            "{\"name\":\"蒙古族\",\"value\":\"02\"}",
            "{\"name\":\"回族\",\"value\":\"03\"}",
            "{\"name\":\"藏族\",\"value\":\"04\"}",
            "{\"name\":\"维吾尔族\",\"value\":\"05\"}",
            "{\"name\":\"苗族\",\"value\":\"06\"}",
            "{\"name\":\"彝族\",\"value\":\"07\"}",
            "{\"name\":\"壮族\",\"value\":\"08\"}",
            "{\"name\":\"布依族\",\"value\":\"09\"}",
            "{\"name\":\"朝鲜族\",\"value\":\"10\"}",
            "{\"name\":\"满族\",\"value\":\"11\"}",
            "{\"name\":\"侗族\",\"value\":\"12\"}",
            "{\"name\":\"瑶族\",\"value\":\"13\"}",
            "{\"name\":\"白族\",\"value\":\"14\"}",
            "{\"name\":\"土家族\",\"value\":\"15\"}",
            "{\"name\":\"羌族\",\"value\":\"33\"}",
            "{\"name\":\"其他\",\"value\":\"97\"}");

    /** 婚姻状况 GB/T 2261.2 (value: marryStatusCode) */
    public static final List<String> hyzk = Arrays.asList(
            "{\"name\":\"未婚\",\"value\":\"10\"}",
            "{\"name\":\"已婚\",\"value\":\"20\"}",
            "{\"name\":\"丧偶\",\"value\":\"30\"}",
            "{\"name\":\"离婚\",\"value\":\"40\"}",
            "{\"name\":\"未说明的婚姻状况\",\"value\":\"90\"}");

    /** 职业 GB/T 2261.4 (value: zydm) */
    public static final List<String> zy = Arrays.asList(
            "{\"name\":\"国家公务员\",\"value\":\"11\"}",
            "{\"name\":\"专业技术人员\",\"value\":\"13\"}",
            "{\"name\":\"职员\",\"value\":\"17\"}",
            "{\"name\":\"企业管理人员\",\"value\":\"21\"}",
            "{\"name\":\"工人\",\"value\":\"24\"}",
            "{\"name\":\"农民\",\"value\":\"27\"}",
            "{\"name\":\"学生\",\"value\":\"31\"}",
            "{\"name\":\"现役军人\",\"value\":\"37\"}",
            "{\"name\":\"自由职业者\",\"value\":\"51\"}",
            "{\"name\":\"个体经营者\",\"value\":\"54\"}",
            "{\"name\":\"无业人员\",\"value\":\"70\"}",
            "{\"name\":\"退（离）休人员\",\"value\":\"80\"}",
            "{\"name\":\"其他\",\"value\":\"90\"}");

    /** 智慧社区 住户类型 (value read as int) */
    public static final List<String> smcType = Arrays.asList(
            "{\"name\":\"业主\",\"value\":0}",
            "{\"name\":\"租户\",\"value\":1}");

    /** 智慧社区 开门方式 (value read as int) */
    public static final List<String> smcDoorWay = Arrays.asList(
            "{\"name\":\"人脸+白卡\",\"value\":0}",
            "{\"name\":\"人脸+黑卡\",\"value\":1}");

    /** 智慧社区 访客类型 (value read as int) */
    public static final List<String> smcVisitorType = Arrays.asList(
            "{\"name\":\"普通访客\",\"value\":3}");
}
