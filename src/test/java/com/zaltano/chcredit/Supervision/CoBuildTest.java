/*
 * Tests the supervision flows after logging in as a seeded user: the history list with its pull to
 * reload, an appeal with cropped photos, a declaration, a report, and the record list reached from
 * the Me tab. The checks read the Backend's store lists ("superviseHistory", "superviseRecords")
 * to confirm what a submit wrote. Photos go through two result round trips: a gallery pick with
 * request 5002, whose result makes the appeal screen start a crop with request 5003. The crop
 * screen's result is then handed back by hand with receiveResult. lastForResult empties the queue
 * of for-result starts, so each step sees only the starts made after it.
 */
package com.zaltano.chcredit.Supervision;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.CropImgAct;
import com.zaltano.chcredit.activity.Supervision.SuperAppealActivity;
import com.zaltano.chcredit.activity.Supervision.SuperChooseContentActivity;
import com.zaltano.chcredit.activity.Supervision.SuperChooseReasonActivity;
import com.zaltano.chcredit.activity.Supervision.SuperDeclareActivity;
import com.zaltano.chcredit.activity.Supervision.SuperMainDetilActivity;
import com.zaltano.chcredit.activity.Supervision.SuperPhotoActivity;
import com.zaltano.chcredit.activity.Supervision.SuperReportActivity;
import com.zaltano.chcredit.activity.Supervision.SupervisionMainActivity;
import com.zaltano.chcredit.bean.SuperChooseDto;
import com.zaltano.chcredit.bean.SuperHistoryDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CoBuildTest {
    /**
     * Kept so that tests can change seeded data and read back what a submit stored.
     */
    private Backend backend;

    @Before
    public void logIn() {
        backend = backend();
        // login puts the token and the profile on the application instance, as the login screen
        // does, before any supervision screen is built.
        login("13800138000", "123456");
    }

    @Test
    public void historyShowsOwnItemsOpensOneAndReloadsOnPull() {
        // The seed holds two history entries for this user, so the first load must show two rows.
        SupervisionMainActivity main = history(2);
        assertEquals("异议申诉", row(main, 0).getName());
        assertEquals("守信申报", row(main, 1).getName());

        tapRow((AdapterView<?>) main.findViewById(R.id.lv_super_histor), 0);
        SuperMainDetilActivity detail = opened(main, SuperMainDetilActivity.class);
        assertEquals("当月银行系统故障，扣款未成功，已补缴", text(detail, R.id.et_desc));
        assertEquals("中国人民银行营业管理部", text(detail, R.id.et_super_position));
        // ll1 is visible for the first entry and gone for the second. Each detail screen is
        // checked right after it opens.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll1).getVisibility());
        tapRow((AdapterView<?>) main.findViewById(R.id.lv_super_histor), 1);
        assertEquals(View.GONE, opened(main, SuperMainDetilActivity.class).findViewById(R.id.ll1).getVisibility());

        // reviewed meanwhile: a pull shows it
        backend.store.list("superviseHistory").getJSONObject(1).put("status", "已处理，情况属实");
        // A drag on refresh_view: down at y 20, moves to 120 and then 320, and up at 320 within
        // 150 ms. That is 300 px of downward pull.
        View layout = main.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 320, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 320, 0));
        // A final copy so the anonymous Callable can read the screen.
        final SupervisionMainActivity screen = main;
        // The status only changes if the pull caused a new request that read the edited store.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已处理，情况属实".equals(row(screen, 1).getStatus());
            }
        });
    }

    @Test
    public void appealWithPhotosIsStoredAndShowsInHistory() throws Exception {
        final SupervisionMainActivity main = history(2);
        tap(main, R.id.ll_super_appeal);
        final SuperChooseReasonActivity reasons = opened(main, SuperChooseReasonActivity.class);
        AdapterView<?> records = (AdapterView<?>) reasons.findViewById(R.id.lv_super_reason);
        // The appeal path lists two records for this user, while the Me tab lists three.
        rows(records, 2);
        tapRow(records, 0);
        SuperChooseContentActivity content = opened(reasons, SuperChooseContentActivity.class);
        tap(content, R.id.ll_appeal_over);
        final SuperAppealActivity appeal = opened(content, SuperAppealActivity.class);
        // The reason field starts filled with the chosen record's description.
        assertEquals("2016年11月信用卡账单逾期45天未还", text(appeal, R.id.et_appeal_reason));
        type(appeal, R.id.et_appeal_reason, "银行系统故障扣款失败，已补缴");
        type(appeal, R.id.et_appeal_waits, "王五");
        type(appeal, R.id.et_appeal_waitsphone, "13700137000");
        // Two photos are added, and the first is then deleted from the preview screen, which
        // leaves exactly one.
        addPhoto(appeal);
        addPhoto(appeal);

        // the first one previewed and deleted
        AdapterView<?> grid = (AdapterView<?>) appeal.findViewById(R.id.gridView);
        tapRow(grid, 0);
        tap(opened(appeal, SuperPhotoActivity.class), R.id.ll_super_out);
        assertEquals(1, grid.getCount());

        assertEquals("上传成功", tapForToast(appeal, R.id.ll_appeal_over));
        JSONArray history = backend.store.list("superviseHistory");
        // A new submit is appended, so the newest stored entry is the last in the array.
        JSONObject stored = history.getJSONObject(history.size() - 1);
        assertEquals("Appeal", stored.getString("kind"));
        assertEquals("201", stored.getString("creditRecords_Id"));
        assertEquals("王五", stored.getString("witness"));
        assertEquals(1, stored.getJSONArray("photos").size());
        byte[] jpg = (byte[]) stored.getJSONArray("photos").get(0);
        // 0xFF 0xD8 is the JPEG start-of-image marker. The PNG picked from the gallery must reach
        // the store encoded as JPEG.
        assertEquals(0xFF, jpg[0] & 0xFF);
        assertEquals(0xD8, jpg[1] & 0xFF);

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the submit the history reloads to three rows, and the record screen that
                // led here is closing.
                return ((AdapterView<?>) main.findViewById(R.id.lv_super_histor)).getCount() == 3 && reasons.isFinishing();
            }
        });
        assertEquals("银行系统故障扣款失败，已补缴", row(main, 1).getDescr());
        assertEquals("待审核", row(main, 1).getStatus());
    }

    @Test
    public void meTabShowsTheWholeRecordReadOnly() {
        // The "key" extra set to "MeNewMainActivity" opens the record list from the Me tab, which
        // shows three records and a read-only detail.
        Intent intent = new Intent().putExtra("key", "MeNewMainActivity");
        SuperChooseReasonActivity reasons = Robolectric.buildActivity(SuperChooseReasonActivity.class, intent).setup().get();
        AdapterView<?> records = (AdapterView<?>) reasons.findViewById(R.id.lv_super_reason);
        rows(records, 3);
        tapRow(records, 2);
        SuperChooseContentActivity content = opened(reasons, SuperChooseContentActivity.class);
        assertEquals("志愿服务", text(content, R.id.et_super_add));
        // From the Me tab, the detail hides the appeal button.
        assertEquals(View.GONE, content.findViewById(R.id.ll_appeal_over).getVisibility());
    }

    @Test
    public void declarationAndReportShowInHistory() {
        final SupervisionMainActivity main = history(2);
        tap(main, R.id.ll_super_declare);
        SuperDeclareActivity declare = opened(main, SuperDeclareActivity.class);
        type(declare, R.id.et_declare_reason, "在地铁站救助晕倒乘客");
        tap(declare, R.id.tv_declare_type);
        // Picks the dialog row whose text equals the given title.
        menu("个人守信");
        tap(declare, R.id.tv_declare_constants);
        menu("见义勇为");
        type(declare, R.id.et_declare_time, "2017-03-01");
        assertEquals("提交成功", tapForToast(declare, R.id.ll_declare_over));
        // The declaration adds a third history row once the history screen reloads.
        waitForRows(main, 3);
        assertEquals("见义勇为", row(main, 2).getReason());

        tap(main, R.id.ll_super_report);
        SuperReportActivity report = opened(main, SuperReportActivity.class);
        type(report, R.id.et_report_reason, "拖欠员工三个月工资");
        type(report, R.id.et_report_defendant, "某某公司");
        tap(report, R.id.tv_report_constants);
        menu("拖欠工资");
        // Ticking the anonymous box must be stored as anonymous true on the report.
        tap(report, R.id.cb_report_anonymous);
        assertEquals("提交成功", tapForToast(report, R.id.ll_report_over));
        // The report takes the fourth row and is listed at position 0.
        waitForRows(main, 4);
        assertEquals("失信举报", row(main, 0).getName());
        assertEquals("拖欠员工三个月工资", row(main, 0).getDescr());
        JSONArray history = backend.store.list("superviseHistory");
        JSONObject stored = history.getJSONObject(history.size() - 1);
        assertEquals("某某公司", stored.getString("defendant"));
        assertTrue(stored.getBooleanValue("anonymous"));
    }

    @Test
    public void aRecordLackingAFieldIsStillListed() {
        // Removes "creditRule" from the second record. Both records must still be listed.
        backend.store.list("superviseRecords").getJSONObject(1).remove("creditRule");
        SuperChooseReasonActivity reasons = Robolectric.buildActivity(SuperChooseReasonActivity.class).setup().get();
        rows((AdapterView<?>) reasons.findViewById(R.id.lv_super_reason), 2);
    }

    @Test
    public void emptyAppealReasonIsRefusedBeforeAnyRequest() {
        SuperAppealActivity appeal = appealScreen();
        // A reason of spaces alone counts as empty and is refused with a dialog.
        type(appeal, R.id.et_appeal_reason, "  ");
        tap(appeal, R.id.ll_appeal_over);
        assertNotNull(inDialog("请输入申诉原因"));
        // Three entries is the seed's size, so no submit reached the store.
        assertEquals(3, backend.store.list("superviseHistory").size());
    }

    @Test
    public void backingOutOfTheCropKeepsThePhotosShown() throws Exception {
        SuperAppealActivity appeal = appealScreen();
        addPhoto(appeal);
        CropImgAct crop = pickForCrop(appeal);
        // commonListBak leaves the crop screen without saving, and its result code is checked
        // below to be RESULT_CANCELED.
        tap(crop, R.id.commonListBak);
        IntentForResult request = lastForResult(appeal);
        // Hands the crop screen's result back to the appeal screen as the system would, through
        // the recorded request's intent.
        shadowOf(appeal).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        View grid = appeal.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The cancel must neither hide the grid nor drop the photo added before it.
        assertEquals(1, ((AdapterView<?>) grid).getCount());
    }

    /** the history screen once its first load shows the rows */
    private SupervisionMainActivity history(int rows) {
        // setup() runs create, start and resume, and the first load then arrives in the
        // background, which is why the rows are waited for.
        SupervisionMainActivity main = Robolectric.buildActivity(SupervisionMainActivity.class).setup().get();
        waitForRows(main, rows);
        return main;
    }

    private static void waitForRows(SupervisionMainActivity main, int rows) {
        rows((AdapterView<?>) main.findViewById(R.id.lv_super_histor), rows);
    }

    private static SuperHistoryDto row(SupervisionMainActivity main, int position) {
        // Rows are read as the adapter's items, so fields such as the name and the status can be
        // checked without reading the row views.
        return (SuperHistoryDto) ((AdapterView<?>) main.findViewById(R.id.lv_super_histor)).getItemAtPosition(position);
    }

    /** the appeal screen as the record screen opens it, for record 201 */
    private static SuperAppealActivity appealScreen() {
        // Builds the bean the record screen passes on, holding only the id and the description the
        // appeal screen shows.
        SuperChooseDto dto = SuperChooseDto.obtain();
        dto.setCreditRecords_Id("201");
        dto.setDescr("2016年11月信用卡账单逾期45天未还");
        Intent intent = new Intent();
        intent.putExtra("dto", dto);
        return Robolectric.buildActivity(SuperAppealActivity.class, intent).setup().get();
    }

    /** A picture picked from the gallery, cropped and saved. */
    private void addPhoto(SuperAppealActivity appeal) throws Exception {
        CropImgAct crop = pickForCrop(appeal);
        tap(crop, R.id.ll_save);
        IntentForResult request = lastForResult(appeal);
        // Returning the crop's saved result adds one picture to the appeal grid.
        shadowOf(appeal).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The gallery hands the screen a picture: the crop screen it opens. */
    private CropImgAct pickForCrop(SuperAppealActivity appeal) throws Exception {
        // galleryPicture writes a red 400x300 PNG into the external storage the screen reads from.
        File picture = galleryPicture();
        tap(appeal, R.id.iv_super_photo);
        // The title ends in a space, and it has to match exactly because the search compares text
        // with equals.
        menu("从相册获取 ");
        IntentForResult pick = lastForResult(appeal);
        assertEquals(5002, pick.requestCode);
        // Answers the gallery pick with the picture's file URI. The appeal screen then starts the
        // crop.
        shadowOf(appeal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Peeks without taking, so the crop's request stays queued until lastForResult clears it.
        IntentForResult crop = shadowOf(appeal).peekNextStartedActivityForResult();
        assertEquals(5003, crop.requestCode);
        return Robolectric.buildActivity(CropImgAct.class, crop.intent).setup().get();
    }

    /** Taps the bottom menu's row with the title. */
    private static void menu(String title) {
        inDialog(title).performClick();
        idle();
    }

    private static IntentForResult lastForResult(Activity from) {
        // Takes one queued for-result start, then takes the rest off the queue so the next call
        // sees only starts made after this one.
        IntentForResult last = shadowOf(from).getNextStartedActivityForResult();
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            continue;
        }
        return last;
    }
}
