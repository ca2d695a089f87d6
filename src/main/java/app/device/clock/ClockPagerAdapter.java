/*
 * Serves a fixed list of fragments to a view pager by index, handing the manager and behavior flag
 * straight to FragmentPagerAdapter.
 */
package app.device.clock;

import androidx.fragment.app.Fragment;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ClockPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public ClockPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager shows nothing instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }
}
