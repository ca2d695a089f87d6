package login.ui.listener;

import android.view.View;

import com.xj.inxfit.login.ui.PersonalInfoSettingActivity;

/**
 * The constructor ignores the activity, and a(View) performs no action.
 */
public class PersonalInfoCancelListener implements g.f.a.d.a {
    public PersonalInfoCancelListener(PersonalInfoSettingActivity activity) {
    }

    @Override
    public void a(View view) {

    }
}
