/*
 * Starts an embedded AndServer web server on a background thread, bound to the local host address.
 * Each start builds a new server into the shared server field and starts it unless it is already
 * running. When the server reports an exception, restartCount goes up and a new start is launched,
 * which shifts the port by that count; this repeats for up to 20 retries. When asked, a successful
 * start posts ReloadWebView on the EventBus.
 */
package app.localserver

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.log2.Logger
import com.xj.inxfit.mine.bean.EventBusBean
import com.yanzhenjie.andserver.AndServer
import com.yanzhenjie.andserver.Server
import org.greenrobot.eventbus.EventBus
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

object LocalServerManager {
    /**
     * port is not reset between attempts: each run adds the current restartCount to it, so
     * starting from 8960 the retries use 8961, 8963, 8966 and so on.
     */
    public var port = 8960
    /**
     * Counts server exceptions; each run reads it to shift the port, and the listener reads it to
     * cap retries.
     */
    public var restartCount = 0
    var server: Server? = null
        set(value) {
            field = value
        }
    val RECEIVER_TAG = "LocalServerManager"
    fun startServer(context: Context, reLoading: Boolean = false) {
        try {
            // The work runs on a new thread, so this returns before the server is built or
            // started.
            val task = Thread(
                ServerStartTask(
                    context,
                    reLoading
                )
            )
            task.start()
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            Logger.d(RECEIVER_TAG, "执行任务时出错:$e")
        }

    }

    class ServerStartTask(context: Context, reLoading: Boolean): Runnable{
        private val context: Context
        private val reloading: Boolean

        init {
            this.context = context
            reloading = reLoading
        }

        override fun run() {

            Logger.d(RECEIVER_TAG, "执行线程:${Thread.currentThread().name}")
            val pID = Process.myPid()
            var processName = ""
            // The process name is looked up only to be logged.
            val manager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            manager.runningAppProcesses.forEach {
                if (it.pid == pID) {
                    processName = it.processName
                }
            }
            Logger.d(RECEIVER_TAG, "进程:$processName")
            val localAddress = InetAddress.getLocalHost()
            port += restartCount
            val config = AndServer.webServer(context)
            // 配置监听地址、端口、超时时间和启动回调
            config.inetAddress(localAddress)
            config.port(port)
            // Ten seconds is 10000 ms, far below Int.MAX_VALUE, so the timeout is 10000 ms.
            config.timeout(Math.min(TimeUnit.SECONDS.toMillis(10), Int.MAX_VALUE.toLong()).toInt(), TimeUnit.MILLISECONDS)
            config.listener(object :
                    Server.ServerListener {
                    override fun onStarted() {
                        Logger.d(RECEIVER_TAG, "本地服务器启动成功:${localAddress}:${port}")
                        Logger.d(RECEIVER_TAG, localAddress.hostAddress)
                        //服务器启动完成后通知重新装载webView
                        if (reloading) {
                            EventBus.getDefault().post(EventBusBean.ReloadWebView())
                        }
                    }

                    override fun onStopped() {}

                    override fun onException(e: Exception) {
                        Logger.d(RECEIVER_TAG, "本地服务器onException：${e.message}")
                        restartCount += 1
                        // The count is incremented first, so retries run for counts 1 to 20; the
                        // 21st exception only logs and bumps the count.
                        if (restartCount <= 20) {
                            Logger.d(RECEIVER_TAG, "本地服务器onException -> 本地服务器第${restartCount}次重启")
                            try {
                                // Retries pass the same reloading flag on, so a start that succeeds
                                // only after a retry still posts ReloadWebView when asked.
                                val task = Thread(
                                    ServerStartTask(
                                        context,
                                        reloading
                                    )
                                )
                                task.start()
                            } catch (e: UnknownHostException) {
                                e.printStackTrace()
                                Logger.d(RECEIVER_TAG, "执行任务时出错:$e")
                            }
                        }
                    }
                })
            // Each run replaces the server left by any earlier attempt.
            server = config.build()
            // i 表示服务器是否已在运行
            when {
                // There are three cases: no server was built, a server is already running and is
                // only logged, or a server is not running and is started.
                server == null -> Logger.d(RECEIVER_TAG, "startServer mServer为null")
                server!!.isRunning -> server!!.let {
                    if (it.isRunning) {
                        val inetAddress = it.inetAddress
                        Logger.d(
                            RECEIVER_TAG,
                            "本地服务器已启动，简单执行回调:${inetAddress.hostAddress}"
                        )
                    } else {
                        throw IllegalStateException("The server has not been started yet.")
                    }
                }
                else -> {
                    // 未运行时交给线程池启动服务器
                    server!!.let {
                        if (!it.isRunning)
                            it.startup()
                    }
                    Logger.d(RECEIVER_TAG, "本地服务器准备启动中")
                }
            }
            Logger.d(RECEIVER_TAG, "执行完任务:${server.toString()}")
        }
    }

}
