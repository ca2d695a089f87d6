package com.xj.inxfit.db

import android.content.Context
import app.sport.db.BloodOxygenRecord
import app.sport.db.DataSleep
import app.sport.db.DataSport
import app.sport.db.DataSteps
import app.sport.db.DeviceInfo
import app.sport.db.DownloadTask
import app.sport.db.LocationRecord
import app.sport.db.MediaRecord
import app.sport.db.RecordItem
import app.sport.db.SessionRecord
import app.sport.db.SettingHandLight
import app.sport.db.SettingNotification
import app.sport.db.UploadTask
import com.xj.greendao.dao.DataBloodOxygenDao
import com.xj.greendao.table.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Issue 4: rows saved through each *Impl are found again as the home cards, lists and H5 bridge ask. */
@RunWith(RobolectricTestRunner::class)
class HealthDataDbTest {

    @Before
    fun logIn() {
        listOf(UserImpl.dao, DataStepsImpl.getDataStepsDao(), DataDistanceImpl.getDataDistanceDao(),
            DataCaloriesImpl.getDao(), DataHeartRateImpl.getDataHeartRateDao(),
            DataHeartRateV2Impl.getDataHeartRateV2Dao(), DataSleepImpl.getDao(), DataBloodOxygenImpl.dao,
            DataSportImpl.getDao(), DataWeightImpl.getDataWeightDao(), DeviceImpl.getDao(),
            SettingImpl.getDao(), NotificationImpl.getDao(), HandLightImpl.getDao(), StorageImpl.getDao()
        ).forEach { it.deleteAll() }
        UserImpl.save(User().apply { userId = "u1" })
        RuntimeEnvironment.getApplication().getSharedPreferences("xj_preference", Context.MODE_PRIVATE)
            .edit().putString("user_id", "u1").commit()
    }

    private fun steps(user: String, day: String, n: Int, time: Long = 0) =
        DataStepsImpl.insertOrReplace(DataSteps().apply { userId = user; date = day; steps = n; timestamp = time })

    @Test
    fun stepsDistanceAndCaloriesAreFoundByDateAndRange() {
        steps("u1", "2024-05-01", 3000)
        steps("u1", "2024-05-02", 4001)
        steps("u1", "2024-05-09", 9999)
        steps("u2", "2024-05-02", 500)
        assertEquals(4001, DataStepsImpl.queryLocalDataWithDate("2024-05-02")!!.steps)
        val week = DataStepsImpl.getStepsWithRange(1, "2024-05-01", "2024-05-07")
        assertEquals(listOf("2024-05-02", "2024-05-01"), week.detailData.map { it.date })
        assertEquals(7001, week.total)
        assertEquals(3500, week.avg)
        assertEquals(7001, DataStepsImpl.getStepsWithRange(4, "2024-05-01", "2024-05-07").detailData.single().value)

        DataDistanceImpl.insertOrReplace(MediaRecord().apply { name = "u1"; mimeType = "2024-05-01"; width = 2500 })
        assertEquals(2500, DataDistanceImpl.queryLocalDataWithDate("2024-05-01")!!.width)
        assertEquals(2500, DataDistanceImpl.getDistanceWithRange(1, "2024-05-01", "2024-05-07").total)

        DataCaloriesImpl.insertOrReplace(RecordItem().apply { name = "u1"; mimeType = "2024-05-01"; width = 180 })
        assertEquals(180, DataCaloriesImpl.queryLocalDataWithDate("2024-05-01")!!.width)
        assertEquals(180, DataCaloriesImpl.getCaloriesWithRange(1, "2024-05-01", "2024-05-07").total)
    }

    @Test
    fun heartRateSleepOxygenAndWeightAreFoundByDate() {
        DataHeartRateImpl.insertOrReplace(DownloadTask().apply { name = "u1"; mimeType = "2024-05-01"; count = 72 })
        DataHeartRateV2Impl.insertOrReplace(UploadTask().apply { name = "u1"; mimeType = "2024-05-01" })
        DataSleepImpl.insertOrReplace(DataSleep().apply { userId = "u1"; date = "2024-05-01"; deep = 90 })
        DataBloodOxygenImpl.insertOrReplace(BloodOxygenRecord().apply { userId = "u1"; date = "2024-05-01"; average = 97 })
        DataWeightImpl.saveWeight(LocationRecord().apply { name = "u1"; mimeType = "2024-05-01"; latitude = 61.5 })

        assertEquals(72, DataHeartRateImpl.queryLocalDataWithDate("2024-05-01")!!.count)
        assertEquals(72, DataHeartRateImpl.getHeartRateByDate("u1", "2024-05-01")!!.count)
        assertEquals("u1", DataHeartRateV2Impl.queryLocalDataWithDate("2024-05-01")!!.name)
        assertEquals(90, DataSleepImpl.queryLocalDataWithDate("2024-05-01")!!.deep)
        assertEquals(97, DataBloodOxygenImpl.queryLocalDataWithDate("2024-05-01")!!.average)
        assertEquals(61.5, DataWeightImpl.queryLocalDataWithDate("2024-05-01")!!.latitude, 0.0)
        assertEquals(61.5f, DataWeightImpl.getWeightWithRange(1, "2024-05-01", "2024-05-07").max, 0f)
        assertNull(DataSleepImpl.queryLocalDataWithDate("2024-05-02"))
    }

    @Test
    fun sportIsFoundByItsKeysAndUnsyncedRowsFromATime() {
        DataSportImpl.insertOrReplace(DataSport().apply {
            userId = "u1"; sportId = "s1"; type = 3; startTime = 100; endTime = 200; duration = 100 })
        assertEquals(100, DataSportImpl.getSportData("s1", 3, 100, 200)!!.duration)

        steps("u1", "2024-05-01", 10, 1000)
        steps("u1", "2024-05-02", 20, 2000)
        assertEquals(listOf(20), DataStepsImpl.queryDataUnSync("1500").map { it.steps })

        // The upload's success flags the same row and writes it back: none is left to upload.
        val row = BloodOxygenRecord().apply { userId = "u1"; date = "2024-05-03" }
        DataBloodOxygenImpl.insertOrReplace(row)
        row.isUpdate = true
        DataBloodOxygenImpl.insertOrReplace(row)
        assertEquals(0L, DataBloodOxygenImpl.dao.queryBuilder()
            .where(DataBloodOxygenDao.Properties.IsUpdate.eq(false)).count())
    }

    @Test
    fun deviceSettingsAndKeyValuesPersist() {
        DeviceImpl.saveDevice(DeviceInfo().apply { userId = "u1"; macAddress = "AA:BB"; name = "W1"; deviceUuid = "d1" })
        assertEquals("W1", DeviceImpl.getLatest()!!.name)
        assertEquals("W1", DeviceImpl.queryByMac("AA:BB")!!.name)
        SettingImpl.save(SessionRecord().apply { name = "u1"; path = "AA:BB"; url = "W1"; retryCount = 2 })
        assertEquals(2, SettingImpl.getByMac("AA:BB")!!.retryCount)
        NotificationImpl.save(SettingNotification().apply { userId = "u1"; macAddress = "AA:BB"; deviceName = "W1"; sms = true })
        assertTrue(NotificationImpl.getByMac("AA:BB")!!.sms)
        HandLightImpl.save(SettingHandLight().apply { userId = "u1"; macAddress = "AA:BB"; deviceName = "W1"; startTime = 8 })
        assertEquals(8, HandLightImpl.getByMac("AA:BB")!!.startTime)
        StorageImpl.put("device_idAA:BB", "42", "u1")
        assertEquals("42", StorageImpl.getByKey("device_idAA:BB")!!.value)
    }
}
