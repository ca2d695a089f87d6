/*
 * Loads and saves a device's hand-light setting row, matched by MAC address and the current user's
 * id.
 */
package com.xj.inxfit.db

import app.sport.db.SettingHandLight
import app.database.helper.DatabaseManager
import com.xj.greendao.dao.SettingHandLightDao

object HandLightImpl {

  /** The same object, for callers that reach it through an instance. */
  @JvmField
  val instance: HandLightImpl = this

  private val mDao: Lazy<SettingHandLightDao> = lazy {
    DatabaseManager.getInstance().daoSession.settingHandLightDao
  }

  fun getDao(): SettingHandLightDao {
    return mDao.value
  }

  /**
   * The user id comes from the saved User row, not straight from preferences, so this runs an
   * extra query and falls back to "" when that row is missing.
   */
  fun getByMac(mac: String): SettingHandLight? {
    return getDao().queryBuilder()
        .where(
            SettingHandLightDao.Properties.MacAddress.eq(mac),
            SettingHandLightDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: "")
        ).build().unique()
  }

  fun save(settingHandLight: SettingHandLight): Long {
    return getDao().insertOrReplace(settingHandLight)
  }

}
