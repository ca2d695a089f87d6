/*
 * Animates a SmartRefreshLayout's spinner toward a target offset, but only while the layout's E0
 * equals RefreshState.Refreshing. Any animator already held in Q0 is cancelled first. A new
 * ValueAnimator then runs from e to the target and feeds each frame to C0.b. When it ends it
 * either moves on through ReleaseToRefresh into setStateRefreshing or falls back to
 * RefreshState.None, depending on whether x0 is set.
 */
package g.q.a.a.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 异步动画 Runnable
 */
public class RefreshAnimator implements Runnable {
    public final float distance;
    public final int duration;
    public final boolean autoRefresh;
    public final SmartRefreshLayout refreshLayout;
    public RefreshAnimator(SmartRefreshLayout refresh, float distance, int duration, boolean autoRefresh){
        this.refreshLayout = refresh;
        this.distance = distance;
        this.duration = duration;
        this.autoRefresh = autoRefresh;
    }
    @Override
    public void run() {
        if (refreshLayout.E0 ==RefreshState.Refreshing) {
            if (refreshLayout.Q0 != null){
                // Setting the duration to zero before cancel lets the end listener below recognise
                // the cancelled animator and return early, so the old animation does not run the
                // finish steps.
                refreshLayout.Q0.setDuration(0);
                refreshLayout.Q0.cancel();
                refreshLayout.Q0 = null;
            }
            refreshLayout.m = refreshLayout.getMeasuredWidth() / 2f;
            ((SmartRefreshLayout.k) refreshLayout.C0).c(RefreshState.PullDownToRefresh);
            // Falls back to u0 only when m0 is zero.
            float height = refreshLayout.m0 == 0 ? refreshLayout.u0 : refreshLayout.m0;
            // Values under 10 are treated as a multiple of height and larger ones as an absolute
            // offset. With a height of 200, a distance of 1.5 gives 300, while a distance of 120
            // stays 120.
            float targetSpinner = distance < 10 ? height * distance : distance;
            refreshLayout.Q0 = ValueAnimator.ofInt(refreshLayout.e, (int) targetSpinner);
            refreshLayout.Q0.setDuration(duration);
            refreshLayout.Q0.setInterpolator(new SmartUtil(0));
            refreshLayout.Q0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Frames are forwarded only while Q0 and x0 are non-null, so frames arriving
                    // after Q0 has been cleared are dropped.
                    if(refreshLayout.Q0 != null && refreshLayout.x0 != null) {
                        ((SmartRefreshLayout.k) refreshLayout.C0).b((Integer) animation.getAnimatedValue(), true);
                    }
                }
            });
            refreshLayout.Q0.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A zero duration means this animator was cancelled as above, so the finish
                    // steps are skipped.
                    if(animation != null && animation.getDuration() == 0){
                        return;
                    }
                    refreshLayout.Q0 = null;
                    if (refreshLayout.x0 != null) {
                        // Avoids a repeated state change when D0 already equals ReleaseToRefresh.
                        if (refreshLayout.D0!=RefreshState.ReleaseToRefresh){
                            ((SmartRefreshLayout.k) refreshLayout.C0).c(RefreshState.ReleaseToRefresh);
                        }
                        // Passes the inverse of autoRefresh to setStateRefreshing.
                        refreshLayout.setStateRefreshing(!autoRefresh);
                    } else {
                        ((SmartRefreshLayout.k) refreshLayout.C0).c(RefreshState.None);
                    }
                }
            });
            refreshLayout.Q0.start();
        }
    }
}
