/*
 * Drives the services screen under Robolectric against the backend set up by backend(). Each test
 * opens BankServiceActivity fresh. The tests check that the violation and bill tiles refuse with a
 * toast until a city is picked, then pick Hangzhou through the city screen and follow the tiles.
 * The water tile is followed through to a bill whose payment is refused. The photo tile must open
 * a screen with an image, and another tile only shows a toast.
 */
package com.zaltano.chcredit.Bank;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.BankSeivicePhotoActivity;
import com.zaltano.chcredit.activity.Bank.BankServiceActivity;
import com.zaltano.chcredit.activity.Query.QueryCarDetilActivity;
import com.zaltano.chcredit.activity.Query.QueryNewCityActivity;
import com.zaltano.chcredit.activity.Query.QueryNewDWActivity;
import com.zaltano.chcredit.activity.Query.QueryNewTypeActivity;
import com.zaltano.chcredit.activity.Query.QueryUtiltreMessageActivity;
import com.zaltano.chcredit.bean.CityProvideDto;
import com.zaltano.chcredit.bean.QueryCarDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 便民服务: violations for the user's city, the city picker, the bill and photo tiles. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceServicesTest {
    private BankServiceActivity service;

    @Before
    public void openServices() {
        // The backend is set up before setupActivity, which creates and resumes the screen in one
        // call.
        backend();
        service = Robolectric.setupActivity(BankServiceActivity.class);
    }

    @Test
    public void violationsAreLookedUpForThePickedCity() {
        assertEquals("暂不支持该地区查询", tapForToast(service, R.id.ll_car));
        pickHangzhou();
        tap(service, R.id.ll_car);
        // The violation screen receives the car query as a Serializable extra, and its city id
        // must match the picked city.
        QueryCarDto car = (QueryCarDto) next(service, QueryCarDetilActivity.class).getSerializableExtra("QueryCarDto");
        assertEquals("ZJ_HZ", car.getCityId());
    }

    @Test
    public void billTilesListThePickedCitysUnitsOfTheirKind() {
        assertEquals("暂不支持该地区查询", tapForToast(service, R.id.ll_water));
        pickHangzhou();
        // Parallel arrays: tile i must open a screen titled titles[i] whose first unit is
        // units[i].
        int[] ids = {R.id.ll_water, R.id.ll_dian, R.id.ll_mei};
        String[] titles = {"水费查询", "电费查询", "煤气费查询"}, units = {"杭州水务", "国网杭州供电", "杭州燃气"};
        QueryNewTypeActivity screen = null;
        for (int i = 0; i < ids.length; i++) {
            tap(service, ids[i]);
            screen = opened(service, QueryNewTypeActivity.class);
            assertEquals(titles[i], text(screen, R.id.commonListTitle));
            tap(screen, R.id.ll_dw);
            QueryNewDWActivity list = opened(screen, QueryNewDWActivity.class);
            assertEquals(units[i], ((CityProvideDto) ((AdapterView<?>) list.findViewById(R.id.gridView)).getItemAtPosition(0)).getPayUnitName());
            // Only the water tile goes on through number entry and bill lookup.
            if (i == 0) {
                tapRow((AdapterView<?>) list.findViewById(R.id.gridView), 0);
                // The next button appears only once a unit is chosen, so the test waits for it.
                waitFor(shown(screen.findViewById(R.id.ll_query_next)));
                type(screen, R.id.et_number, "3301001234");
                tap(screen, R.id.ll_query_next);
                QueryUtiltreMessageActivity bill = opened(screen, QueryUtiltreMessageActivity.class);
                tap(bill, R.id.ll_query);
                waitFor(shown(bill.findViewById(R.id.ll_bill)));
                assertEquals("￥56.80", text(bill, R.id.tv_balance));
                assertEquals("缴费未完成，账单未支付", tapForToast(bill, R.id.ll_pay));
            }
        }
    }

    @Test
    public void tilesOpenThePhotoScreens() {
        tap(service, R.id.ll_carc);
        BankSeivicePhotoActivity photo = opened(service, BankSeivicePhotoActivity.class);
        assertNotNull(((ImageView) photo.findViewById(R.id.photo)).getDrawable());
        assertEquals("暂未开放", tapForToast(service, R.id.ll_handroom));
    }

    /** Picks 浙江 / 杭州 in the city picker, a city the bill and violation services serve. */
    private void pickHangzhou() {
        tap(service, R.id.ll_login_station);
        QueryNewCityActivity city = opened(service, QueryNewCityActivity.class);
        ExpandableListView list = (ExpandableListView) city.findViewById(R.id.expandableListView);
        // With groups 0 to 2 closed, group 3's header is at flat position 3 and its first child at
        // position 4, which the click below picks.
        list.expandGroup(3);
        // Runs the main looper for one second of test time before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(null, 4, 0);
        // The pick is done once the services screen's city label shows the city.
        waitForText(service, R.id.tv_station, "杭州市");
    }
}
