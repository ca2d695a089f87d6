/*
 * Provides an abstract fragment base: onCreateView inflates the layout from getLayoutId, then
 * onViewCreated calls initView before initData, so subclasses fill in those three hooks. A layout
 * id of 0 inflates nothing and finishes the hosting activity. On view destruction it passes the
 * activity to AppUtils.releaseActivity, then calls releaseResources.
 */
package app.activity.stack

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.xj.inxfit.utils.AppUtils
import com.xj.inxfit.BaseApplication

/**
 * Fragment基类
 */
abstract class BaseFragment : Fragment() {
    @JvmField
    var rootView: View? = null
    @JvmField
    var tagName: String

    init {
        tagName = javaClass.simpleName
    }

    override fun getContext(): Context? {
        // Falls back to BaseApplication.instance whenever super.getContext() returns null, such as
        // before attach or after detach.
        return super.getContext() ?: BaseApplication.instance
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (getLayoutId() != 0) {
            // Inflating with a null parent means the XML root's layout attributes are not applied
            // against container.
            rootView = inflater.inflate(getLayoutId(), null)
        } else {
            activity?.finish()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppUtils.releaseActivity(activity)
        releaseResources()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    open fun releaseResources() {}

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView()
}
