/*
 * Uploads locally stored health and sport records that have not been sent yet, one kind of data
 * per public sync method, and writes the rows back once the server reports success. Every method
 * follows the same path. It checks the current user's upload switch, queries that user's rows
 * whose IsUpdate column is false, converts them with TransformDataUtils, posts them through
 * WeightSyncService and subscribes three consumers. The Success consumer runs first, in doOnNext,
 * and persists the rows; the Result consumer then logs the request list, and the Error consumer
 * logs any failure. The methods share no fields, so they can be called in any order.
 */
package app.sync

import android.annotation.SuppressLint
import app.log2.Logger
import app.rx.applySchedulers
import app.sport.db.BloodOxygenRecord
import app.sport.db.DataSleep
import app.sport.db.DataSport
import app.sport.db.DataSteps
import app.sport.db.DownloadTask
import app.sport.db.MediaRecord
import app.sport.db.RecordItem
import app.sport.db.UploadTask
import app.sync.api.WeightSyncService
import com.xj.greendao.dao.DataBloodOxygenDao
import com.xj.greendao.dao.DataCaloriesDao
import com.xj.greendao.dao.DataDistanceDao
import com.xj.greendao.dao.DataHeartRateDao
import com.xj.greendao.dao.DataHeartRateV2Dao
import com.xj.greendao.dao.DataSleepDao
import com.xj.greendao.dao.DataSportDao
import com.xj.greendao.dao.DataStepsDao
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.DataBloodOxygenImpl
import com.xj.inxfit.db.DataCaloriesImpl
import com.xj.inxfit.db.DataDistanceImpl
import com.xj.inxfit.db.DataHeartRateImpl
import com.xj.inxfit.db.DataHeartRateV2Impl
import com.xj.inxfit.db.DataSleepImpl
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.db.DataStepsImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.sync.utils.TransformDataUtils
import io.reactivex.functions.Consumer

/**
 * Suppresses the lint warning about the Disposable that subscribe returns; each upload is started
 * with no handle kept to cancel it.
 */
@SuppressLint("CheckResult")
object LocalDataSync {

    /**
     * Uploads blood oxygen rows, guarded by the health switch. When there is no current user, the
     * switch check is skipped and the query matches UserId against an empty string.
     */
    fun syncBloodOxygen(){

        //确定开关
        val user = UserImpl.getCurrentUser()
        // Only an existing user with the switch off stops the sync. Each sync method below repeats
        // this with either the health switch or the sport switch.
        if(user != null && !user.isUpdateHealthInfo){
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl","用户上传健康数据开关关闭，不上传血氧数据")
            return
        }

        // Selects the current user's rows still flagged IsUpdate = false; if list() yields null,
        // an empty list is used instead.
        val items = DataBloodOxygenImpl
            .dao
            .queryBuilder()
            .where(DataBloodOxygenDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId?:""),
                DataBloodOxygenDao.Properties.IsUpdate.eq(false))
            .build().list()?: emptyList()

        // No request is made when nothing is pending.
        if(items.isEmpty()) return
        val requests = TransformDataUtils.tranBloodLocalDataToServe(items)

        // Rows are rewritten only after the server answers, so a second call made before the
        // response arrives queries and sends the same rows again.
        WeightSyncService.retrofitService
            .uploadBloodOxygen(requests)
            .applySchedulers()
            .doOnNext(BloodOxygenSuccess(items))
            .subscribe(BloodOxygenResult(requests), BloodOxygenError.instance)
    }

    /**
     * Holds the same objects the query returned, so the flag is set on those instances and
     * insertOrReplace writes them back. Example: with three pending rows and a response whose
     * isSuccess is true, three rows are rewritten with isUpdate = true and the next query skips
     * them. With isSuccess false, nothing changes and all three are sent again on the next call.
     */
    private class BloodOxygenSuccess(private val items:List<BloodOxygenRecord>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            // The cast expects the upload to emit an HttpModel; an exception thrown here inside
            // doOnNext goes to the Error consumer instead of the Result consumer.
            if((t as HttpModel<*>).isSuccess){
                // All flags are set in memory first and each row is then written separately, so an
                // exception during a write leaves the remaining rows flagged only in memory.
                items.forEach{it.isUpdate = true}
                items.forEach { DataBloodOxygenImpl.insertOrReplace(it) }
            }
        }
    }
    /**
     * Receives the converted request list rather than the database rows, and logs it for every
     * response that passes the Success step without throwing.
     */
    private class BloodOxygenResult(private val items:List<Any>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl", "上传血氧数据成功：$items")
        }
    }
    /**
     * Holds no state, so one shared instance serves every call.
     */
    private class BloodOxygenError:Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            // Casts t so its message can be read; a null message shows up as the text null in the
            // log.
            t as Throwable
            Logger.writeLog(Logger.appLogDir,"SyncLocalDataImpl","syncBloodOxygenToServe 失败：${t.message}")
        }
        companion object {
            val instance = BloodOxygenError()
        }
    }

    /**
     * Uploads calorie rows, guarded by the sport switch.
     */
    fun syncCalories(){
        //确定开关
        UserImpl.getCurrentUser()?.let {
            if(!it.isUpdateSportInfo){
                Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl","用户上传运动数据开关关闭，不上传卡路里数据")
                return
            }
        }

        // Same pending-row query as for blood oxygen, run against the calories table.
        val items = DataCaloriesImpl
            .getDao()
            .queryBuilder()
            .where(DataCaloriesDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId?:""),
                DataCaloriesDao.Properties.IsUpdate.eq(false))
            .build().list()?: emptyList()
        if(items.isEmpty()) return
        val requests = TransformDataUtils.tranCaloriesLocalDataToServe(items)

        // Calories go through uploadCalorie; the Success consumer receives the database rows, and
        // the Result consumer receives the converted requests.
        WeightSyncService.retrofitService
            .uploadCalorie(requests)
            .applySchedulers()
            .doOnNext(CaloriesSuccess(items))
            .subscribe(CaloriesResult(requests), CaloriesError.instance)
    }
    /**
     * Only when the response reports isSuccess does this set enabled on every queried item and
     * rewrite each one through DataCaloriesImpl.
     */
    private class CaloriesSuccess(private val items:List<RecordItem>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            if((t as HttpModel<*>).isSuccess){
                items.forEach{it.enabled = true}
                items.forEach { DataCaloriesImpl.insertOrReplace(it) }
            }
        }
    }
    private class CaloriesResult(private val items:List<Any>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl", "上传卡路里数据成功：$items")
        }
    }
    /**
     * Shared, stateless error logger for calorie uploads.
     */
    private class CaloriesError:Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            t as Throwable
            Logger.writeLog(Logger.appLogDir,"SyncLocalDataImpl","syncCaloriesToServe 失败：${t.message}")
        }
        companion object {
            val instance = CaloriesError()
        }
    }

    /**
     * Uploads distance rows, guarded by the sport switch, using the same query, convert, upload
     * and persist sequence as the other methods.
     */
    @SuppressLint("CheckResult")
    fun syncDistance(){
        //确定开关
        val user = UserImpl.getCurrentUser()
        if(user != null && !user.isUpdateSportInfo){
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl","用户上传运动数据开关关闭，不上传距离数据")
            return
        }

        val items = DataDistanceImpl.getDataDistanceDao()
            .queryBuilder()
            .where(DataDistanceDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId?:""),
                DataDistanceDao.Properties.IsUpdate.eq(false))
            .build().list()?: emptyList()
        if(items.isEmpty()) return
        val requests = TransformDataUtils.tranDistanceLocalDataToServe(items)

        WeightSyncService.retrofitService
            .uploadDistance(requests)
            .applySchedulers()
            .doOnNext(DistanceSuccess(items))
            .subscribe(DistanceResult(requests), DistanceError.instance)
    }
    /**
     * After a response with isSuccess, sets enabled on each queried item and writes it back
     * through DataDistanceImpl.
     */
    private class DistanceSuccess(private val items:List<MediaRecord>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            if((t as HttpModel<*>).isSuccess){
                items.forEach{it.enabled = true}
                items.forEach { DataDistanceImpl.insertOrReplace(it) }
            }
        }
    }
    /**
     * Logs the distance request list for each response, whatever its isSuccess value.
     */
    private class DistanceResult(private val items:List<Any>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl", "上传距离数据成功：$items")
        }
    }
    private class DistanceError:Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            t as Throwable
            Logger.writeLog(Logger.appLogDir,"SyncLocalDataImpl","syncDistanceToServe 失败：${t.message}")
        }
        companion object {
            val instance = DistanceError()
        }
    }

    /**
     * Uploads heart rate rows, guarded by the health switch.
     */
    @SuppressLint("CheckResult")
    fun syncHeartRate(){

        //确定开关
        val user = UserImpl.getCurrentUser()
        if(user != null && !user.isUpdateHealthInfo){
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl","用户上传健康数据开关关闭，不上传心率数据")
            return
        }

        val items = DataHeartRateImpl.getDataHeartRateDao()
            .queryBuilder()
            .where(DataHeartRateDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId?:""),
                DataHeartRateDao.Properties.IsUpdate.eq(false))
            .build().list()?: emptyList()
        // An empty result ends the method here, so heart rate conversion and upload run only with
        // at least one pending row.
        if(items.isEmpty()) return
        val requests = TransformDataUtils.tranHeartRateLocalDataToServe(items)

        WeightSyncService.retrofitService
            .uploadHeartRate(requests)
            .applySchedulers()
            .doOnNext(HeartRateSuccess(items))
            .subscribe(HeartRateResult(requests), HeartRateError.instance)
    }
    /**
     * Sets enabled on the queried items and rewrites them through DataHeartRateImpl, only after a
     * successful HttpModel.
     */
    private class HeartRateSuccess(private val items:List<DownloadTask>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            if((t as HttpModel<*>).isSuccess){
                items.forEach{it.enabled = true}
                items.forEach { DataHeartRateImpl.insertOrReplace(it) }
            }
        }
    }
    private class HeartRateResult(private val items:List<Any>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl", "上传心率数据成功：$items")
        }
    }
    /**
     * A failure here, whether from the network or a cast in the Success step, is only logged, and
     * the rows stay pending for the next call.
     */
    private class HeartRateError:Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            t as Throwable
            Logger.writeLog(Logger.appLogDir,"SyncLocalDataImpl","syncHeartRateToServe 失败：${t.message}")
        }
        companion object {
            val instance = HeartRateError()
        }
    }

    /**
     * Uploads rows from the separate heart rate V2 table, guarded by the health switch, with its
     * own converter and upload call.
     */
    @SuppressLint("CheckResult")
    fun syncHeartRateV2(){

        //确定开关
        val user = UserImpl.getCurrentUser()
        if(user != null && !user.isUpdateHealthInfo){
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl","用户上传健康数据开关关闭，不上传心率V2数据")
            return
        }

        val items = DataHeartRateV2Impl.getDataHeartRateV2Dao()
            .queryBuilder()
            .where(DataHeartRateV2Dao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId?:""),
                DataHeartRateV2Dao.Properties.IsUpdate.eq(false))
            .build().list()?: emptyList()
        if(items.isEmpty()) return
        // The converter receives the queried rows; its result is both the upload body and what the
        // Result consumer logs.
        val requests = TransformDataUtils.tranHeartRateV2LocalDataToServe(items)

        WeightSyncService.retrofitService
            .uploadHeartRateV2(requests)
            .applySchedulers()
            .doOnNext(HeartRateV2Success(items))
            .subscribe(HeartRateV2Result(requests), HeartRateV2Error.instance)
    }
    /**
     * On isSuccess, sets enabled on each queried item and writes it back through
     * DataHeartRateV2Impl.
     */
    private class HeartRateV2Success(private val items:List<UploadTask>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            if((t as HttpModel<*>).isSuccess){
                items.forEach{it.enabled = true}
                items.forEach { DataHeartRateV2Impl.insertOrReplace(it) }
            }
        }
    }
    private class HeartRateV2Result(private val items:List<Any>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl", "上传心率V2数据成功：$items")
        }
    }
    private class HeartRateV2Error:Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            t as Throwable
            Logger.writeLog(Logger.appLogDir,"SyncLocalDataImpl","syncHeartRateV2ToServe 失败：${t.message}")
        }
        companion object {
            val instance = HeartRateV2Error()
        }
    }

    /**
     * Uploads sleep rows, guarded by the health switch.
     */
    fun syncSleep(){
        //确定开关
        val user = UserImpl.getCurrentUser()
        if(user != null && !user.isUpdateHealthInfo){
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl","用户上传健康数据开关关闭，不上传睡眠数据")
            return
        }

        val items = DataSleepImpl.getDao()
            .queryBuilder()
            .where(DataSleepDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId?:""),
                DataSleepDao.Properties.IsUpdate.eq(false))
            .build().list()?: emptyList()
        if(items.isEmpty()) return
        val requests = TransformDataUtils.tranSleepLocalDataToServe(items)

        WeightSyncService.retrofitService
            .uploadSleep(requests)
            .applySchedulers()
            .doOnNext(SleepSuccess(items))
            .subscribe(SleepResult(requests), SleepError.instance)
    }
    /**
     * Sets isUpdate on the queried sleep rows and rewrites them, so the IsUpdate = false query no
     * longer returns them.
     */
    private class SleepSuccess(private val items:List<DataSleep>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            if((t as HttpModel<*>).isSuccess){
                items.forEach{it.isUpdate = true}
                items.forEach { DataSleepImpl.insertOrReplace(it) }
            }
        }
    }
    private class SleepResult(private val items:List<Any>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl", "上传睡眠数据成功：$items")
        }
    }
    /**
     * Shared error logger for sleep uploads; it reads only the throwable's message.
     */
    private class SleepError:Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            t as Throwable
            Logger.writeLog(Logger.appLogDir,"SyncLocalDataImpl","syncSleepToServe 失败：${t.message}")
        }
        companion object {
            val instance = SleepError()
        }
    }

    /**
     * Uploads sport session rows, guarded by the sport switch.
     */
    fun syncSport(){
        //确定开关
        val user = UserImpl.getCurrentUser()
        if(user != null && !user.isUpdateSportInfo){
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl","用户上传运动数据开关关闭，不上传运动数据")
            return
        }

        val items = DataSportImpl.getDao()
            .queryBuilder()
            .where(DataSportDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId?:""),
                DataSportDao.Properties.IsUpdate.eq(false))
            .build().list()?: emptyList()
        if(items.isEmpty()) return
        val requests = TransformDataUtils.tranSportLocalDataToServe(items)

        WeightSyncService.retrofitService
            .uploadSport(requests)
            .applySchedulers()
            .doOnNext(SportSuccess(items))
            .subscribe(SportResult(requests), SportError.instance)
    }
    /**
     * After a successful response, flags each queried sport row with isUpdate = true and writes it
     * back through DataSportImpl.
     */
    private class SportSuccess(private val items:List<DataSport>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            if((t as HttpModel<*>).isSuccess){
                items.forEach{it.isUpdate = true}
                items.forEach { DataSportImpl.insertOrReplace(it) }
            }
        }
    }
    private class SportResult(private val items:List<Any>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl", "上传运动数据成功：$items")
        }
    }
    /**
     * Logs the message of any error raised by the sport upload or by its Success step.
     */
    private class SportError:Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            t as Throwable
            Logger.writeLog(Logger.appLogDir,"SyncLocalDataImpl","syncSportToServe 失败：${t.message}")
        }
        companion object {
            val instance = SportError()
        }
    }

    /**
     * Uploads step rows, guarded by the sport switch, following the same sequence as the other
     * methods.
     */
    fun syncSteps(){
        //确定开关
        val user = UserImpl.getCurrentUser()
        if(user != null && !user.isUpdateSportInfo){
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl","用户上传运动数据开关关闭，不上传步数数据")
            return
        }

        val items = DataStepsImpl.getDataStepsDao()
            .queryBuilder()
            .where(DataStepsDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId?:""),
                DataStepsDao.Properties.IsUpdate.eq(false))
            .build().list()?: emptyList()
        // Returns before conversion when no step rows are pending.
        if(items.isEmpty()) return
        val requests = TransformDataUtils.tranStepsLocalDataToServe(items)

        WeightSyncService.retrofitService
            .uploadStep(requests)
            .applySchedulers()
            .doOnNext(StepsSuccess(items))
            .subscribe(StepsResult(requests), StepsError.instance)
    }
    /**
     * Marks the queried step rows with isUpdate = true and rewrites each one, only when isSuccess
     * is true.
     */
    private class StepsSuccess(private val items:List<DataSteps>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            if((t as HttpModel<*>).isSuccess){
                items.forEach{it.isUpdate = true}
                items.forEach { DataStepsImpl.insertOrReplace(it) }
            }
        }
    }
    /**
     * Logs the converted step requests once for each emitted response.
     */
    private class StepsResult(private val items:List<Any>):Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            Logger.writeLog(Logger.appLogDir, "SyncLocalDataImpl", "上传步数数据成功：$items")
        }
    }
    /**
     * One stateless instance logs failures for every step upload.
     */
    private class StepsError:Consumer<Any>{
        @Throws(Exception::class)
        override fun accept(t: Any) {
            t as Throwable
            Logger.writeLog(Logger.appLogDir,"SyncLocalDataImpl","syncStepsToServe 失败：${t.message}")
        }
        companion object {
            val instance = StepsError()
        }
    }
}
