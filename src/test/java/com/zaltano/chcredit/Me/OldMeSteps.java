package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the Me screens' tests do beyond Steps: open a form, pick from a drop-down, save and close. */
class OldMeSteps {

    /** the form screen, opened as its caller opens it */
    static <T extends Activity> T form(Class<T> type, String style) {
        return Robolectric.buildActivity(type, new Intent().putExtra("style", style)).setup().get();
    }

    /** Picks the item of the drop-down field's list. */
    static void pick(Activity screen, int id, int item) {
        ((ViewGroup) screen.findViewById(id)).getChildAt(1).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    static void tapAndWaitToClose(Activity screen, int id) {
        tap(screen, id);
        waitFor(finishing(screen));
    }
}
