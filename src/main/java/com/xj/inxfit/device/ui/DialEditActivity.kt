/*
 * Lets the user customise one watch face (dial) and push it to the connected watch: a wallpaper
 * image, a text colour for the time icon, and the icon's position (top, middle or bottom).
 * initView sizes the preview from DeviceLayoutConfig and builds the colour list; initData reads
 * the dial's current colour and position and wires the click handlers. The change button queries
 * battery power, and showPower then picks one of three actions: send the image (split into queued
 * packets for one device family, or written as a dial file for the rest), apply colour and
 * position only, or set the dial only. presenter.dialChanging is shared state: while it is true,
 * back, the picker and the position dialog are refused. The progress and failure callbacks, and
 * Bluetooth disconnect, reset the button.
 */
package com.xj.inxfit.device.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teldazo.bean.DevicePower
import com.teldazo.ble.HandlerBleDataResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.xj.inxfit.R
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.device.adapter.ChoseColorAdapter
import com.xj.inxfit.device.bean.ColorBean
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.device.mvp.model.DialModel
import com.xj.inxfit.widget.TitleBar

import app.connect.ConnectManage
import app.device.presenter.DialEditPresenter
import app.device.presenter.DialUpgradeCallback
import app.device.presenter.FontColorCallback
import app.device.presenter.PowerObserver
import app.device.presenter.DevicePowerSubscriber
import app.device.view.ColorView
import app.device.layout.DeviceLayoutConfig
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.ui.dialog.PickerDialog
import app.common.ImagePicker
import app.common.ToastUtil
import app.common.CameraPermissionManager
import app.callback.ItemCallback
import app.log2.Logger
import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.OtaUpdater
import app.ble.WallpaperSyncCallback
import app.ble.WallpaperTransferCallback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import watchsdk.image.ImageConverter
import watchsdk.manager.DialTransferManager
import watchsdk.queue.CommandQueue
import watchsdk.task.CommandTask
import app.sport.picker.core.BitmapDecoder
import lib.util.Utils

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_dial_edit.*

import java.io.File
import java.io.UnsupportedEncodingException

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 表盘更换 */
class DialEditActivity : BaseActivityWithPresenter<DialEditPresenter, ColorView>(), ColorView {
    private val choosePictureManager by lazy { ImagePicker(this, true) }
    private val camera by lazy { CameraPermissionManager(this) }
    /**
     * Colour choices, filled in initView. Index i here lines up with colour code i+1 (hex
     * "01".."0B") in initData, because both use the same colour resources in the same order.
     */
    private lateinit var color: ArrayList<ColorBean>
    /**
     * Lazy, so it captures `color` on first access; that access must come after initView assigns
     * the list, or the lateinit read throws.
     */
    private val adapter by lazy { ChoseColorAdapter(color) }
    /**
     * Single-button notice shown by showPower when battery is below 5%. No transfer is started in
     * that case.
     */
    private val powerDialog by lazy {
        ConfirmDialog(this).apply {
            setCancelButtonVisible(false)
            confirmView.setText(2131821076)
            setMessageRes(2131821111, false)
            setTitleVisible(false)
        }
    }
    /**
     * The three options are listed in positionIndex order (0 top, 1 middle, 2 bottom). The dialog
     * callback in initData matches the picked string against these same resources.
     */
    private val positionDialog by lazy {
        val items = listOf(
            getString(2131821274),
            getString(2131821122),
            getString(2131820951)
        )
        PickerDialog(this@DialEditActivity, items)
    }

    /**
     * Per-device preview sizes, background and time icons. heights[0] is used as the width and
     * heights[1] as the height, and icons is indexed by position.
     */
    private val deviceDialUtils by lazy { DeviceLayoutConfig(this) }
    /**
     * Dial passed in by start() under "data". It can be null, so every use is guarded.
     */
    private var dialModel: DialModel? = null
    /**
     * Path of the picked wallpaper. An empty string means no image was picked, and showPower then
     * sends only colour and position. It is cleared again once the transfer reports success.
     */
    private var filePath: String = ""
    /**
     * Index into `color` of the selected colour. It starts at 0 to match the first entry, which is
     * preselected, and showPower reads color[colorPosition] without a range check.
     */
    private var colorPosition: Int = 0
    /**
     * Drawable of the time icon. The layout config and setTimeImageByPosition replace it, and
     * every tint redraws from whatever it currently holds.
     */
    private var timeImageRes: Int = 2131231181
    private var positionIndex: Int = 0//表盘选中位置 0在上 1在中 2在下
    private var hasPendingChange: Boolean = false//是否用户已选中图片或者颜色

    override fun getLayoutId(): Int = 2131558443

    override fun createPresenter(): () -> DialEditPresenter = { DialEditPresenter(this) }

    override val mContext: Context get() = this

    /**
     * Reads the intent extras, then sizes the preview only when the layout config has both heights
     * and icons. With either list empty, the XML sizes and default icon stay in place.
     */
    override fun initView() {
        dialModel = intent.getSerializableExtra("data") as DialModel?
        val isCurrent = intent.getBooleanExtra("isCurrent", false)
        if (deviceDialUtils.heights.isNotEmpty() && deviceDialUtils.icons.isNotEmpty()) {
            // heights is read at indices 0 and 1, so a non-empty list is assumed to hold at least
            // two values.
            val width = deviceDialUtils.heights[0].toFloat()
            val height = deviceDialUtils.heights[1].toFloat()
            val bgRes = deviceDialUtils.bgRes
            val iconRes = deviceDialUtils.icons[0]
            watchImageLayout.setBackgroundResource(bgRes)

            choseImage.run {
                val dialLayoutParams = layoutParams
                dialLayoutParams.height = Utils.dp2px(this@DialEditActivity, height)
                dialLayoutParams.width = Utils.dp2px(this@DialEditActivity, width)
                layoutParams = dialLayoutParams

                // The position overlay and the time pane are given exactly the image's size, so
                // the gravity changes in showColor and the dialog line up the time icon over the
                // preview.
                positionLinearLayout.run {
                    val layoutParams1 = layoutParams
                    layoutParams1.height = dialLayoutParams.height
                    layoutParams1.width = dialLayoutParams.width
                    layoutParams = layoutParams1
                }
                timeImageRes = iconRes
                timePane.run {
                    val layoutParams = layoutParams
                    layoutParams.height = dialLayoutParams.height
                    layoutParams.width = dialLayoutParams.width
                    this.layoutParams = layoutParams
                }
            }
            timeImageView.setImageResource(timeImageRes)
        }

        val model = dialModel
        if (model != null) {
            titleBar.setTitle(model.name)
            dialDescribe.text = model.description
            //绑定图片
            val localImg = model.localImg
            // A non-empty localImg only gates the load. The image itself comes from the saved
            // "local_dial_pic" preference, with the layout's title resource as the placeholder.
            if (localImg.isNotEmpty()) {
                val default = deviceDialUtils.titleRes
                Glide.with(baseContext)
                    .load(
                        BaseApplication.instance!!.preferences.getStringOrDefault(
                            "local_dial_pic",
                            ""
                        )
                    )
                    .placeholder(default)
                    .apply(
                        RequestOptions().transform(
                            RoundedCorners(
                                Utils.dp2pxInt(
                                    this,
                                    2
                                )
                            )
                        )
                    )
                    .into(choseImage)
            }

        }
        //如果是当前，直接设置更换为已设置
        if (isCurrent) {
            dialChangeBtn.setText(2131820637)
            dialChangeBtn.setViewEnable(false)
        }
        // Eleven entries. Only the first starts selected, matching colorPosition = 0.
        color = ArrayList()

        var colorBean = ColorBean()
        colorBean.drawable = 2131230831
        colorBean.textColor = 2131099753
        colorBean.isSelected = true
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230832
        colorBean.textColor = 2131099754
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230833
        colorBean.textColor = 2131099756
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230826
        colorBean.textColor = 2131099713
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230828
        colorBean.textColor = 2131099727
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230825
        colorBean.textColor = 2131099703
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230827
        colorBean.textColor = 2131099724
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230829
        colorBean.textColor = 2131099744
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230830
        colorBean.textColor = 2131099752
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230834
        colorBean.textColor = R.color.color_ffffff
        color.add(colorBean)
        colorBean = ColorBean()
        colorBean.drawable = 2131230823
        colorBean.textColor = 2131099697
        color.add(colorBean)

        // The adapter is first touched here, after `color` is assigned, which keeps the lazy
        // adapter valid.
        choseColorPane.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        choseColorPane.layoutManager = linearLayoutManager

        // Click handling: clear every selected flag, mark the clicked one, and tint the time icon
        // with that entry's colour. The click also marks a pending change and re-enables the
        // change button.
        adapter.setOnItemClickListener { adapter, view, i ->
            this@DialEditActivity.colorPosition = i
            val size = this@DialEditActivity.color.size
            for (index in 0 until size) {
                val itemBean = this@DialEditActivity.color[index]
                itemBean.isSelected = false
                if (index == i) {
                    itemBean.isSelected = true
                }
                if (itemBean.isSelected) {
                    timeImageView.setImageBitmap(
                        Utils.tintBitmap(
                            this@DialEditActivity,
                            this@DialEditActivity.timeImageRes,
                            this@DialEditActivity.resources.getColor(itemBean.textColor)
                        )
                    )
                }
            }
            hasPendingChange = true
            //更新底部按钮状态
            dialChangeBtn.setText(2131820864)
            dialChangeBtn.setViewEnable(true)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Keeps the screen on for the whole screen's life so a long transfer isn't cut short by sleep.
     * It also seeds the current colour and position and registers all click and picker handlers.
     */
    override fun initData() {
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //获取已保存的颜色
        val model = dialModel
        presenter.run {
            // Devices whose name contains one of these substrings are asked for their font colour
            // over BLE. The reply goes to FontColorCallback, not to this method.
            val deviceName = ConnectManage.getInstance().deviceName
            if (deviceName.isNotEmpty() && (deviceName.contains("N29")
                        || deviceName.contains("NY15H")
                        || deviceName.contains("GOQii SV Lite")
                        || deviceName.contains("NY15H"))
            ) {
                Logger.d(TAG, "N29系列getFontColor 获取颜色")
                val bleCallback = FontColorCallback(this)
                // The fixed command is sent only if checkConnected accepts; otherwise nothing is
                // requested and the preview keeps its defaults.
                if (BleCommander.checkConnected(bleCallback)) {
                    BleLog.e("getFontColor", BleDirs.LOG_DIR)
                    BleCommander.sendBytes(
                        PacketCodec.buildPacket(Commands.commandBytes42),
                        bleCallback
                    )
                }
            } else {
                //获取单个颜色和位置
                Logger.d(TAG, "XJ系列获取颜色:${model?.no}")
                // For other devices, colour and position are decoded from the dial number itself.
                // Nothing happens without a dial model.
                if (model != null) {
                    val dialContext = context!!
                    //表盘编号第2、3位为颜色
                    val colorId = String.format("%02X", Integer.parseInt(model.no))
                    Logger.d("DialUtils", "表盘ID=$colorId")
                    var textColor = dialContext.resources.getColor(R.color.color_ffffff)
                    when (colorId.substring(1, 3)) {
                        "01" -> textColor = dialContext.resources.getColor(2131099753)
                        "02" -> textColor = dialContext.resources.getColor(2131099754)
                        "03" -> textColor = dialContext.resources.getColor(2131099756)
                        "04" -> textColor = dialContext.resources.getColor(2131099713)
                        "05" -> textColor = dialContext.resources.getColor(2131099727)
                        "06" -> textColor = dialContext.resources.getColor(2131099703)
                        "07" -> textColor = dialContext.resources.getColor(2131099724)
                        "08" -> textColor = dialContext.resources.getColor(2131099744)
                        "09" -> textColor = dialContext.resources.getColor(2131099752)
                        "0A" -> textColor = dialContext.resources.getColor(R.color.color_ffffff)
                        "0B" -> textColor = dialContext.resources.getColor(2131099697)
                    }
                    //表盘编号第4、5位为位置
                    val positionId = String.format("%02X", Integer.parseInt(model.no))
                    Logger.d("DialUtils", "表盘ID=$positionId")
                    // Device position codes do not match positionIndex order. "01" means bottom
                    // (2), "02" means top (0), "03" means middle (1), and anything else falls back
                    // to top. So the example above gives position 0.
                    val position = when (positionId.substring(3, 5)) {
                        "01" -> 2
                        "02" -> 0
                        "03" -> 1
                        else -> 0
                    }
                    // Applied via showColor, the same method the BLE colour path targets through
                    // the ColorView interface.
                    view.showColor(textColor, position)
                }
            }
        }
        // The title-bar back button is blocked with a toast while a dial change is running, like
        // onBackPressed.
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                if (presenter.dialChanging) {
                    ToastUtil.showToastRes(2131821084)
                } else {
                    finishView()
                }
            }
        })
        // Kinds 0, 1 and 2 of DialClickListener map to the position dialog, the image picker and
        // the change button.
        timePositionLayout.setOnClickListener(DialClickListener(0,this))
        // Only add is used. It matches the chosen label to one of the three strings, then updates
        // gravity, label and positionIndex together.
        positionDialog.setOnDialogListener(object : ItemCallback<String> {
            override fun add(data: String) {
                if (data == getString(2131821274)) {
                    positionLinearLayout.gravity = Gravity.TOP
                    timePositionTv.text = getString(2131821274)
                    positionIndex = 0
                } else if (data == getString(2131821122)) {
                    positionLinearLayout.gravity = Gravity.CENTER_VERTICAL
                    timePositionTv.text = getString(2131821122)
                    positionIndex = 1
                } else if (data == getString(2131820951)) {
                    positionLinearLayout.gravity = Gravity.BOTTOM
                    timePositionTv.text = getString(2131820951)
                    positionIndex = 2
                }
                // Swapping the icon loads it untinted, so the block below re-tints it with the
                // current colour when colorPosition is a valid index.
                setTimeImageByPosition(positionIndex)
                hasPendingChange = true
                //更新底部按钮状态
                dialChangeBtn.setText(2131820864)
                dialChangeBtn.setViewEnable(true)
                val size = color.size
                //选中颜色有效时按颜色重绘时间图标
                if (colorPosition in 0 until size) {
                    timeImageView.setImageBitmap(
                        Utils.tintBitmap(
                            this@DialEditActivity,
                            timeImageRes,
                            resources.getColor(color[colorPosition].textColor)
                        )
                    )
                }
            }

            override fun move(current: String?, target: String?) {

            }

            override fun removeAt(position: Int) {

            }

            override fun clear() {

            }
        })

        choosePictureManager.pickMode = 1
        // While a change is running, a newly picked image is ignored. Otherwise its path is
        // stored, previewed with rounded corners, and marked as a pending change.
        choosePictureManager.callback = ImagePicker.PickCallback {
            if (presenter.dialChanging) {
                ToastUtil.showToastRes(2131821084)
            } else {
                filePath = it
                Logger.d(TAG, "壁纸图片路径：" + filePath)
                filePath?.run {
                    val options = RequestOptions()
                        .transform(
                            RoundedCorners(
                                Utils.dp2pxInt(
                                    this@DialEditActivity,
                                    2
                                )
                            )
                        )
                    Glide.with(this@DialEditActivity)
                        .load(filePath)
                        .placeholder(2131231014)
                        .apply(options)
                        .into(choseImage)
                    //更新底部按钮状态
                    dialChangeBtn.setText(2131820864)
                    dialChangeBtn.setViewEnable(true)
                    hasPendingChange = true
                }
            }
        }
        ImagePickLayout.setOnClickListener(DialClickListener(1,this))

        dialChangeBtn.setOnClickListener(DialClickListener(2,this))


    }

    /**
     * Shows a colour and position, either from the watch or decoded from the dial number. Like the
     * dialog, it sets gravity, label and positionIndex, but it does not mark a pending change.
     */
    override fun showColor(value: Int, position: Int) {
        timeImageView.visibility = View.VISIBLE
        positionIndex = position
        when (position) {
            0 -> {
                positionLinearLayout.gravity = Gravity.TOP
                timePositionTv.text = getString(2131821274)
            }
            1 -> {
                positionLinearLayout.gravity = Gravity.CENTER_VERTICAL
                timePositionTv.text = getString(2131821122)
            }
            2 -> {
                positionLinearLayout.gravity = Gravity.BOTTOM
                timePositionTv.text = getString(2131820951)
            }
        }
        // Loads the icon for this position before tinting, so the tint below draws on the right
        // icon.
        setTimeImageByPosition(position)

        val size = color.size
        for (index in 0 until size) {
            val colorBean = color[index]
            // Selection is found by comparing resolved colour ints, not indices. If no entry
            // matches, every flag is cleared and colorPosition keeps its old value.
            if (resources.getColor(colorBean.textColor) == value) {
                colorBean.isSelected = true
                colorPosition = index
                timeImageView.setImageBitmap(
                    Utils.tintBitmap(
                        this,
                        timeImageRes,
                        resources.getColor(colorBean.textColor)
                    )
                )
            } else {
                colorBean.isSelected = false
            }
        }
        adapter.notifyDataSetChanged()
        // Scrolls to the selection only when colorPosition is a real index, because
        // scrollToPosition needs one.
        if (colorPosition >= 0 && color.isNotEmpty() && colorPosition < color.size) {
            choseColorPane.scrollToPosition(colorPosition)
        }
    }

    /**
     * Icons are indexed by position (0 top, 1 middle, 2 bottom). The icon changes only when a
     * latest device record exists and icons is non-empty; otherwise timeImageRes is left as it
     * was.
     */
    private fun setTimeImageByPosition(position: Int) {
        if (DeviceImpl.instance.getLatest() != null && deviceDialUtils.icons.isNotEmpty()) {
            timeImageRes = deviceDialUtils.icons[position]
            timeImageView.setImageResource(timeImageRes)
        }
    }

    /**
     * Success state: full progress, button disabled. filePath is cleared so a later press won't
     * resend the same image. runOnUiThread keeps these view updates on the main thread whatever
     * thread calls in.
     */
    override fun showColorLoading() {
        runOnUiThread {
            dialChangeBtn.setProgress(100)
            dialChangeBtn.setText(2131820637)
            dialChangeBtn.setViewEnable(false)
            Logger.d(TAG, "壁纸设置成功")
            filePath = ""
        }
    }

    /**
     * Progress from the transfer: the button shows "<label>...N%". Reaching 100 applies the same
     * final state as showColorLoading.
     */
    override fun setColorIndex(index: Int) {
        runOnUiThread {
            dialChangeBtn.isEnabled = false
            dialChangeBtn.setProgress(index)
            dialChangeBtn.setText("${resources.getString(2131821083)}...${index}%")
            Logger.d(TAG, "壁纸设置中$index")
            if (index == 100) {
                dialChangeBtn.setProgress(100)
                dialChangeBtn.setText(2131820637)
                dialChangeBtn.setViewEnable(false)
                filePath = ""
            }
        }
    }

    override fun showError(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun onBackPressed() {
        if (presenter.dialChanging) {
            ToastUtil.showToastRes(2131821084)
            return
        }
        super.onBackPressed()
    }

    /**
     * Failure state: the button is enabled again with its retry text. filePath is kept, so the
     * next press resends the same image.
     */
    override fun hideColorLoading() {
        runOnUiThread {
            dialChangeBtn.isEnabled = true
            dialChangeBtn.setText(2131821211)
            dialChangeBtn.setTextEnable(true)
            dialChangeBtn.setProgress(100)
            Logger.d(TAG, "壁纸设置失败")
        }
    }

    override fun showColorFailure() {
        timeImageView.visibility = View.VISIBLE
    }

    /**
     * The power reading decides everything. Below 5 it only shows powerDialog. Otherwise a picked
     * image is sent; with no image, colour and position are applied when hasPendingChange is set;
     * else only the dial number is set.
     */
    override fun showPower(devicePower: DevicePower) {
        if (devicePower.engry < 5) {//电量低于5%不进行设置
            Logger.d(TAG, "设备电量低于5%")
            powerDialog.show()
        } else {
            //判断表盘设置
            if (filePath.isNotEmpty()) {
                //设置壁纸
                val dialPresenter = presenter
                // Path, colour and position are captured once here, so edits made after this point
                // do not affect the transfer being built.
                val path = filePath
                val textColor = color[colorPosition].textColor
                val position = positionIndex
                // Set before any data is queued, so back, the picker and the position dialog are
                // refused for the whole transfer.
                dialPresenter.dialChanging = true
                // The image is decoded and converted at the watch's screen size taken from the
                // layout config.
                val screenInfo = DeviceLayoutConfig(dialPresenter.view.mContext!!).screenInfo
                if (path.isNotEmpty()) {
                    val deviceName = ConnectManage.getInstance().deviceName
                    if (deviceName.isNotEmpty() && (deviceName.contains("N29")
                                || deviceName.contains("NY15H")
                                || deviceName.contains("GOQii SV Lite")
                                || deviceName.contains("NY15H"))
                    ) {
                        //N29系列：图片分包发送
                        val bitmap = BitmapDecoder.decodeSampled(path, screenInfo.width, screenInfo.height)
                        // For this device family the image goes through DialTransferManager and
                        // the shared CommandQueue. The queue is emptied first so stale tasks don't
                        // mix in and the packet count covers only this transfer.
                        val transferManager = DialTransferManager.getInstance()
                        val width = screenInfo.width
                        val height = screenInfo.height
                        val listener = DialUpgradeCallback(dialPresenter, textColor, position, path)
                        CommandQueue.getInstance().clear()
                        CommandQueue.getInstance().reset()
                        transferManager.listener = listener
                        transferManager.transferring = true
                        // An empty or null byte array is not sent. Instead the listener's complete
                        // is called with 1001.
                        try {
                            val imageBytes = ImageConverter.toBytes(bitmap, width, height)
                            if (imageBytes != null && imageBytes.isNotEmpty()) {
                                transferManager.data = imageBytes
                                // The header is the file name's length plus 10 bytes. For
                                // "time2_bg_img.ui" (15 bytes) that is 25 bytes: byte 9 holds 15
                                // and bytes 10–24 hold the name.
                                val nameBytes = "time2_bg_img.ui".toByteArray(Charsets.UTF_8)
                                //头包：类型、数据长度、文件名
                                val header = ByteArray(nameBytes.size + 10)
                                // Byte 0 is the type. Bytes 1–4 carry the image length from
                                // intToBytes, and bytes 5–8 stay zero.
                                header[0] = 1
                                // This length must be the full image size, so transferManager.data
                                // is assigned above before the header is built.
                                System.arraycopy(Utils.intToBytes(transferManager.data.size), 0, header, 1, 4)
                                header[9] = nameBytes.size.toByte()
                                System.arraycopy(nameBytes, 0, header, 10, nameBytes.size)
                                CommandQueue.getInstance().add(CommandTask(transferManager.buildPacket(49, header)))
                                //数据包：每包1024字节，前2字节为包序号
                                var packetIndex = 0
                                // Cuts the image into chunks of at most 1024 bytes, starting at
                                // packetIndex * 1024. Example: 2500 bytes give chunks of 1024,
                                // 1024 and 452.
                                for (offset in 0 until transferManager.data.size step 1024) {
                                    val start = packetIndex * 1024
                                    if (start < transferManager.data.size) {
                                        val length = Math.min(1024, transferManager.data.size - start)
                                        val chunk = ByteArray(length)
                                        System.arraycopy(transferManager.data, start, chunk, 0, length)
                                        val encoded = Utils.encodeChunk(chunk)
                                        val packet = ByteArray(encoded.size + 2)
                                        // The index is incremented before it is written, so
                                        // sequence numbers start at 1; the 2500-byte example sends
                                        // 1, 2, 3. Each packet is the 2-byte number followed by
                                        // the encoded chunk.
                                        packetIndex++
                                        System.arraycopy(Utils.shortToBytes(packetIndex.toShort()), 0, packet, 0, 2)
                                        System.arraycopy(encoded, 0, packet, 2, encoded.size)
                                        CommandQueue.getInstance().add(CommandTask(transferManager.buildPacket(50, packet)))
                                    }
                                }
                                // The queue is framed as header (49), data packets (50), then the
                                // same header again (51).
                                CommandQueue.getInstance().add(CommandTask(transferManager.buildPacket(51, header)))
                                // The count includes the header and trailer. For 2500 bytes that
                                // is 1 + 3 + 1 = 5 queued tasks, with zero sent so far.
                                transferManager.totalPackets = CommandQueue.getInstance().size()
                                transferManager.sentPackets = 0
                            } else {
                                listener.complete(1001, null)
                            }
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                    } else {
                        //XJ系列：生成表盘文件后写入
                        val dir = File(dialPresenter.view.mContext!!.filesDir.toString() + "/dial/")
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                        val dialPath = BleCommander.createDialFile(dialPresenter.view.mContext, path, "", screenInfo)
                        Logger.d(dialPresenter.tag, "设置壁纸")
                        val dialFile = File(dialPath)
                        val callback = DialUpgradeCallback(dialPresenter, textColor, position, path)
                        BleLog.e("XJ表盘写入", "")
                        // One result object is shared by the sync callback registered on
                        // BleCommander and the transfer callback of the file send, and both report
                        // to the same DialUpgradeCallback.
                        val result = HandlerBleDataResult()
                        BleCommander.addCallback(WallpaperSyncCallback(callback, result))
                        val transferCallback = WallpaperTransferCallback(result, callback)
                        OtaUpdater.getInstance().sendFile(dialFile, 0, transferCallback)
                    }
                }
            } else {
                // Without an image, only a pending change triggers applyDial. The name-matched
                // device family also receives the dial number, and only when a model exists.
                if (hasPendingChange) {
                    //直接设置颜色和位置
                    presenter.applyDial(color[colorPosition].textColor, positionIndex)
                    //N29系列同时设置表盘
                    val deviceName = ConnectManage.getInstance().deviceName
                    if (deviceName.isNotEmpty() && (deviceName.contains("N29")
                                || deviceName.contains("NY15H")
                                || deviceName.contains("GOQii SV Lite")
                                || deviceName.contains("NY15H")) && dialModel != null
                    ) {
                        //设置表盘
                        presenter.setCurrentDial(dialModel!!.no)
                    }
                } else {
                    //单独设置表盘
                    if(dialModel!=null){
                        // With nothing changed, the press only makes this dial the current one on
                        // the watch.
                        presenter.setCurrentDial(dialModel!!.no)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * One listener class serves three views, chosen by kind. Both kinds 0 and 1 refuse to open
     * while a change is running.
     */
    class DialClickListener(private val kind:Int,val activity: DialEditActivity) : View.OnClickListener{
        override fun onClick(v: View?) {
            when(kind){
                0->{
                    if(activity.presenter.dialChanging){
                        ToastUtil.showToastRes(2131821084)
                    }else{
                        activity.positionDialog.setSelectedOption(activity.positionIndex)
                        activity.positionDialog.show()
                    }
                }
                1->{
                    if(activity.presenter.dialChanging){
                        ToastUtil.showToastRes(2131821084)
                    }else{
                        //弹出底部列表框
                        activity.choosePictureManager.showDialog()
                    }
                }
                // The change button runs the device-power query on the schedulers from
                // Utils.applySchedulers. PowerObserver receives the result; showPower here then
                // acts on a DevicePower reading.
                2->{
                    activity.presenter.run {
                        //获取设备电量
                        val deviceLevelCallable = DevicePowerSubscriber(this)
                        Utils.applySchedulers(Observable.create(deviceLevelCallable))
                            .subscribe(PowerObserver(this, context, false))
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, dialModel: DialModel,isCurrent:Boolean) {
            // The extra keys "data" and "isCurrent" must match the ones read in initView.
            val intent = Intent(context, DialEditActivity::class.java)
            intent.putExtra("data", dialModel)
            intent.putExtra("isCurrent", isCurrent)
            context.startActivity(intent)
        }

    }

    /**
     * 接收蓝牙连接事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBind(connectEvent: ConnectEvent) {
        // A disconnect during a change ends it: dialChanging is cleared so back and the pickers
        // work again, and the button shows the retry state as in hideColorLoading. A disconnect
        // while idle changes nothing.
        if (connectEvent.connectStatus == ConnectEvent.DISCONNECT) {//蓝牙断开
            if (presenter.dialChanging) {
                presenter.dialChanging = false
                Logger.d(TAG, "蓝牙已断开连接")
                dialChangeBtn.setText(2131821211)
                dialChangeBtn.setTextEnable(true)
                dialChangeBtn.setProgress(100)
                Logger.d(TAG, "壁纸设置失败")
            }
        }
    }

}
