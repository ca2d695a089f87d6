/*
 * Builds a settings screen as a list of option rows in a recycler view and handles taps on them:
 * units, cache clearing, account-related screens, data sharing and language. For users who are not
 * special, it also shows a manual server sync row. initData fills the shared options list, and the
 * rows differ by user kind, so every index used later depends on UserImpl.isSpecialUser(). Unit
 * choices are saved in preferences under unit_type, posted on EventBus and sent over BLE while a
 * connection is up. Results of a sync started here come back through onServeDataRefresh.
 */
package com.xj.inxfit.mine.ui

import android.content.Context
import android.content.Intent
import android.os.Environment

import androidx.recyclerview.widget.LinearLayoutManager

import com.teldazo.bean.Unit
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.mine.adapter.MultiSettingAdapter
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.mine.mvp.presenter.SettingPresenter
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import com.xj.inxfit.widget.TitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.common.ToastUtil
import app.connect.ConnectManage
import app.log2.Logger
import app.sync.ServeDataSyncer
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.ui.dialog.PickerDialog
import app.callback.ItemCallback
import app.mine.presenter.GetUnitCallback
import app.mine.presenter.SaveUnitCallback
import app.mine.contract.UnitView
import app.ble.BleCommander
import app.util.AlarmTimeUtils

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivityWithPresenter<SettingPresenter, UnitView>(),
    UnitView {

    /**
     * Built on first use; confirming it hands the result to LogoutConfirmListener, which logs out
     * to visitor mode.
     */
    val visitorDialog: ConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            cancelView.setText(R.string.cancel)
            confirmView.setText(R.string.clipboard_logo)
            setTitleVisible(false)
            setMessageRes(R.string.logout_dialog_content, false)
            listener = LogoutConfirmListener
        }
    }

    /**
     * True only from a sync started by the row tap until its status 3 or 1 event;
     * onServeDataRefresh ignores events while it is false.
     */
    private var syncing = false
    /**
     * Last unit received through showUnit, null until then; while null, picker choices still
     * update preferences and the row but nothing is sent over BLE.
     */
    private var currentUnit: Unit? = null

    override fun showUnit(unit: Unit) {
        currentUnit = unit
        // The unit tip row is at index 3 for normal users and 1 for special users, who lack the
        // two sync rows at the top.
        val index = if (UserImpl.isSpecialUser()) 1 else 3
        // lengthUnit 0 shows the km label; any other value, such as 1, shows the mile label.
        if (unit.lengthUnit == 0) {
            options[index].setRightTips(resources.getString(R.string.mine_setting_km))
        } else {
            options[index].setRightTips(resources.getString(R.string.mine_setting_mile))
        }
        settingAdapter.notifyItemChanged(index)
    }

    /**
     * Row models backing the adapter; each index follows the order of the adds in initData.
     */
    private val options = mutableListOf<DeviceInfoOption>()
    private val settingAdapter: MultiSettingAdapter by lazy {
        MultiSettingAdapter(options).apply {
            setHasStableIds(true)
        }
    }

    /**
     * Options are listed km then mile, so picker indexes 0 and 1 line up with the unit_type values
     * 0 and 1 kept in preferences.
     */
    private val unitDialog by lazy {
        val options = listOf(
            resources.getString(R.string.mine_setting_km),
            resources.getString(R.string.mine_setting_mile)
        )
        PickerDialog(this, options)
    }
    private val clearCacheDialog by lazy {
        ConfirmDialog(this).apply {
            setTitleVisible(false)
            cancelView.setText(R.string.cancel)
            confirmView.setText(R.string.de)
            setMessageRes(R.string.clear_cache_message, false)
        }
    }

    override fun initData() {
        unitDialog.setOnDialogListener(object : ItemCallback<String> {
            override fun add(obj: String) {
                val index = if (UserImpl.isSpecialUser()) 1 else 3
                // Only the exact mile label selects unit_type 1 and sets height, weight and length
                // units to 1; any other string falls back to 0 for all three.
                if (obj == resources.getString(R.string.mine_setting_mile)) {
                    BaseApplication
                        .instance!!
                        .preferences
                        .putInt("unit_type", 1)
                        .flush()
                    options[index].setRightTips(resources.getString(R.string.mine_setting_mile))
                    currentUnit?.apply {
                        heightUnit = 1
                        weightUnit = 1
                        lengthUnit = 1
                    }
                } else {
                    BaseApplication
                        .instance!!
                        .preferences
                        .putInt("unit_type", 0)
                        .flush()
                    options[index].setRightTips(resources.getString(R.string.mine_setting_km))
                    currentUnit?.apply {
                        heightUnit = 0
                        weightUnit = 0
                        lengthUnit = 0
                    }
                }
                // Posted after either branch so other listeners learn the new unit.
                EventBus.getDefault().post(EventBusBean.UnitTypeChange())
                settingAdapter.notifyItemChanged(index)

                currentUnit?.apply {
                    // Sent to the device only while connected, with the save callback bound to the
                    // presenter.
                    if (ConnectManage.getInstance().isConnected) {
                        BleCommander.setDistanceUnit(this, SaveUnitCallback(presenter))
                    }
                }
            }

            // Only add is used by the unit picker; the other callback methods do nothing.
            override fun removeAt(position: Int) {}
            override fun move(from: String, to: String) {}
            override fun clear() {}
        })
        clearCacheDialog.listener = object : ConfirmDialog.OnResultListener {
            override fun onResult(confirm: Boolean) {
                if (confirm) {
                    // The cache row is at index 5 for normal users and 3 for special users.
                    val index = if (UserImpl.isSpecialUser()) 3 else 5
                    val context = this@SettingActivity
                    //内部存储
                    AlarmTimeUtils.deleteDir(context.cacheDir)
                    //判断是否存在sd卡
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        AlarmTimeUtils.deleteDir(context.externalCacheDir)
                    }
                    // The size is measured again after deletion so the row shows what remains.
                    options[index].setRightTips(AlarmTimeUtils.getCacheSize(this@SettingActivity))
                    // Row 0 and the other rows are redrawn together here, since the whole list is
                    // refreshed.
                    settingAdapter.notifyDataSetChanged()
                    ToastUtil.showToastRes(R.string.clear_cache_success)
                }
            }
        }
        // The sync row (type 11) and the type 12 row are added only for users who are not special,
        // which shifts every later row down by two.
        if (!UserImpl.isSpecialUser()) {

            //数据同步
            options.add(DeviceInfoOption().apply {
                // Shows "--" unless a stored record exists under the user id joined with
                // sync_server_time; that record's value then becomes the label.
                optionStr = "--"
                rightTips = "0"
                BaseApplication.instance?.preferences?.let {
                    StorageImpl
                        .getByKey(it.getString("user_id") + "sync_server_time")?.let {
                        optionStr = it.value
                    }
                }


                type = 11
            })
            options.add(DeviceInfoOption().apply {
                type = 12
            })
        }
        options.add(DeviceInfoOption().apply {
            showModel = 0
            showLine = true
            optionStrRes = R.string.mine_setting_unit
            type = 0
        })
        options.add(DeviceInfoOption().apply {
            showModel = 1
            showLine = true
            optionStrRes = R.string.setting_actuary_year
            type = 0
            // The tip follows the saved unit_type: 1 shows mile, while 0 or a missing value shows
            // km.
            if (BaseApplication.instance!!.preferences.getInt("unit_type", 0) == 1)
                setRightTips(resources.getString(R.string.mine_setting_mile))
            else
                setRightTips(resources.getString(R.string.mine_setting_km))
        })
        options.add(DeviceInfoOption().apply {
            showModel = 1
            showLine = true
            optionStrRes = R.string.battery_unit
            type = 0
        })


        //清除缓存
        options.add(DeviceInfoOption().apply {
            showModel = 2
            showLine = false
            optionStrRes = R.string.setting_clear_cache
            // The click handler's case 5 treats an empty value here as nothing to clean.
            rightTips = AlarmTimeUtils.getCacheSize(this@SettingActivity)
            type = 0
        })
        options.add(DeviceInfoOption().apply {
            showModel = 0
            showLine = true
            optionStrRes = R.string.str_data_share
            type = 0
        })
        options.add(DeviceInfoOption().apply {
            showModel = 2
            showLine = false
            optionStrRes = R.string.str_lang_setting
            type = 0
        })

        settingAdapter.notifyDataSetChanged()

        // Asks the device for its unit only when no watch data sync is busy and a connection
        // exists.
        if (!SyncWatchDataImpl.isSyncBusy()) {
            if (ConnectManage.getInstance().isConnected) {
                BleCommander.getDistanceUnit(GetUnitCallback(presenter))
            }
        }
    }

    override fun initView() {
        // Preselects the saved unit so the picker opens on the stored value.
        unitDialog.setSelectedOption(BaseApplication.instance!!.preferences.getInt("unit_type", 0))

        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                finishView()
            }
        })
        settingRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        settingRecyclerView.adapter = settingAdapter

        // Any child view tap starts a manual server sync. If a manual sync is already running, a
        // progress toast shows instead. A running sync that was not started manually does not
        // block it.
        settingAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (ServeDataSyncer.isSyncing) {
                if (ServeDataSyncer.manualSync) {
                    ToastUtil.showToastRes(R.string.inxfit_sync_server_progress)
                    return@setOnItemChildClickListener
                }
            }
            // Row 0 gets its progress tag and empty tips. The presenter's flags and progress are
            // reset before the sync starts and the progress runnable is posted to its handler.
            syncing = true
            options[0].setShowTag(true)
            options[0].setTipsContent("")
            adapter.notifyItemChanged(0)
            presenter.syncEnded = false
            presenter.syncSucceeded = false
            presenter.progress = 0
            ServeDataSyncer.startSync(true)
            presenter.handler.post(presenter.progressRunnable)
        }
        // Special users get two added to the position, so each case number names the same row for
        // both user kinds; a special user's tap at pos 1 becomes 3, the unit picker.
        settingAdapter.setOnItemClickListener { _, _, pos ->
            var position = pos
            // special users do not have the first two rows
            if (UserImpl.isSpecialUser()) position += 2
            when (position) {
                // Special users get the visitor logout dialog here instead of the account screen.
                2 -> {
                    if (UserImpl.isSpecialUser()) {
                        visitorDialog.show()
                    } else {
                        Intent(this@SettingActivity, AccountSafeActivity::class.java).apply {
                            startActivity(this)
                        }
                    }
                }
                // The picker's selection is reset from preferences on every open, so it matches
                // the saved unit.
                3 -> {
                    val index = BaseApplication.instance!!.preferences.getInt("unit_type", 0)
                    unitDialog.setSelectedOption(index)
                    unitDialog.show()
                }
                4 -> {
                    if (UserImpl.isSpecialUser()) {
                        visitorDialog.show()
                    } else {
                        Intent(this@SettingActivity, PrivacySecurityActivity::class.java).apply {
                            startActivity(this)
                        }
                    }
                }
                5 -> {
                    // Reads options with the raw pos, not the shifted position, because the list
                    // for special users has no sync rows.
                    if (options[pos].getRightTips().isNullOrEmpty()) {
                        ToastUtil.showToastRes(R.string.no_cache_to_clean)
                    } else {
                        clearCacheDialog.show()
                    }
                }
                6 -> startActivity(Intent(this@SettingActivity, DataShareActivity::class.java))
                7 -> startActivity(Intent(this@SettingActivity, LanguageSettingActivity::class.java))
            }
        }
    }

    /**
     * Returns a factory lambda that builds the presenter with this activity as its view.
     */
    override fun createPresenter() = { SettingPresenter(this) }

    override fun getLayoutId() = R.layout.activity_setting

    /**服务器同步*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServeDataRefresh(event: EventBusBean.ServeDataRefresh) {
        // Events from syncs not started on this screen are dropped.
        if (!syncing)
            return
        Logger.writeLog(Logger.appLogDir, TAG, "sync server ${event.status}")
        // Status 3 marks success and writes the sync date into row 0. Status 1 ends the sync and
        // shows a toast. Any other status leaves syncing set and changes nothing.
        when (event.status) {
            3 -> {
                presenter.syncEnded = false
                presenter.syncSucceeded = true
                presenter.progress = 0
                options[0].setShowTag(false)
                options[0].setTipsContent("1")
                options[0].setOptionStr(event.SYNC_DATE)
                settingAdapter.notifyItemChanged(0)
                syncing = false
            }
            1 -> {
                presenter.syncEnded = true
                presenter.syncSucceeded = false
                presenter.progress = 0
                options[0].setShowTag(false)
                settingAdapter.notifyItemChanged(0)
                ToastUtil.showToastRes(R.string.sync_vive_successfully)
                syncing = false
            }
        }
    }

    override fun showUnitIndex(unitIndex: Int) {
        // Writes the given index as text into row 0's tips and redraws that row.
        options[0].setRightTips(unitIndex.toString())
        settingAdapter.notifyItemChanged(0)
    }

    override val mContext: Context get() {
        return this
    }
}
