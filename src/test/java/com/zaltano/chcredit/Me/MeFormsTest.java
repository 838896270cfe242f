/*
 * Tests the profile forms of the older Me hub against the backend's stored profile. Each form is
 * first opened for viewing with form(..., "get"). Its edit button opens a second instance of the
 * same activity, which is filled in with type and pick and saved with tapAndWaitToClose. The
 * viewing screen then shows the new values, and profile() or the user record confirms what was
 * stored. The car and estate lists follow a different path: add, list, open the detail, then edit
 * from it. Pickers answered through results, such as city and plate province, are built from the
 * captured request intent, and their result intent is fed back to the form.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Me.OldMeSteps.*;
import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.GetProviceActivity;
import com.zaltano.chcredit.activity.Me.MeDriverLicenseActivity;
import com.zaltano.chcredit.activity.Me.MeEstateActivity;
import com.zaltano.chcredit.activity.Me.MeIncomeActivity;
import com.zaltano.chcredit.activity.Me.MeNewBaseActivity;
import com.zaltano.chcredit.activity.Me.MeNewCarActivity;
import com.zaltano.chcredit.activity.Me.MeNewCarItemActivity;
import com.zaltano.chcredit.activity.Me.MeNewCarNumActivity;
import com.zaltano.chcredit.activity.Me.MeNewEstateItemActivity;
import com.zaltano.chcredit.activity.Me.MeNewInformationActivity;
import com.zaltano.chcredit.activity.Me.MeProfessionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.concurrent.Callable;

import backend.Backend;

/** The older Me hub's profile: completeness, basic info, income, occupation, driving licence, cars and estates. */
@RunWith(RobolectricTestRunner.class)
public class MeFormsTest {
    private Backend backend;

    @Before
    public void logIn() {
        backend = backend();
        login("13800138000", "123456");
    }

    private JSONObject profile() {
        // Reads the first entry of meProfiles, the only profile these tests check.
        return backend.store.list("meProfiles").getJSONObject(0);
    }

    @Test
    public void completenessCountsWhatTheFormsHoldAndOpensEachForm() {
        MeNewInformationActivity information = Robolectric.buildActivity(MeNewInformationActivity.class).setup().get();
        // The overall completeness and each section's share are read from the information screen
        // once its progress has loaded.
        waitForText(information, R.id.tv_me_progress, "27%");
        assertEquals("66%", text(information, R.id.tv_me_personalInfos));
        assertEquals("100%", text(information, R.id.tv_me_occupations));
        assertEquals("0%", text(information, R.id.tv_me_personalCars));
        int[] rows = {R.id.ll_me_baseInfo, R.id.ll_me_income, R.id.ll_me_profession, R.id.ll_me_driver, R.id.ll_me_car, R.id.ll_me_estate};
        // Parallel to rows: tapping rows[i] must start screens[i], so both arrays must stay in the
        // same order.
        Class<?>[] screens = {MeNewBaseActivity.class, MeIncomeActivity.class, MeProfessionActivity.class, MeDriverLicenseActivity.class,
                MeNewCarItemActivity.class, MeNewEstateItemActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(information, rows[i]);
            Intent intent = shadowOf(information).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The first four forms are opened for viewing with style "get". The car and estate
            // lists get no style extra, so i = 4 and i = 5 expect null.
            assertEquals(i < 4 ? "get" : null, intent.getStringExtra("style"));
        }
    }

    @Test
    public void basicInfoEditedShowsOnTheNextLoadWhereTheMeTabKeepsIt() {
        MeNewBaseActivity view = form(MeNewBaseActivity.class, "get");
        waitForText(view, R.id.tv_me_city, "浙江省杭州市");
        assertEquals("汉族", text(view, R.id.de_me_mino));
        tap(view, R.id.tv_message);
        // The edit button opens a second MeNewBaseActivity for editing, while view stays open to
        // show the result.
        MeNewBaseActivity edit = opened(view, MeNewBaseActivity.class);
        assertEquals("西湖区文三路100号", text(edit, R.id.et_me_address));
        // Option 6 of the qualification picker is the one shown afterwards as 本科.
        pick(edit, R.id.de_me_quali, 6);
        tap(edit, R.id.ll_me_city);
        // The city screen is started for a result, so its request is captured to build the picker
        // and to route the answer back.
        ShadowActivity.IntentForResult cityPick = shadowOf(edit).getNextStartedActivityForResult();
        GetProviceActivity cities = Robolectric.buildActivity(GetProviceActivity.class, cityPick.intent).setup().get();
        ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.expandableListView);
        list.expandGroup(3);
        // The flat position is computed after expanding group 3, because flat positions only count
        // children of expanded groups; child 0 of group 3 is taken.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // The picker's result intent is handed to the edit screen as the answer to the captured
        // request.
        shadowOf(edit).receiveResult(cityPick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        type(edit, R.id.et_me_phone, "0571-12345678");
        type(edit, R.id.et_me_email, "zhangsan");
        // An email without a domain is refused with a toast before anything is saved.
        assertEquals("邮箱格式不正确", tapForToast(edit, R.id.ll_me_base));
        type(edit, R.id.et_me_email, "zs@example.com");
        tapAndWaitToClose(edit, R.id.ll_me_base);

        waitForText(view, R.id.de_me_quali, "本科");
        // After the save, the city is shown as province and city separated by a space, unlike the
        // format loaded before.
        assertEquals("浙江 杭州", text(view, R.id.tv_me_city));
        assertEquals("0571-12345678", text(view, R.id.et_me_phone));
        assertEquals("本科", profile().getJSONObject("degree").getString("degreename"));
        // The email goes to the user record, while the degree is kept in the profile.
        assertEquals("zs@example.com", backend.store.userByMobile("13800138000").getString("email"));
    }

    @Test
    public void incomeSavedWithAnEmptyAmountLoadsBackEmpty() {
        MeIncomeActivity view = form(MeIncomeActivity.class, "get");
        tap(view, R.id.iv_bj);
        MeIncomeActivity edit = opened(view, MeIncomeActivity.class);
        // Only three of the fields are typed; the bank balance is left empty.
        type(edit, R.id.et_me_monthlyIncome, "8000");
        type(edit, R.id.et_mainIncome, "工资");
        type(edit, R.id.et_me_omnium, "200000");
        tapAndWaitToClose(edit, R.id.ll_me_base);
        waitForText(view, R.id.et_me_monthlyIncome, "8000");
        assertEquals("工资", text(view, R.id.et_mainIncome));
        // The untouched bank balance loads back as an empty string.
        assertEquals("", text(view, R.id.et_me_bankBalance));
        assertEquals("200000", text(view, R.id.et_me_omnium));
    }

    @Test
    public void occupationLoadsWhatTheMeTabHoldsAndSavesBack() {
        MeProfessionActivity view = form(MeProfessionActivity.class, "get");
        // The occupation fields shown when viewing come from the stored profile.
        waitForText(view, R.id.et_me_stadw, "杭州某科技有限公司");
        assertEquals("浙江省 杭州", text(view, R.id.tv_me_city));
        assertEquals("西湖区文三路200号", text(view, R.id.et_me_stadz));
        tap(view, R.id.tv_bj);
        MeProfessionActivity edit = opened(view, MeProfessionActivity.class);
        // Option 2 of the status picker is 自由职业, which is both shown and stored under
        // occupation.statu.
        pick(edit, R.id.de_me_who, 2);
        type(edit, R.id.et_me_stabm, "测试部");
        tapAndWaitToClose(edit, R.id.ll_me_base);
        waitForText(view, R.id.et_me_stabm, "测试部");
        assertEquals("自由职业", text(view, R.id.de_me_who));
        assertEquals("自由职业", profile().getJSONObject("occupation").getString("statu"));
    }

    @Test
    public void drivingLicenceWithItsIssueDateFromTheWheel() {
        MeDriverLicenseActivity view = form(MeDriverLicenseActivity.class, "get");
        tap(view, R.id.tv_bj);
        MeDriverLicenseActivity edit = opened(view, MeDriverLicenseActivity.class);
        // Option 0 of the driver picker is 是.
        pick(edit, R.id.de_me_isdriver, 0);
        type(edit, R.id.et_me_engineNumber, "330106199001011234");
        tap(edit, R.id.iv_super_date);
        // Pressing set on the date wheel's popup without scrolling takes the wheel's starting
        // date, which the check below expects to be today.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.set).performClick();
        Calendar today = Calendar.getInstance();
        // Built without zero padding, with the month plus one because Calendar months start at 0;
        // for example, Calendar.MONTH 2 becomes 3.
        String date = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE);
        assertEquals(date, text(edit, R.id.et_super_date));
        // Option 7 of the licence type picker is C1.
        pick(edit, R.id.de_me_type, 7);
        tapAndWaitToClose(edit, R.id.ll_me_base);
        waitForText(view, R.id.et_me_engineNumber, "330106199001011234");
        assertEquals("是", text(view, R.id.de_me_isdriver));
        assertEquals(date, text(view, R.id.et_super_date));
        assertEquals("C1", text(view, R.id.de_me_type));
    }

    @Test
    public void carAddedWithItsPlateProvinceShownAsOwnAndEdited() {
        MeNewCarItemActivity cars = Robolectric.buildActivity(MeNewCarItemActivity.class).setup().get();
        tap(cars, R.id.ll_me_add);
        MeNewCarActivity add = opened(cars, MeNewCarActivity.class);
        tap(add, R.id.tv_me_carnum);
        // The plate province screen is started for a result, so the request is captured to build
        // it and to route its answer back.
        ShadowActivity.IntentForResult provincePick = shadowOf(add).getNextStartedActivityForResult();
        MeNewCarNumActivity provinces = Robolectric.buildActivity(MeNewCarNumActivity.class, provincePick.intent).setup().get();
        // Cell 30 of the province grid is 赣.
        tapRow((GridView) provinces.findViewById(R.id.gridView), 30);
        // The province is fed back with result code 100, the code this form takes from the grid
        // screen.
        shadowOf(add).receiveResult(provincePick.intent, 100, shadowOf(provinces).getResultIntent());
        assertEquals("赣", text(add, R.id.tv_me_carnum));
        pick(add, R.id.de_me_iscar, 0);
        // With no plate number typed, saving is refused with a toast.
        assertEquals("请输入车牌号码", tapForToast(add, R.id.iv_bj));
        type(add, R.id.et_me_carnum, "A12345");
        type(add, R.id.et_me_brand, "丰田");
        tapAndWaitToClose(add, R.id.iv_bj);

        ListView list = (ListView) cars.findViewById(R.id.lv_me_car);
        rows(list, 1);
        tapRow(list, 0);
        // Tapping the listed car opens a MeNewCarActivity showing that car.
        MeNewCarActivity car = opened(cars, MeNewCarActivity.class);
        assertEquals("是", text(car, R.id.de_me_iscar));
        assertEquals("A12345", text(car, R.id.et_me_carnum));
        tap(car, R.id.tv_bj);
        MeNewCarActivity update = opened(car, MeNewCarActivity.class);
        assertEquals("是", text(update, R.id.de_me_iscar));
        type(update, R.id.et_me_brand, "本田");
        tapAndWaitToClose(update, R.id.iv_bj);
        // Saving the edit also closes the car's detail screen that opened it.
        assertTrue(car.isFinishing());
        // The backend's copy is polled until it holds the new brand, because the save completes
        // after the screens close.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "本田".equals(profile().getJSONArray("cars").getJSONObject(0).getString("brand"));
            }
        });
        // The 是 choice is stored as flag "true".
        assertEquals("true", profile().getJSONArray("cars").getJSONObject(0).getString("flag"));
        // The stored plate joins the province and the typed number with a hyphen.
        assertEquals("赣-A12345", profile().getJSONArray("cars").getJSONObject(0).getString("carNumber"));
    }

    @Test
    public void estateAddedListedAndEdited() {
        MeNewEstateItemActivity estates = Robolectric.buildActivity(MeNewEstateItemActivity.class).setup().get();
        tap(estates, R.id.ll_me_add);
        MeEstateActivity add = opened(estates, MeEstateActivity.class);
        // Option 0 of the estate picker is 是, and option 0 of the type picker below is 普通住宅.
        pick(add, R.id.de_me_isestate, 0);
        type(add, R.id.et_me_area, "西湖区");
        pick(add, R.id.de_me_type, 0);
        type(add, R.id.et_me_name, "文三花园");
        tapAndWaitToClose(add, R.id.iv_bj);
        // The estate list uses the same view id, lv_me_car, as the car list.
        ListView list = (ListView) estates.findViewById(R.id.lv_me_car);
        rows(list, 1);
        tapRow(list, 0);
        MeEstateActivity estate = opened(estates, MeEstateActivity.class);
        assertEquals("是", text(estate, R.id.de_me_isestate));
        assertEquals("普通住宅", text(estate, R.id.de_me_type));
        tap(estate, R.id.tv_bj);
        MeEstateActivity update = opened(estate, MeEstateActivity.class);
        type(update, R.id.et_me_name, "文三新村");
        tapAndWaitToClose(update, R.id.iv_bj);
        assertTrue(estate.isFinishing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The estate name typed into et_me_name is stored as cellName.
                return "文三新村".equals(profile().getJSONArray("estates").getJSONObject(0).getString("cellName"));
            }
        });
    }
}
