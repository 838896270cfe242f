/*
 * Tests the profile screen and the editors its rows open, each test starting from a logged-in
 * profile built in setup. A row is tapped, the started intent is captured and an editor is built
 * from it. Choices are made through alert dialogs, popup lists and a city picker, and saving must
 * close the editor. Results are checked in the backend's stored profile or in the intent the row
 * sends when tapped again. Pausing and resuming the same controller shows the refreshed
 * percentage.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Me.OldMeSteps.tapAndWaitToClose;
import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.GetProviceActivity;
import com.zaltano.chcredit.activity.Me.MeExplainActivity;
import com.zaltano.chcredit.activity.Me.MePersonActivity;
import com.zaltano.chcredit.bean.AddressDto;
import com.zaltano.chcredit.bean.MachineDto;
import com.zaltano.chcredit.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Calendar;
import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Backend backend;
    /**
     * One controller per test, so the profile can be paused and resumed after an editor saves and
     * its rows read again.
     */
    private ActivityController<MePersonActivity> profile;

    /** logged in, with the credit fields the start copies from the login reply */
    @Before
    public void openProfile() {
        backend = backend();
        JSONObject credit = login("13800138000", "123456").getJSONObject("data").getJSONObject("creditInfo");
        MyApplication app = MyApplication.getInstance();
        app.score = credit.getDoubleValue("score");
        app.levelDesc = credit.getString("levelDesc");
        app.startDesc = credit.getString("starsDesc");
        app.jzrq = credit.getString("jzrq");
        // setup() takes the profile through create, start and resume, only after the application
        // fields above have been set.
        profile = Robolectric.buildActivity(MePersonActivity.class).setup();
    }

    @Test
    public void profileShowsScoreAndWhatTheAddressEditorSaved() {
        MePersonActivity person = profile.get();
        // Waits for the address percentage because the row texts arrive asynchronously; reading
        // them right after setup could see them before the data has come.
        waitForText(person, R.id.tv_query_address, "100%");
        assertEquals("0%", text(person, R.id.tv_query_study));
        assertEquals("诚信良好", text(person, R.id.tv_credit));
        Canvas canvas = new Canvas();
        person.findViewById(R.id.circleProgressView1).draw(canvas);
        // ShadowCanvas records the draw calls of the progress view, so the score text and the
        // sweep of the second arc can be read back without rendering.
        ShadowCanvas ring = shadowOf(canvas);
        assertEquals("105", ring.getDrawnTextEvent(0).text);
        assertEquals(252f, ring.getDrawnArc(1).sweepAngle, 0.01f);

        Activity editor = open(R.id.ll_query_address);
        assertEquals("浙江省杭州市", text(editor, R.id.et_location));
        type(editor, R.id.et_location, "江苏省南京市");
        type(editor, R.id.et_homeaddress, "鼓楼区中山路1号");
        tapAndWaitToClose(editor, R.id.ll_save);
        // Tapping the row again sends a fresh intent, whose address extra must now hold the values
        // the editor saved.
        AddressDto shown = (AddressDto) intentFrom(R.id.ll_query_address).getSerializableExtra("address");
        assertEquals("江苏省南京市", shown.getLocation());
        assertEquals("鼓楼区中山路1号", shown.getHomeAddress());

        tap(person, R.id.ll_explain);
        Intent explain = shadowOf(person).getNextStartedActivity();
        assertEquals(MeExplainActivity.class.getName(), explain.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MeExplainActivity.class, explain).setup().get();
        tap(page, R.id.commonListBak);
        assertTrue(page.isFinishing());
    }

    @Test
    public void occupationPickedAndTypedComesBack() {
        Activity editor = open(R.id.ll_query_pro);
        assertEquals("工程师", text(editor, R.id.et_position));
        tap(editor, R.id.ll_pro);
        // clickOnItem(3) picks the fourth entry of the occupation dialog; the assertion below
        // checks the label it sets.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("自由职业", text(editor, R.id.tv_pro));
        type(editor, R.id.et_unit, "");
        tapAndWaitToClose(editor, R.id.ll_save);
        JSONObject occupation = backend.store.list("meProfiles").getJSONObject(0).getJSONObject("occupation");
        assertEquals("自由职业", occupation.getString("statu"));
        // Pauses and resumes the same controller; the test expects the occupation percentage to
        // update afterwards and waits for it, since it comes back asynchronously.
        profile.pause().resume();
        waitForText(profile.get(), R.id.tv_query_pro, "83%");
    }

    @Test
    public void houseAndCarPickedFromTheirLists() {
        Activity house = open(R.id.ll_query_house);
        assertEquals("是", text(house, R.id.tv_ishouse));
        tap(house, R.id.ll_ishouse);
        // Item 2 of the has-house dialog is the choice stored as flag "false", and item 3 of the
        // house-type dialog gives the type asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tap(house, R.id.ll_housestyle);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        tapAndWaitToClose(house, R.id.ll_save);
        JSONObject estate = backend.store.list("meProfiles").getJSONObject(0).getJSONObject("estate");
        assertEquals("false", estate.getString("flag"));
        assertEquals("别墅", estate.getString("type"));

        Activity car = open(R.id.ll_query_machine);
        tap(car, R.id.ll_car);
        // Item 1 of the car dialog is the choice stored as flag "true"; brand and model come from
        // lists loaded from the server, hence pickFromServerList.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(car, R.id.et_usename, "浙A12345");
        pickFromServerList(car, R.id.ll_carbrand, 2);
        pickFromServerList(car, R.id.ll_carstyle, 1);
        tapAndWaitToClose(car, R.id.ll_save);
        MachineDto shown = (MachineDto) intentFrom(R.id.ll_query_machine).getSerializableExtra("machine");
        assertEquals("true", shown.getFlag());
        assertEquals("丰田", shown.getBrand());
        assertEquals("卡罗拉", shown.getCarModel());
        assertEquals("浙A12345", shown.getCarNumber());
    }

    @Test
    public void degreeWithDateWheelCityAndCollege() {
        Activity study = open(R.id.ll_query_study);
        tap(study, R.id.ll_study);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tap(study, R.id.ll_high);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);

        tap(study, R.id.ll_date);
        View pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View year = pick.findViewById(R.id.year);
        long now = SystemClock.uptimeMillis();
        // Drags the year wheel down by three steps of 36 pixels in one gesture with a fixed event
        // time; the assertion below expects the date to start with the current year minus three.
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + 36 * 3, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10 + 36 * 3, 0));
        pick.findViewById(R.id.set).performClick();
        int graduated = Calendar.getInstance().get(Calendar.YEAR) - 3;
        assertTrue(text(study, R.id.et_super_date).startsWith(graduated + "-"));

        tap(study, R.id.ll_station);
        ShadowActivity.IntentForResult cityPick = shadowOf(study).getNextStartedActivityForResult();
        GetProviceActivity cities = Robolectric.buildActivity(GetProviceActivity.class, cityPick.intent).setup().get();
        ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.expandableListView);
        list.expandGroup(3);
        // Item clicks on an ExpandableListView take flat positions, which count the expanded group
        // headers, so the packed position of group 3, child 0 is converted first.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // Hands the picker's result intent back to the study editor as a RESULT_OK answer to its
        // own request, which is what fills the city field.
        shadowOf(study).receiveResult(cityPick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("杭州市", text(study, R.id.tv_city));
        pickFromServerList(study, R.id.ll_school, 1);
        tapAndWaitToClose(study, R.id.ll_save);

        JSONObject degree = backend.store.list("meProfiles").getJSONObject(0).getJSONObject("degree");
        assertEquals("浙江大学", degree.getString("name"));
        assertEquals("杭州市", degree.getString("city"));
        assertEquals("本科", degree.getString("degreename"));
        assertTrue(degree.getString("graduationtime").startsWith(graduated + "-"));
        profile.pause().resume();
        waitForText(profile.get(), R.id.tv_query_study, "100%");
    }

    /** Taps a row of the profile: the editor it opens, started with what the profile loaded. */
    private Activity open(int row) {
        Intent intent = intentFrom(row);
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** Taps a row of the profile: the intent it opens its editor with. */
    private Intent intentFrom(int row) {
        tap(profile.get(), row);
        // Waits until the tap has started another activity, since the start can come after a load.
        // getNextStartedActivity then takes that intent off Robolectric's queue, so a later call
        // sees only later starts.
        waitFor(opensAnother(profile.get()));
        return shadowOf(profile.get()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The editor class is loaded from the intent's component name, so open can build
            // whichever activity the row chose.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion instead of making every caller
            // declare the checked exception.
            throw new AssertionError(e);
        }
    }

    private static void pickFromServerList(Activity screen, int row, int item) {
        // Remembers the dialog showing before the tap. The list comes from the server, so the new
        // dialog appears later, and clicking at once would hit the old one.
        final android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(screen, row);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != before;
            }
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}
