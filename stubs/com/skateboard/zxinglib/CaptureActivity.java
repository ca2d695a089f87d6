// Stand-in for the camera QR-code scanner screen of the com.skateboard zxinglib library, which
// no registry here serves. It has no camera: it shows the prompt passed in STATUS_VIEW, and a
// subclass or test hands a scanned text to handleResult, which returns it to the caller under
// KEY_DATA, as the library does.
package com.skateboard.zxinglib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    /** Extra: text shown under the scanning frame. */
    public static final String STATUS_VIEW = "status_view";

    /** Extra: text of the search action on the scan screen. */
    public static final String SEARCH = "search";

    /** Result extra: the decoded text. */
    public static final String KEY_DATA = "key_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView statusView = new TextView(this);
        statusView.setText(getIntent().getStringExtra(STATUS_VIEW));
        setContentView(statusView);
    }

    /** Called with the decoded text; returns it to the caller and closes the screen. */
    public void handleResult(String rawResult) {
        Intent data = new Intent();
        data.putExtra(KEY_DATA, rawResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
