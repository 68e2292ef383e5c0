/*
 * Runs a visitor authorization form that also serves as the approve or reject screen for an
 * application. Address entry is a cascade: a province, city and district picked from a bundled
 * asset triggers the street request, a street choice triggers the village request, and a village
 * choice triggers the unit request. Each response refills the name list the next picker shows, and
 * the chosen id is kept in a field. A verification code can be sent to an 11-digit phone and ID
 * images are picked and uploaded. Submit posts the view's map and on success broadcasts a type
 * 1001 event and shows the success status page, while the pass and reject buttons send audit with
 * status 1 or 2.
 */
package com.jc.hjc_android.ui.smart_community.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.Constant;
import com.jc.hjc_android.common.base.ControllerImpl;
import com.jc.hjc_android.common.net.ApiRequest;
import com.jc.hjc_android.common.net.exception.ApiException;
import com.jc.hjc_android.common.net.service.HttpService;
import com.jc.hjc_android.common.net.subsriber.HttpSubscriber;
import com.jc.hjc_android.common.net.subsriber.StringHttpSubscriber;
import com.jc.hjc_android.ui.smart_community.activity.StatusActivity;
import com.jc.hjc_android.ui.smart_community.activity.VisitorAuthActivity;
import com.jc.hjc_android.ui.smart_community.bean.ResultBean;
import com.jc.hjc_android.ui.smart_community.bean.StreetBean;
import com.jc.hjc_android.ui.smart_community.bean.UnitBean;
import com.jc.hjc_android.ui.smart_community.bean.UploadMasterFaceBean;
import com.jc.hjc_android.ui.smart_community.bean.VillageBean;
import com.jc.hjc_android.ui.smart_community.event.SmcEvent;
import com.jc.hjc_android.ui.smart_community.net.ApiService;
import com.jc.hjc_android.ui.smart_community.view.VisitorAuthView;
import com.jc.hjc_android.utils.CommonUtils;
import com.jc.hjc_android.widget.imagepicker.ui.ImageGridActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorAuthController extends ControllerImpl<VisitorAuthView> implements View.OnClickListener {

    /**
     * Rebuilt on every showSelectView call, because the list and picker kind its callback uses
     * change between calls.
     */
    private OptionsPickerView pvOptions;
    /**
     * Built once on first use and reused, since the province data does not change after parsing.
     */
    private OptionsPickerView addressPvOptions;
    //省
    ArrayList<String> provinceBeanList = new ArrayList<>();
    //市
    ArrayList<List<String>> cityList = new ArrayList<>();
    //区县
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Scratch lists that parseJson replaces for each province and city before adding them to
     * cityList and districtList.
     */
    ArrayList<String> cities;
    ArrayList<String> district;
    ArrayList<List<String>> districts;
    /**
     * Picker display names, each cleared and refilled by its request. They stay index-aligned with
     * streetList, villageList and unitList, which lets the picker callback map a chosen position
     * to an id.
     */
    List<String> streets = new ArrayList<>();
    List<String> villages = new ArrayList<>();
    List<String> units = new ArrayList<>();
    JsonParser jsonParser = new JsonParser();
    List<StreetBean.RowsBean> streetList;
    List<VillageBean.RowsBean> villageList;
    List<UnitBean> unitList;
    private int streetId;
    private int villageId;
    private int unitId;

    /**
     * Picker kinds passed to showSelectView to decide what a selection updates.
     */
    private static int TYPE = 1;
    private static int STREET = 2;
    private static int VILLAGE = 4;
    private static int UNIT = 5;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_back:
                // Reject sends status 2 and pass sends status 1; see audit.
                audit(2);
                break;
            case R.id.apply_pass:
                audit(1);
                break;
            case R.id.title_back:
                getView().closePage();
                break;
            case R.id.type_value:
                showSelectView(TYPE, getSelectNameList(Constant.smcVisitorType));
                break;
            case R.id.street_value:
                showSelectView(STREET, streets);
                break;
            case R.id.area_value:
                // Hides the keyboard before the address picker, as showSelectView does for the
                // other pickers.
                KeyboardUtils.hideSoftInput(((Activity) getContext()));
                showAddressPicker();
                break;
            case R.id.village_value:
                // Shows whatever villages the last street response left; before any street is
                // chosen the list is empty and a selection is ignored.
                showSelectView(VILLAGE, villages);
                break;
            case R.id.unit_value:
                showSelectView(UNIT, units);
                break;
            case R.id.submit:
                // Submission starts only when the view's own form check passes.
                if (getView().submitVerify()) {
                    submit();
                }
                break;
            case R.id.get_code:
                getCode();
                break;
            case R.id.health_code_value:
                getView().getHealthSuccess();
                break;
            case R.id.upload_idcard_user:
                pickImg(VisitorAuthActivity.USER);
                break;
            case R.id.upload_idcard_emblem:
                pickImg(VisitorAuthActivity.EMBLEM);
                break;
        }
    }

    /**
     * The image kind is used as the request code, so it comes back with the result from
     * ImageGridActivity.
     */
    private void pickImg(int type) {
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        ((Activity) getContext()).startActivityForResult(intent, type);
    }

    private void showSelectView(int type, List<String> list) {
        KeyboardUtils.hideSoftInput(((Activity) getContext()));
        pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (list.size() == 0) return;
                if (type == TYPE) {
                    // The chosen position indexes both the name list and Constant.smcVisitorType,
                    // because getSelectNameList keeps their order; the entry's numeric value field
                    // goes to the view along with the name.
                    getView().setType(list.get(options1), jsonParser.parse(Constant.smcVisitorType.get(options1)).getAsJsonObject().get("value").getAsInt());
                } else if (type == STREET) {
                    getView().setStreet(list.get(options1));
                    // Stores the street id and then fetches its villages; the old village and unit
                    // lists stay until the new responses replace them.
                    streetId = streetList.get(options1).getId();
                    getVillageList();
                } else if (type == VILLAGE) {
                    getView().setVillage(list.get(options1), villageList.get(options1).getId());
                    villageId = villageList.get(options1).getId();
                    getPositionsByVillageId();
                } else if (type == UNIT) {
                    getView().setUnit(list.get(options1), unitList.get(options1).getId());
                    unitId = unitList.get(options1).getId();
                }
            }
        }).build();
        pvOptions.setPicker(list);
        // Each picker opens on its first entry.
        pvOptions.setSelectOptions(0);
        pvOptions.show();
    }

    private void showAddressPicker() {
        // The asset is parsed only on first use; if parsing yields no provinces, it is tried again
        // on the next open.
        if (provinceBeanList.isEmpty()) initJsonData();
        if (addressPvOptions == null) {
            addressPvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx;
                    String province = provinceBeanList.get(options1);
                    // For these six names the city level is dropped from the text. For example,
                    // province P with district D gives "P-D", while other provinces give "P / C /
                    // D" with city C.
                    if ("北京市".equals(province) || "上海市".equals(province) || "天津市".equals(province) || "重庆市".equals(province) || "澳门".equals(province) || "香港".equals(province)) {
                        tx = provinceBeanList.get(options1)
                                + "-"
                                + districtList.get(options1).get(options2).get(options3);
                    } else {
                        tx = provinceBeanList.get(options1) + " / "
                                + cityList.get(options1).get(options2) + " / "
                                + districtList.get(options1).get(options2).get(options3);
                    }
                    getView().setArea(tx);
                    // The composed text is also sent as the city parameter of the street request.
                    getStreetList(tx);
                }
            }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                @Override
                public void onOptionsSelectChanged(int options1, int options2, int options3) {

                }
            }).setSubmitText("确定")//确认按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText("城市选择")//标题
                    .build();
            addressPvOptions.setPicker(provinceBeanList, cityList, districtList);//三级选择器
            // Opens at province index 22 with its first city and first district.
            addressPvOptions.setSelectOptions(22, 0, 0);
        }
        addressPvOptions.show();
    }

    /**
     * 解析省市区的json数据
     */
    private void initJsonData() {
        String JsonData = getJson("province.json");//获取assets目录下的json文件数据
        parseJson(JsonData);
    }

    /**
     * Reads the asset line by line and joins the lines with no line breaks. On an IOException it
     * logs the error and returns whatever was read so far.
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        /**获取assets资源管理器*/
        AssetManager assetManager = getContext().getAssets();
        /**通过管理器打开文件并读取*/
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 解析json字符串
     */
    public void parseJson(String result) {
        // Expects an array of provinces, each with a name and a city array whose entries have a
        // name and an area array of strings. It builds parallel lists: cityList at i holds the
        // city names of province i, and districtList at i and j holds the districts of city j,
        // which is the shape the three-level picker takes. A JSONException stops parsing and is
        // only logged.
        try {
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                String provinceName = jsonObject.getString("name");
                provinceBeanList.add(provinceName);
                JSONArray cityArray = jsonObject.optJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    String cityName = cityObject.optString("name");
                    cities.add(cityName);
                    district = new ArrayList<>();
                    JSONArray areaArray = cityObject.optJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        String area = areaArray.getString(k);
                        district.add(area);
                    }
                    districts.add(district);
                }
                // Both per-province lists are added after all of that province's cities are read,
                // so index i in each list refers to the same province.
                districtList.add(districts);
                cityList.add(cities);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry is a JSON object string and only its name field is kept, in the same order, so a
     * picker position maps back to the same source entry.
     */
    private List<String> getSelectNameList(List<String> list) {
        List<String> selectList = new ArrayList<>();
        for (int x = 0; x < list.size(); x++) {
            JsonParser jsonParser = new JsonParser();
            JsonObject itemObject = jsonParser.parse(list.get(x)).getAsJsonObject();
            String name = itemObject.get("name").getAsString();
            selectList.add(name);
        }
        return selectList;
    }

    /**
     * 请求街道列表
     **/
    public void getStreetList(String city) {
        // Asks for the first page of at most 500 streets, so a larger result shows only those 500.
        Map<String, Object> map = new HashMap<>();
        map.put("city", city);
        map.put("pageNum", 1);
        map.put("pageSize", 500);
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getStreetList(map), new HttpSubscriber<StreetBean>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable StreetBean bean) {
                // Keeps the beans for id lookup and rebuilds the name list from them in the same
                // order.
                streetList = bean.getRows();
                streets.clear();
                for (int i = 0; i < streetList.size(); i++) {
                    streets.add(streetList.get(i).getName());
                }
            }

            @Override
            public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                // On failure the names are cleared, so the street picker has nothing to select.
                streets.clear();
                return super.requestError(e, code, msg);
            }
        });
    }

    public void getVillageList() {
        Map<String, Object> map = new HashMap<>();
        // Uses the street id stored by the street picker callback.
        map.put("streetId", streetId);
        map.put("pageNum", 1);
        map.put("pageSize", 500);
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getVillageList(map), new HttpSubscriber<VillageBean>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable VillageBean bean) {
                // Same rebuild as the street list, keeping names and beans in matching order.
                villageList = bean.getRows();
                villages.clear();
                for (int i = 0; i < villageList.size(); i++) {
                    villages.add(villageList.get(i).getName());
                }
            }

            @Override
            public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                villages.clear();
                return super.requestError(e, code, msg);
            }
        });
    }

    public void getPositionsByVillageId() {
        Map<String, Object> map = new HashMap<>();
        map.put("villageId", villageId);
        map.put("pageNum", 1);
        map.put("pageSize", 500);
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getPositionsByVillageId(map), new HttpSubscriber<List<UnitBean>>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable List<UnitBean> bean) {
                unitList = bean;
                units.clear();
                for (int i = 0; i < unitList.size(); i++) {
                    // The unit picker shows each unit's position field, and the callback takes the
                    // id from the bean at the same index.
                    units.add(unitList.get(i).getPosition());
                }
            }

            @Override
            public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                units.clear();
                return super.requestError(e, code, msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    public void getCode() {
        Map<String, Object> map = getView().getCodeMap();
        // Rejects a missing or empty phone, or any length other than 11, before a request is made;
        // for example, a 10-digit entry shows the toast and sends nothing.
        if (map.get("phone") == null || map.get("phone").toString().equals("") || map.get("phone").toString().length() != 11) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getValidationCode(map), new HttpSubscriber<String>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable String bean) {
                ToastUtils.showShort("验证码发送成功");
                // The view's countdown starts only after the server accepts the send.
                getView().startTimer();
            }

            @Override
            public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                ToastUtils.showShort(msg);
                return super.requestError(e, code, msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    public void uploadFile(String path, int type) {
        Map<String, Object> param = new HashMap<>();
        // The image at path is turned into a string by CommonUtils and sent as faceIma; type is
        // not sent and only travels back to the view with the result.
        param.put("faceIma", CommonUtils.bitmapToString(path));
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).uploadIdcard(HttpService.INSTANCE.object2Body(param)), new StringHttpSubscriber<UploadMasterFaceBean>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable UploadMasterFaceBean bean) {
                // A response that arrives can still carry a failing status code; only "200" counts
                // as uploaded, and any other code shows the server message.
                if (bean.getStatusCode().equals("200")) {
                    getView().uploadSuccess(bean, type);
                } else {
                    getView().uploadFail(bean.getMessage());
                }
            }

            @Override
            public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                getView().uploadFail(msg);
                return super.requestError(e, code, msg);
            }
        });
    }

    public void submit() {
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).authAdd(HttpService.INSTANCE.object2Body(getView().getAuthMap())), new StringHttpSubscriber<ResultBean>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable ResultBean bean) {
                // Only messageStatus "00" counts as success. The 1001 event is then posted on the
                // application bus, the success status page opens, and this page closes in that
                // order; any other status just shows the server message.
                if (bean.getMessageStatus().equals("00")) {
                    SmcEvent event = new SmcEvent();
                    event.setType(1001);
                    BaseApplication.bus.post(event);
                    StatusActivity.startVistorSuccess(getContext());
                    getView().closePage();
                } else {
                    ToastUtils.showShort(bean.getMessage());
                }
            }

            @Override
            public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                ToastUtils.showShort(msg);
                return super.requestError(e, code, msg);
            }
        });
    }

    /**
     * Checks the code from the view's map and calls submit only when the server returns "00".
     */
    public void checkCode() {
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).checkVerificationCode(getView().checkCodeMap()), new StringHttpSubscriber<ResultBean>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable ResultBean bean) {
                if (bean.getMessageStatus().equals("00")) {
                    submit();
                } else {
                    ToastUtils.showShort(bean.getMessage());
                }
            }

            @Override
            public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                ToastUtils.showShort(msg);
                return super.requestError(e, code, msg);
            }
        });
    }

    /**
     * Sends the decision as status together with the id from the view.
     */
    public void audit(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", type);
        map.put("id", getView().getId());
        ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).visitorApproval(map), new StringHttpSubscriber<ResultBean>(getContext(), getDisposable(), true) {
            @Override
            public void requestComplete(@Nullable ResultBean bean) {
                // On success it posts the same 1001 event as submit, shows the server message and
                // closes the page; otherwise it only shows the message.
                if (bean.getMessageStatus().equals("00")) {
                    SmcEvent event = new SmcEvent();
                    event.setType(1001);
                    BaseApplication.bus.post(event);
                    ToastUtils.showShort(bean.getMessage());
                    getView().closePage();
                } else {
                    ToastUtils.showShort(bean.getMessage());
                }
            }

            @Override
            public boolean requestError(@NotNull ApiException e, int code, @NotNull String msg) {
                ToastUtils.showShort(msg);
                return super.requestError(e, code, msg);
            }
        });
    }
}
