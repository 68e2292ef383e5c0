/*
 * Collects an applicant's details for an electronic health card and submits them for registration.
 * Text fields are read from their EditTexts at submit time. Each value chosen in a picker is
 * stored in the shared params map under the request key it will be sent as. Province, city and
 * district data is parsed from the province.json asset in initView, before any click can open the
 * address picker, into three index-aligned lists. save checks the fields in a fixed order and
 * stops at the first failure with a toast, then posts the form; a result code of "10000" sets
 * ApplyStatusActivity.UPDATE as the result and closes the screen.
 */
package com.jc.hjc_android.ui.healthcard;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.Constant;
import com.jc.hjc_android.model.HealthAddCardResult;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.ui.activity.BaseActivity;
import com.jc.hjc_android.utils.CommonUtils;
import com.jc.hjc_android.utils.Convert;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForCardActivity extends BaseActivity {
    /**
     * Holds the values chosen in pickers: idType, gender, citizenship, ethnicityCode,
     * marryStatusCode, zydm, birthday and city. Choosing again overwrites the earlier value. save
     * requires every one of these keys to be present and non-empty.
     */
    Map<String, String> params = new HashMap<>();
    @BindView(R.id.title_back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.nameEt)
    EditText nameEt;//姓名
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.idCardEt)
    EditText idCardEt;//证件号
    @BindView(R.id.birthTv)
    TextView birthTv;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.gj)
    TextView gj;
    @BindView(R.id.phoneEt)
    EditText phoneEt;//手机号码
    @BindView(R.id.mz)
    TextView mz;
    @BindView(R.id.hyzk)
    TextView hyzk;
    @BindView(R.id.zy)
    TextView zy;
    @BindView(R.id.ssq)
    TextView ssq;
    @BindView(R.id.addressEt)
    EditText addressEt;//地址
    private TimePickerView birthPicker;

    /**
     * Formats the chosen birthday as eight digits. For example, 3 May 1990 becomes "19900503", and
     * the same string is both shown and sent.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * These three lists are index-aligned: provinceBeanList[i], cityList[i][j] and
     * districtList[i][j][k] name a province, one of its cities and one of that city's districts.
     * This alignment is what lets the three picker wheel indices address them.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Scratch references that parseJson reassigns to a new list for each province or city, so
     * entries already added are never shared or overwritten.
     */
    ArrayList<String> cities ;
    ArrayList<String> district;
    ArrayList<List<String>> districts;

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        // Parsing happens before the layout id is returned, so the address lists are full before
        // any picker can be opened.
        initJsonData();
        return R.layout.activity_applyfor_card;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTitle.setText("电子健康卡申领");
    }

    @OnClick({R.id.title_back, R.id.type, R.id.birthTv, R.id.sex, R.id.gj, R.id.mz, R.id.hyzk, R.id.zy, R.id.ssq, R.id.submit})
    public void onViewClicked(View view) {
        // Every handled click passes through this check; when CommonUtils.isFastClick reports
        // true, the click is dropped.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.type:
                // The soft keyboard is hidden so it does not cover the picker that opens next. The
                // same step is repeated in each case.
                KeyboardUtils.hideSoftInput(this);
                // Each single-choice field passes its display names, the raw JSON entries they
                // came from, and the params key the choice is stored under.
                showSelectView(type, getSelectNameList(Constant.type), Constant.type,"idType");
                break;
            case R.id.birthTv:
                KeyboardUtils.hideSoftInput(this);
                showPicker();
                break;
            case R.id.sex:
                KeyboardUtils.hideSoftInput(this);
                showSelectView(sex, getSelectNameList(Constant.sex), Constant.sex,"gender");
                break;
            case R.id.gj:
                KeyboardUtils.hideSoftInput(this);
                showSelectView(gj, getSelectNameList(Constant.gj), Constant.gj,"citizenship");
                break;
            case R.id.mz:
                KeyboardUtils.hideSoftInput(this);
                showSelectView(mz, getSelectNameList(Constant.mz), Constant.mz,"ethnicityCode");
                break;
            case R.id.hyzk:
                KeyboardUtils.hideSoftInput(this);
                showSelectView(hyzk, getSelectNameList(Constant.hyzk), Constant.hyzk,"marryStatusCode");
                break;
            case R.id.zy:
                KeyboardUtils.hideSoftInput(this);
                showSelectView(zy, getSelectNameList(Constant.zy), Constant.zy,"zydm");
                break;
            case R.id.ssq:
                KeyboardUtils.hideSoftInput(this);
                showAddressPicker();
                break;
            case R.id.submit:
                KeyboardUtils.hideSoftInput(this);
                save();
                break;
        }
    }

    /**
     * 时间选择器
     */
    private void showPicker() {
        // The picker is built once and reused, so a later open keeps its wheel position. It starts
        // at today's date and shows only the year, month and day columns.
        if (birthPicker == null) {
            birthPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    params.put("birthday", sdf.format(date));
                    birthTv.setText(sdf.format(date));
                }
            })
                    .setDate(Calendar.getInstance())
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .build();
        }
        birthPicker.show();
    }

    private void goResultPage() {
        ActivityUtils.startActivity(CardDetailActivity.class);
    }

    /**
     * Opens a new one-level picker each time. values must be index-aligned with keyValues, which
     * getSelectNameList ensures by keeping the same order. The chosen index opt1 is used for both
     * lists; opt2 and opt3 are ignored. For example, picking an entry {"name":"A","value":"1"}
     * shows "A" and stores "1" under paramsKey.
     */
    private void showSelectView(final TextView textView, final List<String> values, final List<String> keyValues, final String  paramsKey) {
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(ApplyForCardActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int opt1, int opt2, int opt3, View v) {
                textView.setText(values.get(opt1));
                // The JSON entry is parsed again at selection time to read its "value" field, the
                // code that gets sent.
                JsonObject object = new JsonParser().parse(keyValues.get(opt1)).getAsJsonObject();
                params.put(paramsKey,object.get("value").getAsString());
            }

        }).build();
        optionsPickerView.setPicker(values);//一级选择器
        optionsPickerView.show();
    }

    /**
     * 地址选择器
     */
    private void showAddressPicker() {
        /**
         *@options1 省的索引值
         * @options2 市的索引值
         * @options3 区或县的索引值
         */
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(ApplyForCardActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String address;
                // options1, options2 and options3 index the province, city and district lists in
                // the same way that parseJson built them.
                String provinceName = provinceBeanList.get(options1);
                // For these six names the city level is left out of the displayed text, and the
                // province name itself becomes the city parameter. For example, 北京市 gives
                // "北京市-<district>" with city=北京市. Any other province gives
                // "province-city-district" with city set to the city name.
                if (provinceName.equals("北京市")||provinceName.equals("上海市")||provinceName.equals("天津市")||provinceName.equals("重庆市")||provinceName.equals("澳门")||provinceName.equals("香港")){
                    address = provinceBeanList.get(options1)
                            + "-" + districtList.get(options1).get(options2).get(options3);
                    params.put("city",provinceBeanList.get(options1));
                }else {
                    address = provinceBeanList.get(options1)
                            + "-" + cityList.get(options1).get(options2)
                            + "-" + districtList.get(options1).get(options2).get(options3);
                    params.put("city",cityList.get(options1).get(options2));
                }
                // This text is later sent as nativePlace, while the city key in params is sent as
                // city.
                ssq.setText(address);
            }
        })

                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")
                .setTitleText("城市选择")
                .build();
        // Passing the three nested lists makes the picker cascade: the city wheel shows
        // cityList[options1] and the district wheel shows districtList[options1][options2].
        optionsPickerView.setPicker(provinceBeanList, cityList, districtList);
        optionsPickerView.show();

    }

    /**
     * Returns true only when every char is in the range [0x4E00, 0x9FA5). For example, "张三"
     * passes, while "Tom" fails at 'T' (0x54), which is below the range. An empty string returns
     * true, but save rejects an empty name before calling this.
     */
    public boolean checkname(String str){
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < 0x4E00  || str.charAt(i) >= 0x9FA5 ) {
                return false;
            }
        }
        return true;

    }

    /**
     * Checks the fields top to bottom and returns at the first failure with its own toast, so only
     * one problem is reported per tap. Only when every check passes is the request sent.
     */
    private void save(){
        if ("".equals(nameEt.getText().toString())){
            ToastUtils.showShort("请输入姓名");
            return;
        }
        if (CommonUtils.containsEmoji(nameEt.getText().toString())){
            ToastUtils.showShort("姓名不能输入表情");
            return;
        }
        if (!checkname(nameEt.getText().toString())){
            ToastUtils.showShort("姓名只能输入汉字");
            return;
        }

        // Picker-backed fields are checked through params rather than through their TextView text,
        // because only params holds the code that gets sent.
        if (null == params.get("idType") || "".equals(params.get("idType"))){
            ToastUtils.showShort("请选择证件类型");
            return;
        }
        if ("".equals(idCardEt.getText().toString())){
            ToastUtils.showShort("请输入证件号码");
            return;
        }
        if (CommonUtils.containsEmoji(idCardEt.getText().toString())){
            ToastUtils.showShort("证件号码不能输入表情");
            return;
        }

        if (null == params.get("birthday") || "".equals(params.get("birthday"))){
            ToastUtils.showShort("请选择出生日期");
            return;
        }
        if ("".equals(phoneEt.getText().toString())){
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        // RegexUtils.isMobileSimple checks the number's format before the emoji check runs.
        if (!RegexUtils.isMobileSimple(phoneEt.getText().toString())){
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        if (CommonUtils.containsEmoji(phoneEt.getText().toString())){
            ToastUtils.showShort("证件号码不能输入表情");
            return;
        }
        if (null==params.get("gender") || "".equals(params.get("gender"))){
            ToastUtils.showShort("请选择性别");
            return;
        }
        if (null==params.get("citizenship")||"".equals(params.get("citizenship"))){
            ToastUtils.showShort("请选择国籍");
            return;
        }
        if (null==params.get("ethnicityCode")||"".equals(params.get("ethnicityCode"))){
            ToastUtils.showShort("请选择民族");
            return;
        }
        if (null==params.get("marryStatusCode")||"".equals(params.get("marryStatusCode"))){
            ToastUtils.showShort("请选择婚姻状况");
            return;
        }
        if (null==params.get("zydm")||"".equals(params.get("zydm"))){
            ToastUtils.showShort("请选择职业");
            return;
        }
        if (null==params.get("city")||"".equals(params.get("city"))){
            ToastUtils.showShort("请选择城市");
            return;
        }
        if ("".equals(addressEt.getText().toString())){
            ToastUtils.showShort("请输入详细地址");
            return;
        }
        if (CommonUtils.containsEmoji(addressEt.getText().toString())){
            ToastUtils.showShort("地址不能输入表情");
            return;
        }


        // The logged-in user object is read here and its user id is sent with the form, so a user
        // must be set at this point.
        User user = BaseApplication.user;
        // Paired with hideLoading in onFinish, which runs after both the success path and the
        // error path.
        showLoading();
        // appMode and klx are always sent as "1". nativePlace carries the full address text from
        // the picker, while city carries the value stored in params.
        OkGo.<String>post("https://api.example/centurioncard/healthCard/registry")
                .params("appMode", "1")
                .params("klx", "1")
                .params("userId", user.getUserId())
                .params("name",nameEt.getText().toString())
                .params("idType",params.get("idType"))
                .params("idNo",idCardEt.getText().toString())
                .params("cellphone",phoneEt.getText().toString())
                .params("gender",params.get("gender"))
                .params("citizenship",params.get("citizenship"))
                .params("ethnicityCode",params.get("ethnicityCode"))
                .params("city",params.get("city"))
                .params("marryStatusCode",params.get("marryStatusCode"))
                .params("zydm",params.get("zydm"))
                .params("nativePlace",ssq.getText().toString())
                .params("birthday",params.get("birthday"))
                .params("hjAddress",addressEt.getText().toString())

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            LogUtils.e(response.body().toString());
                            // The body is parsed into HealthAddCardResult. A null result is
                            // treated the same as an empty reply.
                            HealthAddCardResult result = Convert.fromJson(response.body().toString(), HealthAddCardResult.class);
                            if (result == null) {
                                ToastUtils.showShort("返回为空");
                                return;
                            }

                            // Only code "10000" counts as success. Any other code shows the
                            // server's msg, or "empty reply" when msg is null.
                            if ("10000".equals(result.getCode())) {
                                ToastUtils.showShort("添加成功");
                                Intent intent = new Intent();
                                // Sets ApplyStatusActivity.UPDATE as the result code before
                                // finishing, so the calling screen receives it.
                                setResult(ApplyStatusActivity.UPDATE, intent);
                                finish();
                            } else {
                                ToastUtils.showShort(result.getMsg() == null ? "返回为空" : result.getMsg());
                            }
                        } else {
                            ToastUtils.showShort("返回为空");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort("请求出错");
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }



    /**
     * Parses each JSON entry and collects its "name" field in the same order. As a result, index i
     * of the returned list matches lists[i], which showSelectView relies on. The entries are
     * parsed again on every call.
     */
    private List<String> getSelectNameList(List<String> lists) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            JsonObject object = new JsonParser().parse(lists.get(i)).getAsJsonObject();
            names.add(object.get("name").getAsString());
        }
        return names;
    }

    private void initJsonData() {//解析数据

        String JsonData = getJson("province.json");//获取assets目录下的json文件数据

        parseJson(JsonData);

    }

    /**
     * Concatenates the asset's lines without separators, which keeps valid JSON valid. On an
     * IOException the stack trace is printed and whatever was read so far is returned, possibly
     * nothing.
     */
    private String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        // try-with-resources closes the reader, and with it the asset stream, even when reading
        // fails.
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
     * Expects an array of provinces, each shaped {"name", "city":[{"name", "area":[district
     * names]}]}. Each province appends exactly one entry to each of the three lists. For example,
     * a first province with two cities, the first of which has three areas, gives cityList[0] of
     * size 2 and districtList[0][0] of size 3. A JSONException stops parsing and keeps whatever
     * was added so far.
     */
    public void parseJson(String json) {
        try {
            JSONArray array = new JSONArray(json);
            //循环内添加数据
            //解析Json省级部分
            for (int a = 0; a < array.length(); a ++) {
                JSONObject bean = array.optJSONObject(a);
                String provName = bean.getString("name");
                provinceBeanList.add(provName);

                //解析Json市级部分
                JSONArray cityJra = bean.optJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int b = 0;b < cityJra.length(); b++) {
                    JSONObject cityObj = cityJra.optJSONObject(b);
                    String cityName = cityObj.optString("name");
                    cities.add(cityName);
                    district = new ArrayList<>();
                    //解析Json县级部分
                    JSONArray arr = cityObj.optJSONArray("area");

                    //县级元素个数
                    for (int c = 0; c < arr.length(); c++) {
                        String districtName = arr.getString(c);
                        district.add(districtName);
                    }
                    districts.add(district);
                }
                // Both lists are appended after the city loop finishes, in the same iteration as
                // the province name, which keeps all three lists aligned by index.
                districtList.add(districts);
                cityList.add(cities);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
