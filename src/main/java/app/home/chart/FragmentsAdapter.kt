package app.home.chart

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import z.m.a.n
import z.m.a.r

@SuppressLint("WrongConstant")
class FragmentsAdapter(fragmentManager: n, @JvmField val fragments: List<Fragment>) : r(fragmentManager, 1) {

   override fun c(): Int = fragments.size

   /**
    * The list is indexed directly, so position must be below fragments.size.
    */
   override fun l(position: Int): Fragment = fragments[position]

}
