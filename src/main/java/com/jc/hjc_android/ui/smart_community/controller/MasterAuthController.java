/*
 * Drives the form behind MasterAuthView: onClick routes each tapped field to a picker, a code
 * request, an image pick or submission, and results flow back through the view's setters. Address
 * choice cascades level by level. The province/city/district picker is built from the bundled
 * province.json asset, and confirming it queries streets. Picking a street queries villages by
 * streetId, and picking a village queries units by villageId. Each query refills a name list that
 * the next picker shows, kept index-aligned with a row list that maps a picked name back to its
 * id. Submission posts the view's auth map and, on status "00", opens the success page, closes
 * this one and posts an SmcEvent.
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
import com.jc.hjc_android.ui.smart_community.bean.ResultBean;
import com.jc.hjc_android.ui.smart_community.bean.StreetBean;
import com.jc.hjc_android.ui.smart_community.bean.UnitBean;
import com.jc.hjc_android.ui.smart_community.bean.UploadMasterFaceBean;
import com.jc.hjc_android.ui.smart_community.bean.VillageBean;
import com.jc.hjc_android.ui.smart_community.event.SmcEvent;
import com.jc.hjc_android.ui.smart_community.net.ApiService;
import com.jc.hjc_android.ui.smart_community.view.MasterAuthView;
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

public class MasterAuthController extends ControllerImpl<MasterAuthView> implements View.OnClickListener {
	/**
	 * Working lists used by parseJson: each province gets a fresh cities and districts list, and
	 * each city a fresh district list, which are then stored in cityList and districtList.
	 */
	ArrayList<String> cities;
	ArrayList<String> district;
	ArrayList<List<String>> districts;
	/**
	 * Ids of the current street, village and unit choices; streetId and villageId are read when
	 * the next level's query is built, so they must be set before that query is sent.
	 */
	private int villageId, streetId,unitId;

	/**
	 * Rows from the latest street, village and unit queries; their order matches the name lists
	 * below, so a picker index selects the matching id here.
	 */
	List<StreetBean.RowsBean> streetList;
	List<VillageBean.RowsBean> villageList;
	List<UnitBean> unitList;

	/**
	 * Names shown by the street, village and unit pickers; refilled in place by each query's
	 * success and emptied on its error.
	 */
	List<String> streets = new ArrayList<>();
	List<String> villages = new ArrayList<>();
	List<String> units = new ArrayList<>();
	/**
	 * The address picker is built once and reused, while pvOptions is rebuilt on every
	 * single-column pick.
	 */
	private OptionsPickerView addressPvOptions;
	private OptionsPickerView pvOptions;

	/**
	 * Codes passed to showSelectView so its confirm callback knows which field was picked.
	 */
	private static int TYPE = 1;

	private static int STREET = 2;

	private static int DOOR_WAY = 3;

	private static int VILLAGE = 4;

	private static int UNIT = 5;

	/**
	 * Shared parser for the JSON strings held in Constant.smcType and Constant.smcDoorWay.
	 */
	JsonParser jsonParser = new JsonParser();

	@Override
	public void onClick(View v) {
		// Submit only proceeds when the view's own validation passes. The street, village and unit
		// pickers show whatever the last query loaded, so they are empty until the level above has
		// been chosen.
		switch (v.getId()){
			case R.id.title_back:
				getView().closePage();
				break;
			case R.id.get_code:
				getCode();
				break;
			case R.id.submit:
				if (getView().submitVerify()){
					submit();
				}
				break;
			case R.id.type_value:
				showSelectView(TYPE,getSelectNameList(Constant.smcType));
				break;
			case R.id.area_value:
				showAddressPicker();
				break;
			case R.id.street_value:
				showSelectView(STREET,streets);
				break;
			case R.id.village_value:
				showSelectView(VILLAGE,villages);
				break;
			case R.id.unit_value:
				showSelectView(UNIT,units);
				break;
			case R.id.door_way_value:
				showSelectView(DOOR_WAY,getSelectNameList(Constant.smcDoorWay));
				break;
			case R.id.picture_value:
				pickImg();
				break;
			case R.id.health_code_value:
				getView().getHealthSuccess();
				break;
		}
	}

	/**
	 * The context is cast to Activity, so this controller must be attached to one; the picked
	 * image comes back to that Activity's onActivityResult under request code 1.
	 */
	private void pickImg() {
		Intent intent = new Intent(getContext(), ImageGridActivity.class);
		((Activity)getContext()).startActivityForResult(intent, 1);
	}

	/**
	 * Shows a one-column picker over list with index 0 preselected. On confirm, options1 indexes
	 * both list and its source: for TYPE and DOOR_WAY the integer "value" field is parsed from the
	 * same-index Constant entry, and for STREET, VILLAGE and UNIT the id comes from the same-index
	 * row. For example, picking the third street sets streetId from streetList.get(2) and then
	 * loads that street's villages.
	 */
	private void showSelectView(int select,List<String> list) {
		KeyboardUtils.hideSoftInput((Activity) getContext());
		pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// An empty list still opens a picker; without this return, list.get(options1)
				// would throw on confirm.
				if (list.size()==0){
					return;
				}
				if (select == TYPE){
					getView().setType(list.get(options1),jsonParser.parse(Constant.smcType.get(options1)).getAsJsonObject().get("value").getAsInt());
				}else if (select == STREET){
					getView().setStreet(list.get(options1));
					// streetId is assigned before getVillageList because that method reads the
					// field to build its query.
					streetId = streetList.get(options1).getId();
					getVillageList();
				}else if (select == VILLAGE){
					getView().setVillage(list.get(options1),villageList.get(options1).getId());
					// villageId is assigned before getPositionsByVillageId, which reads it for the
					// unit query.
					villageId = villageList.get(options1).getId();
					getPositionsByVillageId();
				}else if (select == UNIT){
					getView().setUnit(list.get(options1),unitList.get(options1).getId());
					unitId = unitList.get(options1).getId();
				}else if (select == DOOR_WAY){
					getView().setDoorWay(list.get(options1),jsonParser.parse(Constant.smcDoorWay.get(options1)).getAsJsonObject().get("value").getAsInt());
				}
			}
		}).build();
		pvOptions.setPicker(list);
		pvOptions.setSelectOptions(0);
		pvOptions.show();
	}

	/**
	 * Province data is loaded lazily on first use and the three-column picker is built only once.
	 * On confirm, the area text is joined from the picked names and passed both to the view and to
	 * getStreetList as its city parameter.
	 */
	private void showAddressPicker() {
		KeyboardUtils.hideSoftInput((Activity) getContext());
		if (provinceBeanList.isEmpty()) initJsonData();
		if (addressPvOptions == null){
			addressPvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3, View v) {
					String tx = "";
					// For the six names listed here the city column is left out, giving
					// "province-district". Any other province gives "province / city / district",
					// built from the same three indexes.
					boolean flag = "北京市".equals(provinceBeanList.get(options1)) || "上海市".equals(provinceBeanList.get(options1))
							|| "天津市".equals(provinceBeanList.get(options1)) || "重庆市".equals(provinceBeanList.get(options1))
							|| "澳门".equals(provinceBeanList.get(options1)) || "香港".equals(provinceBeanList.get(options1));
					if (flag){
						tx = provinceBeanList.get(options1) + "-" + districtList.get(options1).get(option2).get(options3);
					}else {
						tx = provinceBeanList.get(options1) + " / " + cityList.get(options1).get(option2) + " / " + districtList.get(options1).get(option2).get(options3);
					}
					getView().setArea(tx);
					getStreetList(tx);
				}
			}).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
				@Override
				public void onOptionsSelectChanged(int options1, int options2, int options3) {

				}
			}).setSubmitText("确定")
					.setCancelText("取消")
					.setTitleText("城市选择")
					.build();
			addressPvOptions.setPicker(provinceBeanList, cityList, districtList);
			// The picker opens with the first wheel at index 22 and the other two wheels at index
			// 0.
			addressPvOptions.setSelectOptions(22,0,0);

		}
		addressPvOptions.show();
	}

	/**
	 * Fills provinceBeanList, cityList and districtList from the province.json asset.
	 */
	private void initJsonData() {//解析数据
		parseJson(getJson("province.json"));
	}

	/**
	 * Lines are joined without separators, so line breaks are dropped. On IOException the trace is
	 * printed and whatever was read so far is returned, which may be nothing.
	 */
	private String getJson(String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		//获取assets资源管理器
		AssetManager assetManager = getContext().getAssets();
		//通过管理器打开文件并读取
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
	 * Three parallel levels for the address picker: provinceBeanList.get(i) is a province,
	 * cityList.get(i).get(j) is one of its cities, and districtList.get(i).get(j).get(k) is a
	 * district of that city.
	 */
	ArrayList<String> provinceBeanList = new ArrayList<>();
	ArrayList<List<String>> cityList = new ArrayList<>();
	ArrayList<List<List<String>>> districtList = new ArrayList<>();
	/**
	 * Expects an array of objects, each with a "name" and a "city" array. Each city has a "name"
	 * and an "area" array of strings. A JSONException ends parsing with the trace printed, and
	 * entries appended before it stay in the lists.
	 */
	public void parseJson(String json) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject provinceObject = jsonArray.optJSONObject(i);
				String name = provinceObject.getString("name");//获取key对应的value值
				provinceBeanList.add(name);
				//得到city城市数组
				JSONArray citys = provinceObject.optJSONArray("city");
				cities = new ArrayList<>();
				districts = new ArrayList<>();
				for (int j = 0; j < citys.length(); j++) {
					JSONObject jsonObject = citys.optJSONObject(j);
					String cityName = jsonObject.optString("name");
					cities.add(cityName);
					//得到district地区数组
					district = new ArrayList<>();
					JSONArray districtJson = jsonObject.optJSONArray("area");
					for (int k = 0; k < districtJson.length(); k++) {
						String districtName  = districtJson.getString(k);
						district.add(districtName);
					}
					districts.add(district);
				}
				// A province's districts and cities are appended only after its city loop ends, so
				// on a full parse the three lists stay index-aligned with provinceBeanList.
				districtList.add(districts);
				cityList.add(cities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each entry is a JSON object string. Its "name" fields are returned in the same order, so a
	 * picker index maps back to the same Constant entry.
	 */
	private List<String> getSelectNameList(List<String> list) {
		List<String> nameList = new ArrayList<>();
		for (int i =0;i < list.size();i ++){
			nameList.add(new JsonParser().parse(list.get(i)).getAsJsonObject().get("name").getAsString());
		}
		return nameList;
	}

	/**
	 * 获取街道列表
	 * @param city	城市
	 */
	public void getStreetList(String city) {
		// Requests page 1 with up to 500 streets for the area text. On success the rows replace
		// streetList and their names refill streets. On error both are emptied, so the street
		// picker stops showing entries from a previous area.
		Map<String, Object> map = new HashMap<>();



			map.put("city", city);
			map.put("pageNum", 1);
			map.put("pageSize", 500);

		HttpSubscriber subscriber = new HttpSubscriber<StreetBean>(getContext(), getDisposable(), true) {
			@Override
			public void requestComplete(@Nullable StreetBean bean) {
				streetList = bean.getRows();
				streets.clear();
				for (int i=0;i < streetList.size();i++) {
					streets.add(streetList.get(i).getName());
				}
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				if (streetList != null)
					streetList.clear();
				streets.clear();
				return super.requestError(errorBean, errorCode, errorMsg);
			}
		};

		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getStreetList(map),subscriber);
	}

	/**
	 * 获取小区列表
	 *
	 */
	public void getVillageList() {
		// Requests up to 500 villages for the current streetId. On success villageList and
		// villages are replaced, and on error both are emptied.
		Map<String, Object> map = new HashMap<>();

		map.put("streetId", streetId);
		map.put("pageNum", 1);
		map.put("pageSize", 500);

		HttpSubscriber subscriber = new HttpSubscriber<VillageBean>(getContext(), getDisposable(), true) {
			@Override
			public void requestComplete(@Nullable VillageBean bean) {
				villageList = bean.getRows();
				villages.clear();
				for (int i=0;i < villageList.size();i++) {
					villages.add(villageList.get(i).getName());
				}
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				if (villageList != null)
					villageList.clear();
				villages.clear();
				return super.requestError(errorBean, errorCode, errorMsg);
			}
		};

		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getVillageList(map),subscriber);
	}

	/**
	 *根据小区ID获取单元列表
	 *
	 */
	public void getPositionsByVillageId() {
		// Requests up to 500 units for the current villageId. Unit names come from each unit's
		// position, and both lists are emptied on error.
		Map<String, Object> map = new HashMap<>();

		map.put("villageId", villageId);
		map.put("pageNum", 1);
		map.put("pageSize", 500);

		HttpSubscriber subscriber = new HttpSubscriber<List<UnitBean>>(getContext(), getDisposable(), true) {
			@Override
			public void requestComplete(@Nullable List<UnitBean> bean) {
				unitList = bean;
				units.clear();
				for (int i=0;i < unitList.size();i++) {
					units.add(unitList.get(i).getPosition());
				}
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				if (unitList != null)
					unitList.clear();
				units.clear();
				return super.requestError(errorBean, errorCode, errorMsg);
			}

			@Override
			public void onComplete() {
				super.onComplete();
			}
		};

		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getPositionsByVillageId(map),subscriber);
	}


	/**
	 * 获取验证码
	 */
	public void getCode(){
		// The phone entry must be present, non-empty and exactly 11 characters long. For example,
		// a 10-character number is stopped here with a toast and no request is sent. On success
		// the view starts its countdown timer, and errors are toasted.
		Map map = getView().getCodeMap();
		if (map.get("phone") == null || map.get("phone").toString().equals("") || map.get("phone").toString().length() != 11){
			ToastUtils.showShort("请输入正确的手机号");
			return;
		}
		HttpSubscriber subscriber = new HttpSubscriber<String>(getContext(), getDisposable(), true) {
			@Override
			public void requestComplete(@Nullable String bean) {
				ToastUtils.showShort("验证码发送成功");
				getView().startTimer();
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				ToastUtils.showShort(errorMsg);
				return super.requestError(errorBean, errorCode, errorMsg);
			}

			@Override
			public void onComplete() {
				super.onComplete();
			}
		};

		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).getValidationCode(map),subscriber);
	}

	/**
	 * 上传人脸
	 */
	public void uploadFile(String path) {
		// The image at path is turned into a string by CommonUtils.bitmapToString and sent as
		// "faceIma" in a body built from the map. A statusCode of "200" passes the whole bean to
		// uploadSuccess. Any other code, or a request error, reports a message through uploadFail.
		Map map = new HashMap<>();
		map.put("faceIma", CommonUtils.bitmapToString(path));
		StringHttpSubscriber httpSubscriber = new StringHttpSubscriber<UploadMasterFaceBean>(getContext() , getDisposable() ,true){
			@Override
			public void requestComplete(@org.jetbrains.annotations.Nullable UploadMasterFaceBean bean) {
				if (bean.getStatusCode().equals("200")){
					getView().uploadSuccess(bean);
				}else {
					getView().uploadFail(bean.getMessage());
				}
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				getView().uploadFail(errorMsg);
				return super.requestError(errorBean, errorCode, errorMsg);
			}
		};
		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).upload(HttpService.INSTANCE.object2Body(map)), httpSubscriber);
	}

	/**
	 * 提交
	 */
	public void submit() {
		// On messageStatus "00" the success page opens, this page closes, and an SmcEvent of type
		// 1001 is posted on BaseApplication.bus for its subscribers. Otherwise the server message
		// is toasted.
		Map paramMap = getView().getAuthMap();
		StringHttpSubscriber httpSubscriber = new StringHttpSubscriber<ResultBean>(getContext() , getDisposable() ,true){
			@Override
			public void requestComplete(@org.jetbrains.annotations.Nullable ResultBean bean) {
				if (bean.getMessageStatus().equals("00")){
					StatusActivity.startSuccess(getContext());
					getView().closePage();
					SmcEvent event = new SmcEvent();
					event.setType(1001);
					BaseApplication.bus.post(event);
				}else {
					ToastUtils.showShort(bean.getMessage());
				}
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				ToastUtils.showShort(errorMsg);
				return super.requestError(errorBean, errorCode, errorMsg);
			}
		};

		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).authAdd(HttpService.INSTANCE.object2Body(paramMap)), httpSubscriber);
	}


	/**
	 * 核对验证码
	 */
	public void checkCode() {
		// Verifies the code from the view's checkCodeMap and calls submit only on messageStatus
		// "00", so the form is sent only after the code passes. Other results and errors are
		// toasted.
		StringHttpSubscriber httpSubscriber = new StringHttpSubscriber<ResultBean>(getContext() , getDisposable() ,true){
			@Override
			public void requestComplete(@org.jetbrains.annotations.Nullable ResultBean bean) {
				if (bean.getMessageStatus().equals("00")){
					submit();
				}else {
					ToastUtils.showShort(bean.getMessage());
				}
			}

			@Override
			public boolean requestError(@NotNull ApiException errorBean, int errorCode, @NotNull String errorMsg) {
				ToastUtils.showShort(errorMsg);
				return super.requestError(errorBean, errorCode, errorMsg);
			}
		};
		ApiRequest.INSTANCE.request(HttpService.INSTANCE.createService(ApiService.class).checkVerificationCode(getView().checkCodeMap()), httpSubscriber);
	}
}
