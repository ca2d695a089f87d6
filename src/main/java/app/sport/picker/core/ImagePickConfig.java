/*
 * Holds the image picker's settings, the current selection and selection listeners in one
 * process-wide instance reached through getInstance, which creates it on first call; fields start
 * at the defaults below and are changed directly by callers.
 */
package app.sport.picker.core;

import com.xj.imagepick.crop.CropImageView;
import com.xj.imagepick.crop.ImageLoader;
import com.xj.imagepick.crop.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickConfig {

    public boolean showCamera = true;
    public int maxCount = 9;
    public boolean enableCrop = true;
    public boolean freeCrop = true;
    public boolean compress = false;
    public int maxWidth = 800;
    public int maxHeight = 800;
    public int cropWidth = 280;
    public int cropHeight = 280;
    public CropImageView.Style cropStyle = CropImageView.Style.RECTANGLE;
    public File cropFile;
    public File outputFile;
    public ImageLoader imageLoader;
    public ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
    public List<OnImageSelectedListener> listeners;

    public static ImagePickConfig instance = null;
    public static ImagePickConfig getInstance(){
        if(instance == null){
            synchronized (ImagePickConfig.class){
                if(instance == null){
                    instance = new ImagePickConfig();
                }
            }
        }
        return instance;
    }

    /** 图片选中的监听回调 */
    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    public void addOnImageSelectedListener(OnImageSelectedListener l) {
        // The list is created on first add, so it stays null until then; adding the same listener
        // twice registers it twice.
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(l);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener l) {
        // Does nothing if no listener was ever added; otherwise removes the first matching entry
        // only.
        if (listeners == null) return;
        listeners.remove(l);
    }

}
