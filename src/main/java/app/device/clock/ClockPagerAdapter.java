package app.device.clock;

import androidx.fragment.app.Fragment;

import java.util.List;

import z.m.a.n;
import z.m.a.r;

public class ClockPagerAdapter extends r {

    public List<Fragment> fragments;

    public ClockPagerAdapter(n fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public Fragment l(int position) {
        return fragments.get(position);
    }

    @Override
    public int c() {
        // A null list counts as no pages.
        return fragments == null ? 0 : fragments.size();
    }
}
