/*
 * Bar of four selectable items that keeps a ViewPager and the item selection in step, and starts a
 * sync when the item that is already selected is tapped again. initViews inflates the bar, selects
 * the first item, sends each item's clicks to onClick and registers with EventBus;
 * onDetachedFromWindow unregisters. A tap switches the pager page, and the page-change listener
 * added in setViewPage marks the matching item. A repeat tap while ConnectManage reports a
 * connection spins that item's icon and posts SyncEvent(0). A SyncEvent with status 1 resets the
 * first item's icon and makes the next tap skip the sync.
 */
package com.xj.inxfit.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.xj.inxfit.R;
import com.xj.inxfit.bean.SyncEvent;

import app.connect.ConnectManage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActionBar extends LinearLayout implements View.OnClickListener {

    public ViewPager viewPager;

    public SelectItemView firstSelectItemView;
    public SelectItemView secondSelectItemView;
    public SelectItemView thirdSelectItemView;
    public SelectItemView fourthSelectItemView;
    /**
     * Set by onSync for status 1 and used up by the next click, which still changes the page but
     * posts no sync.
     */
    public boolean suppressClick;

    public HomeActionBar(Context context) {
        this(context, null);
    }

    public HomeActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Static entry that the page-change listener uses to reach the private setItem.
     */
    public static void selectPagerItem(HomeActionBar self, int item) {
        self.setItem(item);
    }

    /**
     * Clears all four items first so at most one stays selected; an index outside 0 to 3 leaves
     * none selected.
     */
    private void setItem(int index) {
        firstSelectItemView.setSelected(false);
        secondSelectItemView.setSelected(false);
        thirdSelectItemView.setSelected(false);
        fourthSelectItemView.setSelected(false);
        if (index == 0) {
            firstSelectItemView.setSelected(true);
        } else if (index == 1) {
            secondSelectItemView.setSelected(true);
        } else if (index == 2) {
            thirdSelectItemView.setSelected(true);
        } else if (index == 3) {
            fourthSelectItemView.setSelected(true);
        }
    }

    /**
     * Switches without scroll animation; until setViewPage supplies a pager, clicks do not change
     * any page.
     */
    private void setPager(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_actionbar, this);
        firstSelectItemView = findViewById(R.id.v_dashboard);
        secondSelectItemView = findViewById(R.id.v_train);
        thirdSelectItemView = findViewById(R.id.v_mine_dashboard);
        fourthSelectItemView = findViewById(R.id.v_setting);
        firstSelectItemView.setSelected(true);

        firstSelectItemView.setOnClickListener(this);
        secondSelectItemView.setOnClickListener(this);
        thirdSelectItemView.setOnClickListener(this);
        fourthSelectItemView.setOnClickListener(this);
        // Needed for onSync to receive SyncEvent; undone in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because only the four SelectItemView children are given this listener.
        SelectItemView view = (SelectItemView) v;
        // Selection is read before the page switch, because setCurrentItem fires the page-change
        // listener, which selects the tapped item and would make a first tap look like a repeat.
        boolean selectBefore = view.isSelected();
        view.setSelected(view.isSelected());

        int id = v.getId();
        if (id == R.id.v_dashboard) {
            setPager(0);
        } else if (id == R.id.v_train) {
            setPager(1);
        } else if (id == R.id.v_mine_dashboard) {
            setPager(2);
        } else if (id == R.id.v_setting) {
            setPager(3);
        }

        if (suppressClick) {
            suppressClick = false;
            return;
        }
        // Only a tap on the item that was already selected, while connected, goes on to sync; a
        // first tap only changes the page.
        if (!(selectBefore && ConnectManage.getInstance().isConnected)) {
            return;
        }

        if (view.selectedIcon != null) {
            // Start the spinning sync icon unless it is already animating
            if (view.animator == null ||
                    (!view.animator.isRunning() && !view.animator.isStarted())) {
                view.icon.setImageDrawable(view.selectedIcon);
                // Rotates 0 to 360 degrees every 800 ms and repeats without end (-1), about 6
                // turns before the resetIcon call posted for 5000 ms later.
                view.animator = ObjectAnimator.ofFloat(view.icon,
                        "rotation", new float[]{0.0F, 360.0F});
                view.animator.setDuration(800L);
                view.animator.setRepeatCount(-1);
                view.animator.start();

                view.icon.postDelayed(() -> view.resetIcon(), 5000L);
            }
        }
        // Posted on every repeat tap that passes the checks, even when the icon was already
        // spinning or the item has no selectedIcon.
        EventBus.getDefault().post(new SyncEvent(0));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSync(SyncEvent event) {
        // Only status 1 is handled, and it resets the first item's icon whichever item started the
        // sync.
        if (event.getStatus() != 1) {
            return;
        }
        suppressClick = true;
        firstSelectItemView.resetIcon();
    }

    public void setViewPage(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Jumps to page 0 before the listener is added, matching the first item that initViews
        // selected.
        setPager(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPagerItem(HomeActionBar.this, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
