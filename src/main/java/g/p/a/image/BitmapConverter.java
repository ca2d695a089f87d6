/*
 * Turns a Bitmap into a byte array of 16-bit pixels, preceded by a 4-byte header that holds the
 * requested width and height as two shorts. When the bitmap's size differs from the request, it is
 * first scaled to fit. Its raw pixel bytes are then copied out and packed, with every four source
 * bytes becoming two output bytes.
 */
package g.p.a.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.ble.util.ByteUtils;

import java.nio.ByteBuffer;

/**
 * PS: don't worry for the size of src and dst bitmap, we will take care
 * Convert bitmap to rgb565 bytes
 *
 */
public class BitmapConverter {



    public static byte[] convertToRgb565(Bitmap dst, int width, int height) {

        if(dst.getWidth() != width || dst.getHeight() != height) {
            int w = dst.getWidth();
            int h = dst.getHeight();
            Matrix matrix = new Matrix();
            // Each axis gets its own factor, so the aspect ratio can change: a 200x100 bitmap
            // asked for at 100x100 gives sx 0.5 and sy 1.0.
            float sx = width / (float)w;
            float sy = height / (float)h;
            matrix.postScale(sx, sy); //长和宽放大缩小的比例
            dst = Bitmap.createBitmap(dst, 0, 0, w, h, matrix, true);
        }


        if(dst == null) {
            return null;
        }


        ByteBuffer bb = ByteBuffer.allocate(dst.getByteCount());
        dst.copyPixelsToBuffer(bb);

        byte[]  destData = bb.array();

        int rgb;

        // Assumes four source bytes per pixel. A 10x10 bitmap yields 400 bytes, which become 200
        // pixel bytes plus the 4-byte header, 204 in all.
        byte[] data = new byte[destData.length/2 + 4];

        // add size of dst, short each
        System.arraycopy(ByteUtils.shortToBytes((short) width), 0, data, 0, 2);
        System.arraycopy(ByteUtils.shortToBytes((short) height), 0, data, 2, 2);

        int dataIndex = 4;

        int len = destData.length;

        for (int i = 0; i < len; i += 4) {
            // Keeps the top 5, 6 and 5 bits of bytes 0, 1 and 2 and ignores byte 3. For example,
            // 0xFF, 0x80, 0x10 pack to 0xFC02.
            rgb = ((destData[i] & 0xff) >>> 3) << 11;
            rgb = rgb | (((destData[i + 1] & 0xff) >>> 2) << 5);
            rgb = rgb | ((destData[i + 2] & 0xff) >>> 3);
            // Writes the low byte first, so 0xFC02 is stored as 0x02 and then 0xFC.
            data[dataIndex ++] = (byte) (rgb & 0xff);
            data[dataIndex ++] = (byte) ((rgb >> 8) & 0xff);
        }
        return data;
    }
}
