/*
 * Runs the traffic-violation lookup under Robolectric against the local Backend. The setup fetches
 * the city list through the app's own HTTP helper, turns the reply into the province and city
 * beans the home screen passes on, and opens the plate form for the first city of the first
 * province. Each test fills that form and checks either the result screen and its rows or the
 * toast shown in its place. The store is reset before each test, so the test that edits a stored
 * reply does not affect the others.
 */
package com.zaltano.chcredit.Query;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Query.QueryCarActivity;
import com.zaltano.chcredit.activity.Query.QueryCarDetilActivity;
import com.zaltano.chcredit.activity.Query.QueryResponseActivity;
import com.zaltano.chcredit.bean.QueryCarDto;
import com.zaltano.chcredit.bean.QueryCarMainDto;
import com.zaltano.chcredit.utils.CiInfoHttpConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The traffic-violation lookup against the juhe stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrafficViolationTest {
    /**
     * The plate form that the setup opens. Every test starts from a new instance with empty
     * fields.
     */
    private QueryCarDetilActivity detail;

    /** The city list as the home fetches it, then 浙江 / 杭州 picked: the plate screen. */
    @Before
    public void pickHangzhou() {
        // Puts the store back at its seed before anything is fetched, so that edits made by an
        // earlier test are gone.
        backend();
        // The city reply comes through the same request helper the app uses, so a change in its
        // shape breaks this setup as it would break the home screen.
        JSONArray provinces = JSON.parseObject(CiInfoHttpConnect.sendPublicFirst(RuntimeEnvironment.getApplication(),
                "http://v.juhe.cn/wzcxy/citys?key=chcredit")).getJSONArray("result");
        ArrayList<QueryCarMainDto> list = new ArrayList<QueryCarMainDto>();
        for (int i = 0; i < provinces.size(); i++) {
            QueryCarMainDto province = QueryCarMainDto.obtain();
            province.setProvinceName(provinces.getJSONObject(i).getString("provinceName"));
            List<QueryCarDto> cities = new ArrayList<QueryCarDto>();
            // Each entry of "citys" becomes one QueryCarDto. The classno and engineno fields are
            // copied as strings, as they stand in the reply.
            for (Object c : provinces.getJSONObject(i).getJSONArray("citys")) {
                QueryCarDto city = QueryCarDto.obtain();
                city.setCityId(((JSONObject) c).getString("cityId"));
                city.setCityName(((JSONObject) c).getString("cityName"));
                city.setClassno(((JSONObject) c).getString("classno"));
                city.setEngineno(((JSONObject) c).getString("engineno"));
                cities.add(city);
            }
            province.setListQueryCarDto(cities);
            list.add(province);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryCarActivity.class);
        // The list is handed over as an intent extra under the key the city screen is built with,
        // as the home screen would do.
        intent.putExtra("listQueryCarMainDto", list);
        QueryCarActivity cities = Robolectric.buildActivity(QueryCarActivity.class, intent).setup().get();
        ExpandableListView listView = (ExpandableListView) cities.findViewById(R.id.expandableListView);
        // Position 0 of the flat list is the expanded first group, so flat position 1 is that
        // group's first child city.
        listView.expandGroup(0);
        listView.performItemClick(null, 1, 0);
        // Waits until the city screen starts the next activity, checks that it is the plate form,
        // and builds it from that intent.
        detail = opened(cities, QueryCarDetilActivity.class);
    }

    @Test
    public void plateWithViolationsListsThem() {
        type(detail, R.id.et_query_carnumber, "浙A12345");
        type(detail, R.id.et_query_engine, "731024");
        type(detail, R.id.et_query_frame, "183391");
        // Opens the vehicle-type choice and picks ll1, which must write "小型车" into the type field.
        tap(detail, R.id.ll_query_updown);
        tap(detail, R.id.ll1);
        assertEquals("小型车", text(detail, R.id.et_query_type));
        tap(detail, R.id.ll_car_over);
        QueryResponseActivity response = opened(detail, QueryResponseActivity.class);
        assertEquals("杭州", text(response, R.id.tv_response_city));
        assertEquals("浙A12345", text(response, R.id.tv_response_number));
        ListView violations = (ListView) response.findViewById(R.id.lv_response);
        // The seeded vehicle's violation list gives two rows here, one per stored entry.
        assertEquals(2, violations.getAdapter().getCount());
    }

    @Test
    public void replyLackingAFieldOpensNoHalfResult() {
        // Drops "handled" from the second violation of the first stored vehicle. This runs after
        // the setup, and the lookup reads the store only on the tap.
        Backend.start().store.list("juheVehicles").getJSONObject(0).getJSONArray("lists").getJSONObject(1).remove("handled");
        type(detail, R.id.et_query_carnumber, "浙A12345");
        type(detail, R.id.et_query_engine, "731024");
        type(detail, R.id.et_query_frame, "183391");
        assertEquals("网络异常", tapForToast(detail, R.id.ll_car_over));
        // getNextStartedActivity also takes the intent off the queue. A null result means the
        // failed reply started no screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void unknownPlateGetsTheNoRecordReply() {
        // A plate that no stored vehicle carries, with values that are not in the seed either.
        type(detail, R.id.et_query_carnumber, "浙A99999");
        type(detail, R.id.et_query_engine, "123456");
        type(detail, R.id.et_query_frame, "654321");
        assertEquals("未查询到该车辆的违章记录", tapForToast(detail, R.id.ll_car_over));
    }
}
