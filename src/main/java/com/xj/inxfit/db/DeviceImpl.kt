/*
 * Reads and writes bound-device rows through a greenDAO DAO fetched on first use. Every lookup and
 * delete is limited to the user id that UserImpl.storedUserId reads from preferences. When no id
 * is stored, that filter is "", so only rows saved with an empty user id match.
 */
package com.xj.inxfit.db

import app.sport.db.DeviceInfo
import app.database.helper.DatabaseManager
import com.xj.greendao.dao.DevicesDao

object DeviceImpl {

  /** The same object, for callers that reach it through an instance. */
  @JvmField
  val instance: DeviceImpl = this

  private val mDao: Lazy<DevicesDao> = lazy {
    DatabaseManager.getInstance().daoSession.devicesDao
  }

  fun getDao(): DevicesDao {
    return mDao.value
  }

  /**
   * unique() returns null when no row matches, and throws when several rows share this MAC and
   * user id.
   */
  fun queryByMac(mac: String): DeviceInfo? {
    return getDao().queryBuilder()
      .where(
        DevicesDao.Properties.MacAddress.eq(mac),
        DevicesDao.Properties.UserId.eq(UserImpl.storedUserId())
      )
      .build().unique()
  }

  @JvmStatic
  fun deleteByMac(deviceId: String) {
    // The row is found through findByMac for the current user; nothing is deleted when none
    // matches.
    val device = findByMac(deviceId)
    device?.let { mDao.value.delete(it) }
  }

  @JvmStatic
  fun deleteAllForCurrentUser() {
    val list = getDao().queryBuilder()
      .where(
        DevicesDao.Properties.UserId.eq(UserImpl.storedUserId())
      ).list()
    for (item in list ?: emptyList()) {
      getDao().delete(item)
    }
  }

  @JvmStatic
  fun findByMac(mac: String): DeviceInfo? {
    return getDao().queryBuilder()
      .where(
        DevicesDao.Properties.MacAddress.eq(mac),
        DevicesDao.Properties.UserId.eq(UserImpl.storedUserId())
      )
      .build().unique()
  }

  @JvmStatic
  fun getLatest(): DeviceInfo? {
    // Rows are sorted newest first by CreateTime and cut to one, so unique() never sees duplicates
    // and returns the latest device or null.
    return getDao().queryBuilder()
      .where(
        DevicesDao.Properties.UserId.eq(UserImpl.storedUserId())
      )
      .orderDesc(DevicesDao.Properties.CreateTime)
      .limit(1)
      .build().unique()
  }

  /** Stores the bound device; a row with the same key is replaced. Returns the row id. */
  fun saveDevice(device: DeviceInfo): Long = getDao().insertOrReplace(device)
}
