package com.zaltano.chcredit.Bank;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Bank.BankSeivicePhotoActivity;
import com.zaltano.chcredit.activity.Bank.BankServiceActivity;
import com.zaltano.chcredit.activity.Query.QueryCarDetilActivity;
import com.zaltano.chcredit.activity.Query.QueryNewCityActivity;
import com.zaltano.chcredit.activity.Query.QueryNewTypeActivity;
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
        backend();
        service = Robolectric.setupActivity(BankServiceActivity.class);
    }

    @Test
    public void violationsAreLookedUpForThePickedCity() {
        assertEquals("暂不支持该地区查询", tapForToast(service, R.id.ll_car));
        tap(service, R.id.ll_login_station);
        QueryNewCityActivity city = opened(service, QueryNewCityActivity.class);
        ExpandableListView list = (ExpandableListView) city.findViewById(R.id.expandableListView);
        list.expandGroup(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(null, 4, 0);  // 浙江 / 杭州
        waitForText(service, R.id.tv_station, "杭州市");
        tap(service, R.id.ll_car);
        QueryCarDto car = (QueryCarDto) next(service, QueryCarDetilActivity.class).getSerializableExtra("QueryCarDto");
        assertEquals("ZJ_HZ", car.getCityId());
    }

    @Test
    public void tilesOpenTheBillAndPhotoScreens() {
        int[] ids = {R.id.ll_water, R.id.ll_dian, R.id.ll_mei};
        String[] types = {"shui", "dian", "mei"};
        for (int i = 0; i < ids.length; i++) {
            tap(service, ids[i]);
            assertEquals(types[i], next(service, QueryNewTypeActivity.class).getStringExtra("type"));
        }
        tap(service, R.id.ll_carc);
        BankSeivicePhotoActivity photo = opened(service, BankSeivicePhotoActivity.class);
        assertNotNull(((ImageView) photo.findViewById(R.id.photo)).getDrawable());
        assertEquals("暂未开放", tapForToast(service, R.id.ll_handroom));
    }
}
