package com.jc.hjc_android.ui.smart_community.net;

import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.ui.smart_community.bean.DoorBean;
import com.jc.hjc_android.ui.smart_community.bean.NoticeItemBean;
import com.jc.hjc_android.ui.smart_community.bean.RecordBean;
import com.jc.hjc_android.ui.smart_community.bean.StreetBean;
import com.jc.hjc_android.ui.smart_community.bean.SubdistrictItemBean;
import com.jc.hjc_android.ui.smart_community.bean.UnitBean;
import com.jc.hjc_android.ui.smart_community.bean.VillageBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 智慧社区接口（路径相对 HttpService 的 BASE_URL）。
 * BaseModel 包装的接口配 HttpSubscriber，ResponseBody 的接口配 StringHttpSubscriber。
 */
public interface ApiService {

    /** 用户绑定小区/访客审核列表 {userId, type(0 业主, 3 待我审核), pageSize, pageNum} */
    @FormUrlEncoded
    @POST("smartCommunity/getSubdistrictList")
    Observable<BaseModel<SubdistrictItemBean>> getSubdistrictList(@FieldMap Map<String, Object> map);

    /** 我的访客备案 {userId, pageSize, pageNum} */
    @FormUrlEncoded
    @POST("smartCommunity/getApplyListForVisitor")
    Observable<BaseModel<SubdistrictItemBean>> getApplyListForVisitor(@FieldMap Map<String, Object> map);

    /** 可远程开的门 {userId} */
    @FormUrlEncoded
    @POST("smartCommunity/remoteDoorOpenList")
    Observable<BaseModel<List<DoorBean>>> remoteDoorOpenList(@FieldMap Map<String, Object> map);

    /** 远程开门 {userId, virtualCardnum, cardType, doorId} */
    @FormUrlEncoded
    @POST("smartCommunity/remoteDoorOpen")
    Observable<ResponseBody> remoteDoorOpen(@FieldMap Map<String, Object> map);

    /** 公告区域 id 列表 {userId, noticeType} */
    @FormUrlEncoded
    @POST("smartCommunity/getNoticeById")
    Observable<BaseModel<List<String>>> getNoticeById(@FieldMap Map<String, Object> map);

    /** 公告列表 {userId, noticeType, areaIds, pageSize, pageNum} */
    @FormUrlEncoded
    @POST("smartCommunity/getNoticeList")
    Observable<BaseModel<NoticeItemBean>> getNoticeList(@FieldMap Map<String, Object> map);

    /** 开门记录 {userId, pageNum, pageSize} */
    @FormUrlEncoded
    @POST("smartCommunity/getRecordList")
    Observable<BaseModel<RecordBean>> getRecordList(@FieldMap Map<String, Object> map);

    /** 街道 {city, pageNum, pageSize} */
    @FormUrlEncoded
    @POST("smartCommunity/getStreetList")
    Observable<BaseModel<StreetBean>> getStreetList(@FieldMap Map<String, Object> map);

    /** 小区 {streetId, pageNum, pageSize} */
    @FormUrlEncoded
    @POST("smartCommunity/getVillageList")
    Observable<BaseModel<VillageBean>> getVillageList(@FieldMap Map<String, Object> map);

    /** 单元/门牌 {villageId, pageNum, pageSize} */
    @FormUrlEncoded
    @POST("smartCommunity/getPositionsByVillageId")
    Observable<BaseModel<List<UnitBean>>> getPositionsByVillageId(@FieldMap Map<String, Object> map);

    /** 发送短信验证码 {phone} */
    @FormUrlEncoded
    @POST("smartCommunity/getValidationCode")
    Observable<BaseModel<String>> getValidationCode(@FieldMap Map<String, Object> map);

    /** 核对验证码 {phone, code} */
    @FormUrlEncoded
    @POST("smartCommunity/checkVerificationCode")
    Observable<ResponseBody> checkVerificationCode(@FieldMap Map<String, Object> map);

    /** 上传人脸照片 JSON {faceIma} */
    @POST("smartCommunity/upload")
    Observable<ResponseBody> upload(@Body RequestBody body);

    /** 上传身份证照片 JSON {faceIma} */
    @POST("smartCommunity/uploadIdcard")
    Observable<ResponseBody> uploadIdcard(@Body RequestBody body);

    /** 业主认证/访客备案提交 JSON */
    @POST("smartCommunity/authAdd")
    Observable<ResponseBody> authAdd(@Body RequestBody body);

    /** 访客审核 {status(1 通过, 2 驳回), id} */
    @FormUrlEncoded
    @POST("smartCommunity/visitorApproval")
    Observable<ResponseBody> visitorApproval(@FieldMap Map<String, Object> map);
}
