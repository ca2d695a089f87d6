/*
 * Picker custom-layout callback that leaves the supplied layout untouched; the constructor keeps
 * no reference to the activity.
 */
package login.ui.listener;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity;

public class PersonalInfoEmptyListener implements CustomListener {
    public PersonalInfoEmptyListener(PersonalInfoSettingActivity activity) {
    }

    @Override
    public void customLayout(View view) {

    }
}
