/*
 * Keeps string key-value records in the storage table, reached through a DAO fetched on first use.
 */
package com.xj.inxfit.db

import app.sport.db.KeyValueRecord
import app.database.helper.DatabaseManager
import com.xj.greendao.dao.StorageDao

object StorageImpl {

  /** The same object, for callers that reach it through an instance. */
  @JvmField
  val instance: StorageImpl = this

  @JvmStatic
  fun getInstance(): StorageImpl = this

  private val mDao: Lazy<StorageDao> = lazy {
    DatabaseManager.getInstance().daoSession.storageDao
  }

  fun getDao(): StorageDao {
    return mDao.value
  }

  /**
   * Not filtered by user: when several rows share one key, limit(1) returns one of them in no set
   * order.
   */
  fun getByKey(key: String): KeyValueRecord? {
    return getDao().queryBuilder().where(
        StorageDao.Properties.Key.eq(key)
    ).limit(1).build().unique()
  }

  fun save(other: KeyValueRecord): Long? {
    return getDao().insertOrReplace(other)
  }

  /**
   * Builds a new record on each call, so only key, value and userId are set before the
   * insert-or-replace.
   */
  fun put(key: String, value: String, userId: String): Long? {
    val set = KeyValueRecord()
    set.key = key
    set.value = value
    set.userId = userId
    return getDao().insertOrReplace(set)
  }

}
