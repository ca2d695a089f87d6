/*
 * Picker custom-layout callback that finds a text view by id inside the supplied layout and sets
 * its text from one of the activity's string resources.
 */
package login.ui.listener;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity;

public class PersonalInfoTitleListener implements CustomListener {

    public final PersonalInfoSettingActivity activity;

    public PersonalInfoTitleListener(PersonalInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void customLayout(View view) {
        ((TextView) view.findViewById(2131362336)).setText(activity.getResources().getString(2131820610));
    }
}
