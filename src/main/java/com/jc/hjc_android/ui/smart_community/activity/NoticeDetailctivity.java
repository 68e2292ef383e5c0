/*
 * Shows one notice passed in the launching intent: a title chosen by notice type, the notice's
 * heading, its place and creation date, and its HTML body rendered in a WebView. The body is
 * wrapped in a styled div, adjusted so images fit the width, then loaded as base64.
 */
package com.jc.hjc_android.ui.smart_community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.hjc_android.R;
import com.jc.hjc_android.common.base.BaseControllerActivity;
import com.jc.hjc_android.ui.smart_community.bean.NoticeItemBean;
import com.jc.hjc_android.ui.smart_community.controller.NoticeDetailController;
import com.jc.hjc_android.ui.smart_community.view.NoticeDetailView;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class NoticeDetailctivity extends BaseControllerActivity<NoticeDetailController> implements NoticeDetailView {

    private ImageView title_back;
    private TextView title;
    private TextView notice_title;
    private TextView location;
    private TextView content;
    private TextView date;
    private WebView content_web;
    public static final String DATA = "data";
    private NoticeItemBean.RowsBean data;

    /**
     * The bean travels as a Serializable extra under DATA and is cast back in initData.
     */
    public static void start(Context context, NoticeItemBean.RowsBean data) {
        Intent intent = new Intent(context, NoticeDetailctivity.class);
        intent.putExtra(DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.acitivity_notice_detail;
    }

    private void initView() {
        title_back = findViewById(R.id.title_back);
        title = findViewById(R.id.title);
        notice_title = findViewById(R.id.notice_title);
        location = findViewById(R.id.location);
        date = findViewById(R.id.date);
        content = findViewById(R.id.content);
        content_web = findViewById(R.id.content_web);
        // Notice type decides both the screen title and the location line: the subdistrict type
        // shows the village, and any other type shows the street.
        title.setText(data.getNoticeType() == NoticeListActivity.SUBDISTRICT ? "小区公告" : "社区公告");
        title_back.setOnClickListener(getController());
        notice_title.setText(data.getTitle());
        location.setText(data.getNoticeType() == NoticeListActivity.SUBDISTRICT ? data.getVillage() : data.getStreet());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // createTime is taken as milliseconds since the epoch and formatted in the device's
        // default time zone, so 0 gives 1970-01-01 in UTC. The local date shadows the field, hence
        // this.date below.
        Date date = new Date(data.getCreateTime());
        String format = formatter.format(date);
        this.date.setText(format);

        initWebView();
        // Every "<img" tag gets a max-width of 100% and automatic height so wide images shrink to
        // the view. This local content also shadows the TextView field.
        String content = head + data.getFullTextContent().replace("<img", "<img style=\"max-width:100%;height:auto\"") + end;
        // Base64 keeps characters such as '%' and '#' in the HTML from being read as URL escapes
        // by loadData.
        content_web.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Must run before initView, which dereferences data throughout.
        data = (NoticeItemBean.RowsBean) getIntent().getSerializableExtra(DATA);
        initView();
    }

    /**
     * Field initializers run at construction, so head and end are set before initData uses them
     * even though they are declared lower down.
     */
    private String head = "<div style='word-wrap:break-word;font-family:Arial;'>";
    private String end = "</div>";

    private void initWebView() {

        content_web.getSettings().setJavaScriptEnabled(true);
        //隐藏滚动条
        content_web.setHorizontalScrollBarEnabled(false);
        content_web.setVerticalScrollBarEnabled(false);
        //设置支持缩放
        content_web.getSettings().setSupportZoom(true);
        //设置内容字符集
        content_web.getSettings().setDefaultTextEncodingName("utf-8");
        //设置使页面的布局适应WebView，取值为SINGLE_COLUMN或NORMAL
        content_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //不使用缓存
        content_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        content_web.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void closePage() {
        this.finish();
    }

}
