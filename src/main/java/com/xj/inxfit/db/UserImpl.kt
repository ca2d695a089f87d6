package com.xj.inxfit.db

import android.content.Context
import app.database.helper.DatabaseManager
import com.xj.greendao.dao.UserDao
import com.xj.greendao.table.User

object UserImpl {

  /** The same object, for callers that reach it through an instance. */
  @JvmStatic
  fun getInstance(): UserImpl = this

  private val mDao: Lazy<UserDao> = lazy {
    DatabaseManager.getInstance().daoSession.userDao
  }

  val dao: UserDao
    get() = mDao.value

  /**
   * unique() throws if the user_id condition matches more than one row; null if none.
   */
  @JvmStatic
  fun getCurrentUser(): User? {
    return dao.queryBuilder()
      .where(UserDao.Properties.UserId.eq(storedUserId()))
      .build().unique()
  }

  /**
   * "user_id" of the app's "xj_preference" file, read through the context the database was
   * opened with; "" when none is stored.
   */
  @JvmStatic
  fun storedUserId(): String =
    DatabaseManager.getInstance().context
      .getSharedPreferences("xj_preference", Context.MODE_PRIVATE).getString("user_id", "") ?: ""

  /**
   * Runs a database query on every call.
   */
  @JvmStatic
  fun isSpecialUser(): Boolean {
      val user = getCurrentUser()
      return user != null && user.userId.startsWith("Y")
  }

  /** A user is logged in when the stored "user_id" names a saved user. */
  @JvmStatic
  fun isLogin(): Boolean = getCurrentUser() != null

  fun getUserById(userId: String?): User? {
    return dao.queryBuilder().where(UserDao.Properties.UserId.eq(userId))
        .build().unique()
  }

  fun save(user: User) {
    dao.insertOrReplace(user)
  }

}
