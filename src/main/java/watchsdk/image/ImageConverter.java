package watchsdk.image;

import android.graphics.Bitmap;

import g.p.a.image.BitmapConverter;

/**
 * Dial pictures in the watch's format: RGB565 pixels after a width/height header.
 */
public class ImageConverter {

    public static byte[] toBytes(Bitmap bitmap, int width, int height) {
        return BitmapConverter.convertToRgb565(bitmap, width, height);
    }
}
