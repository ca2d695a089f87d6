// Stand-in for the camera QR-code scanner screen of the com.skateboard zxinglib library, which
// no registry here serves. It has no camera: it shows the prompt passed in STATUS_VIEW; a frame
// handed to decode goes to the served zxing core, and a code found there goes to handleResult,
// which returns it to the caller under KEY_DATA, as the library does.
package com.skateboard.zxinglib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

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

    /** One camera frame: a code zxing finds in it is handled, a frame without one is passed over. */
    public void decode(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            handleResult(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText());
        } catch (NotFoundException e) {
            // no code in this frame: the scan goes on
        }
    }

    /** Called with the decoded text; returns it to the caller and closes the screen. */
    public void handleResult(String rawResult) {
        Intent data = new Intent();
        data.putExtra(KEY_DATA, rawResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
