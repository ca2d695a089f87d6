/*
 * Picker callback that stores the weight chosen in the first column into personInfo.weight. The
 * other two column indexes are ignored.
 */
package login.ui.listener;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity;

import java.util.List;

public class PersonalInfoWeightListener implements OnOptionsSelectListener {

    public final PersonalInfoSettingActivity activity;

    public final List items;

    public PersonalInfoWeightListener(PersonalInfoSettingActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        // The cast from Object to int only succeeds for an Integer element; any other type, or
        // null, throws. For example, index 0 over [40, 41] stores 40.
        activity.personInfo.weight = (int) items.get(options1);
    }
}
