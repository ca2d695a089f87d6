/*
 * Reads and writes SessionRecord rows through the settingOther DAO, one per MAC address and stored
 * user id.
 */
package com.xj.inxfit.db

import app.sport.db.SessionRecord
import app.database.helper.DatabaseManager
import com.xj.greendao.dao.SettingOtherDao

object SettingImpl {

  private val mDao: Lazy<SettingOtherDao> = lazy {
    DatabaseManager.getInstance().daoSession.settingOtherDao
  }

  fun getDao(): SettingOtherDao {
    return mDao.value
  }

  /**
   * Returns null when nothing matches; unique() throws if several rows share the MAC and user id.
   */
  @JvmStatic
  fun getByMac(mac: String): SessionRecord? {
    return getDao().queryBuilder()
      .where(
        SettingOtherDao.Properties.MacAddress.eq(mac),
        SettingOtherDao.Properties.UserId.eq(UserImpl.storedUserId())
      )
      .build().unique()
  }

  fun save(other: SessionRecord): Long? {
    return getDao().insertOrReplace(other)
  }

}
