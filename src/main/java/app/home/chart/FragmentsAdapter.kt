/*
 * Serves pages from a fixed fragment list to a view pager; the behavior constant 1 is the
 * resume-only-current-fragment mode, so only the visible page is resumed.
 */
package app.home.chart

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

@SuppressLint("WrongConstant")
class FragmentsAdapter(fragmentManager: FragmentManager, @JvmField val fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager, 1) {

   override fun getCount(): Int = fragments.size

   override fun getItem(position: Int): Fragment = fragments[position]

}
