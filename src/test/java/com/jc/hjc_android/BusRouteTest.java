/*
 * Runs the bus-route search screen end to end under Robolectric. A granted fine-location
 * permission and a set last known GPS fix let the home screen's map tab fill in the start point. A
 * place typed and picked from the suggestion list sets the end, and the route list is read back
 * from its adapter. The tests check that the search carries back to the map tab, that each
 * ordering mode sorts the routes by duration or by walking distance, and that a chosen route opens
 * a detail screen whose pager, step list and drawn polylines follow the route in view.
 */
package com.jc.hjc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.route.BusPath;
import com.jc.hjc_android.model.SearchRouteModel;
import com.jc.hjc_android.ui.activity.BusRouteActivity;
import com.jc.hjc_android.ui.activity.BusRouteDetailActivity;
import com.jc.hjc_android.ui.activity.HomeActivity;
import com.jc.hjc_android.utils.AMapUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.List;

public class BusRouteTest extends AppTest {

    /** The map tab of a logged-in user standing in Chengdu, and the route screen it opens. */
    private static BusRouteActivity fromTheMapTab() {
        // Both the permission and the last known fix are set before the home screen launches, so
        // the map tab can use this position for the start field; the first test then expects the
        // search to carry the city code of this position.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.657);
        here.setLongitude(104.066);
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        loggedIn("13800000009");
        HomeActivity home = launch(HomeActivity.class);
        // Stored so the first test can reach, after the route screen closes, the very home screen
        // that opened it; every call overwrites the slot.
        STARTED_HOME[0] = home;
        click(home, R.id.tab_map);
        // The start field must show the my-location label before the search group is opened, so
        // the route screen receives a start that is already set.
        waitUntil("my location", () -> "我的位置".equals(text(home, R.id.start)));
        click(home, R.id.search_group);
        return follow(BusRouteActivity.class);
    }

    /**
     * One-slot holder written by fromTheMapTab; it holds the home screen of the most recent call.
     */
    private static final Object[] STARTED_HOME = new Object[1];

    private static int count(BusRouteActivity screen, int id) {
        // Counts through the adapter, so it throws a NullPointerException while the RecyclerView
        // has no adapter set.
        return ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount();
    }

    /** Types a place into a field and picks the first suggestion. */
    private static void pick(BusRouteActivity screen, int field, String place) {
        // The field is focused before typing, as a tap by the user would do; the callers' text
        // checks show that suggestion row 0 lands in that field.
        screen.findViewById(field).requestFocus();
        type(screen, field, place);
        waitUntil("suggestions", () -> count(screen, R.id.recyclerView_address) > 0);
        row(screen.findViewById(R.id.recyclerView_address), 0).performClick();
    }

    private static List<BusPath> routes(BusRouteActivity screen) {
        // Routes count as shown only once the mode selector group is visible and the route list
        // has rows; the BusPath list is then read from the adapter's data, so its order is the
        // order on screen.
        waitUntil("routes", () -> screen.findViewById(R.id.select_group).getVisibility() == View.VISIBLE
                && count(screen, R.id.recyclerView_route) > 0);
        return ((com.jc.hjc_android.ui.adapter.BusRouteAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView_route)).getAdapter()).getData();
    }

    @Test
    public void aTripFromMyLocationToATypedPlace() {
        BusRouteActivity screen = fromTheMapTab();
        SearchRouteModel model = screen.getIntent().getParcelableExtra(BusRouteActivity.search);
        // The search parcel handed to the route screen already holds the city code of the position
        // set above.
        assertEquals("028", model.getCityCode());
        assertEquals("我的位置", text(screen, R.id.start));
        pick(screen, R.id.end, "春熙路");
        assertEquals("春熙路", text(screen, R.id.end));
        // At least two routes must come back for this trip.
        assertTrue(routes(screen).size() > 1);

        // the map tab keeps both points; opened again, the search runs in its city
        HomeActivity home = (HomeActivity) STARTED_HOME[0];
        click(screen, R.id.map_back);
        assertEquals("春熙路", text(home, R.id.end));
        click(home, R.id.search_group);
        BusRouteActivity again = follow(BusRouteActivity.class);
        // On the reopened screen, the time mode runs the search again from the two points the map
        // tab kept.
        click(again, R.id.time_bus);
        assertTrue(routes(again).size() > 1);
    }

    @Test
    public void suggestionsNeedBothPointsAndTheModesSortTheRoutes() {
        // Launched directly, without the map tab, so neither field has a point yet.
        BusRouteActivity screen = launch(BusRouteActivity.class);
        click(screen, R.id.walk_bus);
        // The toasts go in order: with no points a mode gives a search failure, a start alone asks
        // for the end, and equal start and end find nothing.
        assertToast("搜索失败");
        pick(screen, R.id.start, "天府广场");
        assertToast("请设置终点");
        pick(screen, R.id.end, "天府广场");
        assertToast("未搜索到结果");
        pick(screen, R.id.end, "成都东站");
        List<BusPath> fastest = routes(screen);
        // Default order: each route's duration is at most the next one's, so equal durations pass.
        for (int i = 1; i < fastest.size(); i++) {
            assertTrue(fastest.get(i - 1).getDuration() <= fastest.get(i).getDuration());
        }
        click(screen, R.id.walk_bus);
        // Polled because the new search answers later; until then the list can still be in
        // duration order, which would fail this check.
        waitUntil("least walking", () -> {
            List<BusPath> paths = routes(screen);
            for (int i = 1; i < paths.size(); i++) {
                if (paths.get(i - 1).getWalkDistance() > paths.get(i).getWalkDistance()) {
                    return false;
                }
            }
            return true;
        });

        // Swapping exchanges the two field texts.
        click(screen, R.id.change_s_e);
        assertEquals("成都东站", text(screen, R.id.start));
        assertEquals("天府广场", text(screen, R.id.end));
    }

    @Test
    public void oneRouteOnTheMapStepByStep() throws Exception {
        BusRouteActivity screen = fromTheMapTab();
        pick(screen, R.id.end, "宽窄巷子");
        List<BusPath> paths = routes(screen);
        // Row 1, not row 0, is opened, so the pager's starting page can be told apart from its
        // default first page.
        row(screen.findViewById(R.id.recyclerView_route), 1).performClick();
        BusRouteDetailActivity detail = follow(BusRouteDetailActivity.class);
        // The first line joins the friendly time and, in parentheses, the friendly length of the
        // tapped path, both cast to int before formatting; the second line must be a taxi estimate
        // with a whole number.
        assertEquals(AMapUtil.getFriendlyTime((int) paths.get(1).getDuration()) + "("
                + AMapUtil.getFriendlyLength((int) paths.get(1).getDistance()) + ")", text(detail, R.id.firstline));
        assertTrue(text(detail, R.id.secondline).matches("打车约\\d+元"));
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // One pager page per route, starting on the tapped one.
        assertEquals(paths.size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ListView steps = detail.findViewById(R.id.listView);
        int rows = steps.getAdapter().getCount();
        // The polylines are copied now so they can be compared with those drawn after the page
        // changes.
        List<?> lines = drawn(detail);
        assertTrue(lines.size() > 0);

        pager.setCurrentItem(0, true);
        // The swipe back to page 0 counts as done once the first line starts with route 0's time.
        waitUntil("route 0", () -> {
            pager.computeScroll(); // what each drawn frame does while the pager settles
            return text(detail, R.id.firstline).startsWith(AMapUtil.getFriendlyTime((int) paths.get(0).getDuration()));
        });
        // A different polyline list shows the map was redrawn for the new route.
        assertNotEquals(lines, drawn(detail));
        // rows was read while route 1 was shown; both step lists must be non-empty.
        assertTrue(steps.getAdapter().getCount() > 0 && rows > 0);
    }

    /** The polylines on the detail screen's map. */
    private static List<?> drawn(BusRouteDetailActivity detail) throws Exception {
        AMap map = ((MapView) detail.findViewById(R.id.route_map)).getMap();
        // The map keeps its polylines in a private field, so it is read by reflection and
        // setAccessible is required; the copy keeps the snapshot unchanged when later drawing adds
        // to the map's list.
        Field field = AMap.class.getDeclaredField("polylines");
        field.setAccessible(true);
        return new java.util.ArrayList<>((List<?>) field.get(map));
    }
}
