package login.ui.listener;

import com.xj.inxfit.login.ui.PersonalInfoSettingActivity;

import app.common.DateUtils;

import java.util.Date;

public class PersonalInfoBirthdayListener implements g.f.a.d.f {

    public final PersonalInfoSettingActivity activity;

    public PersonalInfoBirthdayListener(PersonalInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Date date) {
        // Stores the birthday as the string DateUtils.formatDate makes, not as a Date.
        activity.personInfo.birthday = DateUtils.formatDate(date);
    }
}
