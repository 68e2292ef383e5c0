/*
 * Drives the logged-in home screen and the screens it opens under Robolectric, checking that the
 * screen fills from server data and that each tap starts the expected activity. Most tests begin
 * with home(), which logs in a fixed number, launches HomeActivity and returns once its news list
 * reports five items, so later assertions see a filled screen. Navigation is checked by clicking a
 * view and then taking the started activity with follow. Web pages are compared through the
 * WebModel carried in the "URL" extra of the WebActivity intent. Tests that grant permissions, set
 * a location or register a bus listener do so before calling home(), so the activity already sees
 * them when it starts.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.MyLocationModel;
import com.jc.hjc_android.model.WebModel;
import com.jc.hjc_android.ui.activity.CouponActivity;
import com.jc.hjc_android.ui.activity.EWalletRecordActivity;
import com.jc.hjc_android.ui.activity.HelpActivity;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.ui.activity.InfoListActivity;
import com.jc.hjc_android.ui.activity.MyDeviceActivity;
import com.jc.hjc_android.ui.activity.WebActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.squareup.otto.Subscribe;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class HomeTest extends AppTest {

    /**
     * Returns only after the news list reports five items, because the list fills asynchronously;
     * the tests that click its rows rely on this.
     */
    private static HomeActivity home() {
        loggedIn("13800000008");
        HomeActivity home = launch(HomeActivity.class);
        waitUntil("home content", () -> count(home, R.id.recyclerView) == 5);
        return home;
    }

    /**
     * Reads the adapter's item count rather than child views, so items not yet laid out still
     * count; a RecyclerView with no adapter yet gives 0, which lets waitUntil poll before data
     * arrives.
     */
    private static int count(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Takes the WebActivity started by the last tap and returns the WebModel from its "URL" extra,
     * which holds both the title and the address that tests compare.
     */
    private static WebModel web(Class<? extends Activity> type) {
        return follow(WebActivity.class).getIntent().getParcelableExtra("URL");
    }

    @Test
    public void theHomeTabFillsFromTheServer() {
        HomeActivity home = home();
        // The login number 13800000008 is shown masked with its middle four digits as asterisks,
        // giving 138****0008; endsWith allows text before it.
        assertTrue(text(home, R.id.user).endsWith("138****0008"));
        assertEquals(6, count(home, R.id.menuGrid));
        waitUntil("balance", () -> "0.00".equals(text(home, R.id.surplus)));
        waitUntil("weather", () -> text(home, R.id.weather).startsWith("成都 "));
        // The banner view holds its pager as its first child, so the ViewPager is taken by index 0
        // rather than by id.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // The adapter is null-checked first because the pager has none until banner data arrives;
        // three pages are expected.
        waitUntil("banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        waitUntil("notices", () -> ((ViewGroup) home.findViewById(R.id.notify)).getChildCount() == 2);

        // Tapping a banner page opens WebActivity; only the page title is compared for the banner.
        banner.getChildAt(0).performClick();
        WebModel page = web(WebActivity.class);
        assertEquals("天府通手环上线", page.getTitle());
        ((ViewGroup) home.findViewById(R.id.notify)).getChildAt(0).performClick();
        page = web(WebActivity.class);
        assertEquals("公告", page.getTitle());
        // The notice address carries the notice id as a query parameter, id=1 for the first
        // notice.
        assertEquals("http://app.example/resfile/notice.html?id=1", page.getUrl());
        // The first news row opens a details page, recognised here by its fixed title.
        row(home.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals("资讯详情", web(WebActivity.class).getTitle());
    }

    @Test
    public void theLocationReachesTheMapTab() {
        // Permission and a last known GPS fix are set before home(), so the activity can read the
        // position as it starts; the shadow LocationManager returns this fix.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.65);
        here.setLongitude(104.07);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // A one-element array lets the anonymous listener store the posted model, since locals
        // captured by an inner class must be effectively final.
        MyLocationModel[] got = new MyLocationModel[1];
        Object listener = new Object() {
            @Subscribe
            public void on(MyLocationModel model) {
                got[0] = model;
            }
        };
        // Registered on the bus before launch, so a location posted during start-up reaches the
        // listener.
        BaseApplication.bus.register(listener);
        HomeActivity home = home();
        waitUntil("location", () -> got[0] != null);
        // The posted latitude matches the 30.65 set above within 1e-9, showing the model carries
        // the same fix.
        assertEquals(30.65, got[0].getLatLonPoint().getLatitude(), 1e-9);
        assertEquals("028", home.cityCode);
        // After switching to the map tab, the start field shows the label for the current
        // position.
        click(home, R.id.tab_map);
        assertEquals("我的位置", text(home, R.id.start));
    }

    @Test
    public void allNewsPageByPage() {
        HomeActivity home = home();
        click(home, R.id.show_more);
        InfoListActivity list = follow(InfoListActivity.class);
        // The first page holds ten items.
        waitUntil("first page", () -> count(list, R.id.recyclerView) == 10);
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Scrolling to the last of the ten rows puts the list at its end, so the drag from 400 to
        // 100 loads more instead of refreshing; two more items arrive, 10 + 2 = 12.
        rows.scrollToPosition(9);
        drag(refresh, 400, 100);
        waitUntil("second page", () -> count(list, R.id.recyclerView) == 12);
        // Back at the top, the drag from 10 to 600 pulls to refresh, which replaces the list with
        // the first page, so the count goes from 12 back to 10.
        rows.scrollToPosition(0);
        drag(refresh, 10, 600);
        waitUntil("refreshed", () -> count(list, R.id.recyclerView) == 10);
        row(rows, 0).performClick();
        // Checked after the refresh, so row 0 again points to news id 1.
        assertEquals("http://app.example/resfile/news.html?id=1", web(WebActivity.class).getUrl());
    }

    @Test
    public void helpAndCustomerService() {
        HomeActivity home = home();
        click(home, R.id.help);
        HelpActivity help = follow(HelpActivity.class);
        click(help, R.id.help);
        assertEquals("http://api.example/help/index.html", web(WebActivity.class).getUrl());
        // Reaching the Meiqia conversation screen through follow is the whole check for the
        // service entry.
        click(help, R.id.service);
        follow(MQConversationActivity.class);
    }

    @Test
    public void aWebPageLoadsItsUrlAndClosesOnBack() {
        // Started directly rather than through home(), with the same "URL" extra other screens
        // supply, so WebActivity is tested on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        WebModel model = new WebModel();
        model.setTitle("使用帮助");
        model.setUrl("http://api.example/help/index.html");
        intent.putExtra("URL", model);
        WebActivity web = start(Robolectric.buildActivity(WebActivity.class, intent));
        // The WebView is found by walking the decor view; its shadow reports the last URL that was
        // loaded.
        ShadowWebView shadow = Shadows.shadowOf((android.webkit.WebView) findWebView(web.getWindow().getDecorView()));
        assertEquals("http://api.example/help/index.html", shadow.getLastLoadedUrl());
        assertEquals("使用帮助", text(web, R.id.title));
        click(web, R.id.title_back);
        assertTrue(web.isFinishing());
    }

    /**
     * Depth-first search that returns the first WebView met, trying each child subtree in order; a
     * leaf that is not a WebView gives null, and so does a tree with no WebView.
     */
    private static View findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSearchDialogLeadsToThePairingCodes() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The default Bluetooth adapter is switched on before launch, together with the location
        // permission, so the blue button can show its search dialog.
        BluetoothAdapter.getDefaultAdapter().enable();
        HomeActivity home = home();
        click(home, R.id.blue);
        // The dialog can appear before its content exists, so both the latest dialog and its
        // query_code_tv view must be present before the click.
        waitUntil("search dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.query_code_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.query_code_tv).performClick();
        follow(MyDeviceActivity.class);
    }

    @Test
    public void redeemACouponAndSeeItsRecord() {
        HomeActivity home = home();
        click(home, R.id.surplus_ll);
        CouponActivity coupon = follow(CouponActivity.class);
        // The coupon screen shows the balance with a currency suffix, unlike the bare figure on
        // the home screen.
        waitUntil("balance", () -> "0.00元".equals(text(coupon, R.id.moneyTv)));
        // An empty code, an unknown code, a valid code and then the same valid code again each
        // produce their own toast; the repeat is refused as already used.
        click(coupon, R.id.submitBtn);
        assertToast("请输入兑换码");
        type(coupon, R.id.codeEv, "NOSUCH");
        click(coupon, R.id.submitBtn);
        assertToast("兑换码无效");
        type(coupon, R.id.codeEv, "TFT2020");
        click(coupon, R.id.submitBtn);
        assertToast("兑换成功，获得5.00元");
        // Redeeming 5.00 moves the balance from 0.00 to 5.00 on the coupon screen and on the home
        // screen still open beneath it.
        waitUntil("new balance", () -> "5.00元".equals(text(coupon, R.id.moneyTv)));
        waitUntil("home balance", () -> "5.00".equals(text(home, R.id.surplus)));
        click(coupon, R.id.submitBtn);
        assertToast("兑换码已被使用");

        click(coupon, R.id.sub_title);
        EWalletRecordActivity record = follow(EWalletRecordActivity.class);
        // Row 0's money view is polled for because the record list loads after the activity
        // starts.
        waitUntil("record", () -> row(record.findViewById(R.id.recyclerView), 0).findViewById(R.id.money) != null);
        assertEquals("¥ 5.00", ((android.widget.TextView) row(record.findViewById(R.id.recyclerView), 0).findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void theGamePageOpensWithTheUser() {
        HomeActivity home = home();
        click(home, R.id.game);
        // The game address ends with the logged-in user's id from BaseApplication.user, so the
        // assertion follows whatever id login assigned.
        assertEquals("https://app.example/resfile/xyx/dist/load.html?userId=" + BaseApplication.user.getUserId(),
                web(WebActivity.class).getUrl());
    }
}
