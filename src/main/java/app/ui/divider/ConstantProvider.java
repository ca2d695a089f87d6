/*
 * Implements the divider color-provider interface and keeps one int amount, fixed at construction.
 */
package app.ui.divider;

import com.xj.inxfit.divider.FlexibleDividerDecoration;

public class ConstantProvider implements FlexibleDividerDecoration.ColorProvider {

    public final int amount;

    public ConstantProvider(FlexibleDividerDecoration.DividerBuilder flexibleDividerBuilder, int amount) {
        this.amount = amount;
    }
}
