/*
 * Adds two things to the flexible divider decoration: an options object carried over from its
 * Builder, and a helper that measures a divider's thickness for one item.
 */
package app.ui.divider;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.xj.inxfit.divider.FlexibleDividerDecoration;

/**
 * TAG：自定义分割线
 */
public class CustomDividerDecoration extends FlexibleDividerDecoration {

    public DividerOptions options;//自定义设置，传递出去

    public CustomDividerDecoration(Builder builder) {
        super(builder);
        options = builder.options;
    }


    /**
     * Uses the first provider that is set, in the order paint, size, drawable. Paint gives its
     * stroke width truncated to int, and drawable gives its intrinsic height; with none set it
     * throws.
     */
    public final int measureSize(int itemPosition, RecyclerView parent) {
        if (paintProvider != null) {
            return (int) paintProvider.getPaint(itemPosition, parent).getStrokeWidth();
        }
        if (sizeProvider != null) {
            return sizeProvider.getSize(itemPosition, parent);
        }
        if (drawableProvider != null) {
            return drawableProvider.drawableProvider(itemPosition, parent).getIntrinsicHeight();
        }
        throw new RuntimeException("failed to get size");
    }

    public static class Builder extends DividerBuilder<Builder> {
        /**
         * Starts as an empty implementation, so build() passes a non-null options object unless a
         * caller replaces it.
         */
        public DividerOptions options = new DividerOptions(){};

        public Builder(Context context) {
            super(context);
        }

        public CustomDividerDecoration build() {
            return new CustomDividerDecoration(this);
        }

    }

    public interface DividerOptions {
    }
}
