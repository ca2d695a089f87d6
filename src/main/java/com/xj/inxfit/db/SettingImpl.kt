package com.xj.inxfit.db

import app.sport.db.SessionRecord
import app.database.helper.DatabaseManager
import app.text.TextBuilders
import com.xj.greendao.dao.SettingOtherDao
import com.xj.inxfit.BaseApplication

object SettingImpl {

  private val mDao: Lazy<SettingOtherDao> = lazy {
    DatabaseManager.getInstance().daoSession.settingOtherDao
  }

  fun getDao(): SettingOtherDao {
    return mDao.value
  }

  /**
   * unique() throws when several rows match both conditions.
   */
  fun getByMac(mac: String): SessionRecord? {
    return getDao().queryBuilder()
      .where(
        SettingOtherDao.Properties.MacAddress.eq(mac),
        TextBuilders.eqStringCondition(
          BaseApplication.instance, "user_id", SettingOtherDao.Properties.UserId
        )
      )
      .build().unique()
  }

  /**
   * insertOrReplace returns the row id, so the result is never null here.
   */
  fun save(other: SessionRecord): Long? {
    return getDao().insertOrReplace(other)
  }

}
