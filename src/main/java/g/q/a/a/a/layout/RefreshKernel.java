/*
 * Interface with one method, getLayout, which returns a ViewGroup.
 */
package g.q.a.a.a.layout;

import android.view.ViewGroup;

public interface RefreshKernel {

    ViewGroup getLayout();

}
