// Stand-in for the resource class of the com.skateboard zxinglib library (not served here). In an
// Android build a library's R fields take the app's merged resource ids, so these point at the
// app's own resources of the same names.
package com.skateboard.zxinglib;

public final class R {
    public static final class color {
        public static final int transparent = com.xj.inxfit.R.color.transparent;
        public static final int color_ffffff = com.xj.inxfit.R.color.color_ffffff;
    }

    public static final class drawable {
        public static final int ic_login_back = com.xj.inxfit.R.drawable.ic_login_back;
    }
}
