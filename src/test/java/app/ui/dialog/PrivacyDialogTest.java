/*
 * Checks PrivacyDialog alone, on a bare Activity under a plain Application so no app start code
 * runs. One instance is shown twice, confirmed then cancelled; it must close each time, and the
 * listener must receive true then false in that order.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogTest {

    @Test
    public void confirmAndCancelReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        PrivacyDialog dialog = new PrivacyDialog(activity);
        dialog.setOnResultListener(results::add);
        dialog.show();
        dialog.confirmView.performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.cancelView.performClick();
        assertFalse(dialog.isShowing());

        assertEquals(List.of(true, false), results);
    }
}
