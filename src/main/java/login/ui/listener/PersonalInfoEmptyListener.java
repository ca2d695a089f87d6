package login.ui.listener;

import android.view.View;

import com.xj.inxfit.login.ui.PersonalInfoSettingActivity;

/**
 * The constructor discards the activity, and a(View) leaves the passed view unchanged.
 */
public class PersonalInfoEmptyListener implements g.f.a.d.a {
    public PersonalInfoEmptyListener(PersonalInfoSettingActivity activity) {
    }

    @Override
    public void a(View view) {

    }
}
