/*
 * Loads and saves a device's notification setting row for the current user, matched by MAC address
 * and user id.
 */
package com.xj.inxfit.db

import app.sport.db.SettingNotification
import app.database.helper.DatabaseManager
import com.xj.greendao.dao.SettingNotificationDao

object NotificationImpl {

  /** The same object, for callers that reach it through an instance. */
  @JvmField
  val instance: NotificationImpl = this

  private val mDao: Lazy<SettingNotificationDao> = lazy {
    DatabaseManager.getInstance().daoSession.settingNotificationDao
  }

  fun getDao(): SettingNotificationDao {
    return mDao.value
  }

  /**
   * limit(1) makes duplicate rows return one of them instead of making unique() throw; the user id
   * falls back to "" when no saved User row exists.
   */
  fun getByMac(mac: String): SettingNotification? {
    return getDao().queryBuilder()
        .where(
            SettingNotificationDao.Properties.MacAddress.eq(mac),
            SettingNotificationDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: "")
        )
        .limit(1)
        .build().unique()
  }

  fun save(settingNotification: SettingNotification): Long {
    return getDao().insertOrReplace(settingNotification)
  }

}
