package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.chcredit.view.DropEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the older Me hub's tests do beyond Steps: open a form, pick from a drop-down, wait for a text. */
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

    /** A tap on the row, a second after the last tap (the lists ignore quicker ones). */
    static void tapRow(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void rows(final ListView list, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == count;
            }
        });
    }

    static void tapAndWaitToClose(final Activity screen, int id) {
        tap(screen, id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    static void waitForText(final Activity screen, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(screen, id));
            }
        });
    }

    /** the text of a TextView, an EditText or a drop-down field, trimmed */
    static String text(Activity screen, int id) {
        Object view = screen.findViewById(id);
        CharSequence text = view instanceof DropEditText ? ((DropEditText) view).getText() : ((TextView) view).getText();
        return text.toString().trim();
    }
}
