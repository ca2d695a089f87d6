/*
 * Contract for a refresh header or footer: it supplies its view and a DisplayMode, takes theme
 * colours, and receives callbacks as the layout is set up, dragged, released, animated and
 * finished.
 */
package g.q.a.a.a.layout;

import android.view.View;

import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;
import g.q.a.a.a.style.DisplayMode;

/**
 * 刷新组件基础接口
 */
public interface RefreshComponent extends OnStateChangedListener {

    /**
     * 获取真实的视图
     * @return 视图
     */
    View getView();

    /**
     * 获取变换方式
     * @return 变换方式
     */
    DisplayMode getSpinnerStyle();

    // <editor-fold desc="Event">

    /**
     * 设置主题颜色
     * @param colors 主题颜色
     */
    void setPrimaryColors(int ... colors);

    /**
     * Only this callback receives a RefreshEvent. onReleased, onStartAnimator and onFinish receive
     * a RefreshKernel instead.
     */
    void onInitialized(RefreshEvent kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void onDrag(float percent, int offset, int maxOffset);

    void onReleased(RefreshKernel refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshKernel refreshLayout, int height, int maxDragHeight);

    int onFinish(RefreshKernel refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    //</editor-fold>
}
