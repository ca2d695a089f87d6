/*
 * Supplies a divider size of 2 for every item position, whatever decoration is passed to the
 * constructor.
 */
package app.ui.divider;

import androidx.recyclerview.widget.RecyclerView;

import com.xj.inxfit.divider.FlexibleDividerDecoration;

public class DefaultSizeProvider implements FlexibleDividerDecoration.SizeProvider {

    public DefaultSizeProvider(FlexibleDividerDecoration decoration) {
    }

    @Override
    public int getSize(int position, RecyclerView parent) {
        return 2;
    }
}
