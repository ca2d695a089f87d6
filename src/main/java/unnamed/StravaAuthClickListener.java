/*
 * Each click branch casts the stored Object to AuthorizeActivity, so only that type may be given
 * as the second constructor argument.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.dialog.PrivacyDialog;

import com.xj.inxfit.base.view.BaseActivity;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.mine.ui.AuthorizeActivity;
import com.xj.inxfit.utils.DataShareUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for AuthorizeActivity: 0 opens the authorize page, 1 opens the privacy page,
 * 2 and 3 show tip dialogs. Other kinds throw.
 */
public final class StravaAuthClickListener implements View.OnClickListener {
    public final int kind;
    public final Object activity;

    public StravaAuthClickListener(int kind, Object obj) {
        this.kind = kind;
        this.activity = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 0) {
            DataShareUtils dataShareUtils = DataShareUtils.INSTANCE;
            Context context = (AuthorizeActivity)this.activity;
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // Sends a VIEW intent for the Strava OAuth authorize page asking for a code response,
            // a forced approval prompt and the activity:write scope; startActivity throws
            // ActivityNotFoundException if nothing can handle it.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.strava.com/oauth/mobile/authorize").buildUpon().appendQueryParameter("client_id", "YOUR_STRAVA_CLIENT_ID").appendQueryParameter("redirect_uri", "http://redirect.example").appendQueryParameter("response_type", "code").appendQueryParameter("approval_prompt", "force").appendQueryParameter("scope", "activity:write").build()));
            return;
        }
        if (kind != 1) {
            if (kind != 2) {
                // Kinds beyond 3 throw a NullPointerException; kind 3 shows the disconnect tips
                // dialog and kind 2 the disagree tips dialog.
                if (kind != 3) throw null;

                ((AuthorizeActivity)this.activity).getDisConnectTipsDialog().show();
                return;
            }
            ((AuthorizeActivity)this.activity).getDisAgreeTipsDialog().show();
            return;
        }
        Html5Activity.Companion companion = Html5Activity.Companion;
        BaseActivity authorizeActivity = (AuthorizeActivity)this.activity;
        // Kind 1: the page title is one string resource formatted with a second string resource as
        // its argument.
        companion.start(authorizeActivity, "https://www.strava.com/legal/privacy", authorizeActivity.getResources().getString(2131820925, ((AuthorizeActivity)this.activity).getString(2131821251)));
    }
}
