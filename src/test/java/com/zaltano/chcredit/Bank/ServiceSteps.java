package com.zaltano.chcredit.Bank;

import static com.zaltano.chcredit.Steps.tapRow;
import static com.zaltano.chcredit.Steps.waitFor;

import android.widget.ListView;

import com.zaltano.chcredit.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** What the services tab's tests do beyond Steps: pick from the city or bank list dialog. */
class ServiceSteps {

    /** Picks the row of the city or bank list dialog, once its list has come. */
    static void pickFromDialog(int position) {
        final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_bank);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        tapRow(list, position);
    }
}
