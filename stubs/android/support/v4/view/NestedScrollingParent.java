// Stand-in for the support library's nested-scrolling parent interface (com.android.support,
// not served on Maven Central). The served SmartRefreshLayout AAR (refresh-layout-kernel) was
// built against the support library and names this interface as a supertype; Gradle's Jetifier
// would map it to androidx. The app calls none of its methods, so it declares none.
package android.support.v4.view;

public interface NestedScrollingParent {
}
