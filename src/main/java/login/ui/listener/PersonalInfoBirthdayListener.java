/*
 * Picker callback that formats the chosen date with DateUtils.formatDate and stores the string in
 * the activity's personInfo.birthday. The click view is not used.
 */
package login.ui.listener;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.xj.inxfit.login.ui.PersonalInfoSettingActivity;

import app.common.DateUtils;

import java.util.Date;

public class PersonalInfoBirthdayListener implements OnTimeSelectListener {

    public final PersonalInfoSettingActivity activity;

    public PersonalInfoBirthdayListener(PersonalInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        activity.personInfo.birthday = DateUtils.formatDate(date);
    }
}
