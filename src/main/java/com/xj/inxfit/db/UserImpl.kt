package com.xj.inxfit.db

import app.database.helper.DatabaseManager
import app.text.TextBuilders
import com.xj.greendao.dao.UserDao
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication

object UserImpl {

  private val mDao: Lazy<UserDao> = lazy {
    DatabaseManager.getInstance().daoSession.userDao
  }

  val dao: UserDao
    get() = mDao.value

  /**
   * unique() throws if the user_id condition matches more than one row; null if none.
   */
  fun currentUser(): User? {
    return dao.queryBuilder()
      .where(
        TextBuilders.eqStringCondition(BaseApplication.instance, "user_id", UserDao.Properties.UserId)
      )
      .build().unique()
  }

  /**
   * Runs a database query on every read.
   */
  val isSpecialUser: Boolean
    get() {
      val user = currentUser()
      return user != null && user.userId.startsWith("Y")
    }

  fun getUserById(userId: String?): User? {
    return dao.queryBuilder().where(UserDao.Properties.UserId.eq(userId))
        .build().unique()
  }

  fun save(user: User) {
    dao.insertOrReplace(user)
  }

}
