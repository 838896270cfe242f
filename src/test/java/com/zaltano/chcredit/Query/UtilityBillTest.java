/*
 * Runs the two utility-bill flows against the local Backend. One path goes province, city, bill
 * kind, unit and account kind, one grid per screen; the other goes city first from
 * QueryNewUtilsActivity. Each screen is reached by tapping a grid row and then waiting for the
 * next activity the tapped screen starts, so the chain depends on every screen using
 * R.id.gridView. billShown runs the query and checks the masked holder name and the balance. Two
 * tests cover a province and a city that the store does not serve, and they expect a toast or an
 * empty grid instead of a new screen.
 */
package com.zaltano.chcredit.Query;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Query.QueryNewCityActivity;
import com.zaltano.chcredit.activity.Query.QueryNewDWActivity;
import com.zaltano.chcredit.activity.Query.QueryNewTypeActivity;
import com.zaltano.chcredit.activity.Query.QueryNewUtilsActivity;
import com.zaltano.chcredit.activity.Query.QueryUtiltlesActivity;
import com.zaltano.chcredit.activity.Query.QueryUtiltlesCityActivity;
import com.zaltano.chcredit.activity.Query.QueryUtiltlesEmloyeActivity;
import com.zaltano.chcredit.activity.Query.QueryUtiltlesModeActivity;
import com.zaltano.chcredit.activity.Query.QueryUtiltlesProductActivity;
import com.zaltano.chcredit.activity.Query.QueryUtiltlesTypeActivity;
import com.zaltano.chcredit.activity.Query.QueryUtiltreMessageActivity;
import com.zaltano.chcredit.bean.ProvideDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;

import backend.VendorApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The two utility-bill flows against the p.apix.cn stand-in, to the bill and its payment. */
@RunWith(RobolectricTestRunner.class)
public class UtilityBillTest {

    @Before
    public void standIn() {
        // Resets the store before every test, since cityTheServiceDoesNotServeListsNoBillKinds
        // removes a unit from it.
        backend();
    }

    @Test
    public void stepByStepToTheBillWhichStaysUnpaid() {
        // the province list as the home fetches it
        JSONArray provinces = JSON.parseObject(CiInfoHttpConnect.sendPublicFirst(RuntimeEnvironment.getApplication(),
                "http://p.apix.cn/apixlife/pay/utility/query_province")).getJSONObject("Data").getJSONArray("Province");
        // Builds the ProvideDto list the way the home screen does from the province reply, keeping
        // only the id and the name.
        ArrayList<ProvideDto> list = new ArrayList<ProvideDto>();
        for (int i = 0; i < provinces.size(); i++) {
            ProvideDto province = ProvideDto.obtain();
            province.setProvinceId(provinces.getJSONObject(i).getString("ProvinceId"));
            province.setProvinceName(provinces.getJSONObject(i).getString("ProvinceName"));
            list.add(province);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryUtiltlesActivity.class);
        intent.putExtra("listProvideDto", list);
        Activity screen = Robolectric.buildActivity(QueryUtiltlesActivity.class, intent).setup().get();
        // pick returns the same screen it tapped, so opened can wait on that screen for the
        // activity it starts.
        screen = opened(pick(screen, 1), QueryUtiltlesCityActivity.class);          // 浙江
        screen = opened(pick(screen, 0), QueryUtiltlesTypeActivity.class);          // 杭州
        screen = opened(pick(screen, 1), QueryUtiltlesEmloyeActivity.class);        // 电费
        screen = opened(pick(screen, 0), QueryUtiltlesModeActivity.class);          // 国网杭州供电
        screen = opened(pick(screen, 0), QueryUtiltlesProductActivity.class);       // 户号
        QueryUtiltreMessageActivity bill = opened(pick(screen, 0), QueryUtiltreMessageActivity.class);
        assertEquals("国网杭州供电", text(bill, R.id.tv_unit));
        type(bill, R.id.et_number, "3301005678");
        billShown(bill, "￥128.35");
        // Paying does not complete here: the toast reports the bill as still unpaid.
        assertEquals("缴费未完成，账单未支付", tapForToast(bill, R.id.ll_pay));
    }

    @Test
    public void provinceTheServiceDoesNotServeOpensNoEmptyCityList() {
        ArrayList<ProvideDto> list = new ArrayList<ProvideDto>();
        ProvideDto province = ProvideDto.obtain();
        // Province 440000 is not in the store's province data. Tapping it must end in a toast,
        // with no empty city screen opened.
        province.setProvinceId("440000");
        province.setProvinceName("广东");
        list.add(province);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryUtiltlesActivity.class);
        intent.putExtra("listProvideDto", list);
        Activity screen = Robolectric.buildActivity(QueryUtiltlesActivity.class, intent).setup().get();
        pick(screen, 0);
        // Waits until the latest toast has exactly this text, however many toasts came before it.
        toast("网络异常");
        // getNextStartedActivity removes what it returns. Null means the tap started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void cityFirstFlowReachesTheSameBill() {
        QueryNewUtilsActivity utils = Robolectric.setupActivity(QueryNewUtilsActivity.class);
        // With group 1 expanded and group 0 collapsed, flat position 1 is group 1 itself, so 2 is
        // its first city and 3 its second.
        pickZheJiangCity(utils, 2);                                               // 杭州
        // The bill-kind grid is filled by a request made in the background, so this waits for its
        // three rows before anything is picked.
        rows((AdapterView<?>) utils.findViewById(R.id.gridView), 3);
        assertEquals("杭州市", text(utils, R.id.tv_new_cityname));
        QueryNewTypeActivity type = opened(pick(utils, 0), QueryNewTypeActivity.class);  // 水费
        tap(type, R.id.ll_dw);
        // The unit picker returns its choice to the type screen. The test waits for ll_query_next
        // to become visible as the sign that the choice has arrived.
        pick(opened(type, QueryNewDWActivity.class), 0);                          // 杭州水务
        waitFor(shown(type.findViewById(R.id.ll_query_next)));
        assertEquals("杭州水务", text(type, R.id.tv_new_dw));
        type(type, R.id.et_number, "3301001234");
        tap(type, R.id.ll_query_next);
        QueryUtiltreMessageActivity bill = opened(type, QueryUtiltreMessageActivity.class);
        // The account number typed on the type screen must reach the bill screen through the
        // intent.
        assertEquals("3301001234", text(bill, R.id.et_number));
        billShown(bill, "￥56.80");
    }

    @Test
    public void cityTheServiceDoesNotServeListsNoBillKinds() {
        // backend() resets the store first, so the removal below always starts from the seed.
        JSONArray units = backend().store.list("apixPayUnits");
        // City 330200 has a single pay unit in the seed. Removing it leaves that city with no bill
        // kinds.
        units.remove(VendorApi.find(units, "cityid", "330200"));                  // 宁波's one unit
        QueryNewUtilsActivity utils = Robolectric.setupActivity(QueryNewUtilsActivity.class);
        // Picking the city closes the picker, so the test waits for it to finish before reading
        // the bill-kind screen.
        waitFor(finishing(pickZheJiangCity(utils, 3)));                          // 宁波
        // Runs the main-looper work that the picker's finish left queued, so the city name and the
        // grid are updated before the checks.
        idle();
        assertEquals("宁波市", text(utils, R.id.tv_new_cityname));
        assertEquals(0, ((AdapterView<?>) utils.findViewById(R.id.gridView)).getCount());
    }

    /** Opens the city picker from the bill-kind screen and taps a city of 浙江 (list position 2 or 3). */
    private static QueryNewCityActivity pickZheJiangCity(QueryNewUtilsActivity utils, int position) {
        // The city picker is opened from ll_query_city, and the test waits for that start before
        // building the picker.
        tap(utils, R.id.ll_query_city);
        QueryNewCityActivity cities = opened(utils, QueryNewCityActivity.class);
        ExpandableListView listView = (ExpandableListView) cities.findViewById(R.id.expandableListView);
        listView.expandGroup(1);
        // Moves the main looper's clock on by 600 ms after the expansion, so that work posted
        // during it runs before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        listView.performItemClick(null, position, 0);
        return cities;
    }

    /** Taps the grid's item. */
    private static Activity pick(Activity screen, int position) {
        // tapRow builds the row's view through the adapter and waits a second after the last tap,
        // so the screens' double-tap guard accepts it.
        tapRow((AdapterView<?>) screen.findViewById(R.id.gridView), position);
        return screen;
    }

    /**
     * Taps query, then waits for ll_bill to appear, because the bill arrives from a background
     * request. The holder name is expected masked as "张*".
     */
    private static void billShown(QueryUtiltreMessageActivity bill, String balance) {
        tap(bill, R.id.ll_query);
        waitFor(shown(bill.findViewById(R.id.ll_bill)));
        assertEquals("张*", text(bill, R.id.tv_name));
        assertEquals(balance, text(bill, R.id.tv_balance));
    }
}
