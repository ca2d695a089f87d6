/*
 * Decodes an image file at reduced size in two passes: a bounds-only read of its stored size, then
 * a full decode with a power-of-two sample size picked from the target size.
 */
package app.sport.picker.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import app.util.AlarmTimeUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapDecoder {
    static {
        new Md5FileNameGenerator();
    }

    public static Bitmap decodeSampled(String path, int reqW, int reqH) {
        //1、获取图片的宽高，并不把图片加载到内存当中
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        //2、找到缩放比例的参数
        int width = options.outWidth;
        int height = options.outHeight;
        // Target sizes come from the requested and actual sizes; the second call passes the
        // arguments in swapped order to get the height.
        int targetW = AlarmTimeUtils.getResizedDimension(reqW, reqH, width, height);
        int targetH = AlarmTimeUtils.getResizedDimension(reqH, reqW, height, width);
        //3、把options.inJustDecodeBounds复位为false，记得得到了宽高后要重新复位为false，不然加载出来的bitmap是个空
        options.inJustDecodeBounds = false;
        float scaleW1 = (float) options.outWidth /(float) targetW;
        float scaleH1 = (float) options.outHeight /(float) targetH;
        float scale = Math.min(scaleW1,scaleH1);
        int scale1 = 1;
        // Doubles while the next power of two still fits the smaller ratio; for a 4000x3000 file
        // and a 1000x750 target both ratios are 4, giving a sample size of 4.
        while(scale1*2 <= scale){
            scale1 =scale1 *2;
        }
        options.inSampleSize = scale1;
        //4.使用缩放比例获取图片
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(path);

            try {
                bitmap = BitmapFactory.decodeStream(fis,null,options);
            } finally {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the file cannot be opened.
        return bitmap;
    }


}
