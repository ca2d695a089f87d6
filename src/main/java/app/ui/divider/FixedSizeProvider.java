/*
 * Supplies the size given at construction as the divider size for every item position and parent
 * RecyclerView.
 */
package app.ui.divider;

import androidx.recyclerview.widget.RecyclerView;

import com.xj.inxfit.divider.FlexibleDividerDecoration;

public class FixedSizeProvider implements FlexibleDividerDecoration.SizeProvider {

    public final int size;

    public FixedSizeProvider(FlexibleDividerDecoration.DividerBuilder flexibleDividerBuilder, int size) {
        this.size = size;
    }

    @Override
    public int getSize(int position, RecyclerView parent) {
        return size;
    }
}
