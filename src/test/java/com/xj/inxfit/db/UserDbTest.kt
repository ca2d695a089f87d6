/*
 * Checks UserImpl against a real database under Robolectric. Each test sets DatabaseManager's
 * context, builds the DaoMaster through MigrationHelper only if none exists yet, and empties the
 * user table. It then saves users and switches the "user_id" preference to see which user is
 * treated as current or special.
 */
package com.xj.inxfit.db

import android.app.Application
import android.content.Context
import app.database.dao.DaoMaster
import app.database.helper.DatabaseManager
import app.database.helper.MigrationHelper
import com.xj.greendao.table.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserDbTest {

    private lateinit var app: Application

    @Before
    fun openDatabase() {
        app = RuntimeEnvironment.getApplication()
        // The context is set before every test, but the DaoMaster is built only once, since it
        // outlives a single test.
        DatabaseManager.getInstance().setContext(app)
        // SQLCipher's native library does not load on the JVM: the same schema is opened
        // unencrypted through the app's open helper before the first session is made.
        if (DatabaseManager.daoMaster == null) {
            DatabaseManager.daoMaster = DaoMaster(MigrationHelper(app, "InxFit.db", null).writableDb)
        }
        // Emptied so that getCurrentUser starts as null in each test.
        UserImpl.dao.deleteAll()
    }

    private fun storeUserId(userId: String) {
        app.getSharedPreferences("xj_preference", Context.MODE_PRIVATE).edit()
            .putString("user_id", userId).commit()
    }

    @Test
    fun savedUserIsReadBackAsCurrentUser() {
        assertNull(UserImpl.getCurrentUser())
        UserImpl.save(User().apply { userId = "10086"; name = "Ann"; weight = 61.5; stepsTarget = 8000 })
        // The current user is looked up through the id stored under "user_id", so that id is
        // written before reading.
        storeUserId("10086")

        val user = UserImpl.getCurrentUser()!!
        assertEquals("Ann", user.name)
        assertEquals(61.5, user.weight, 0.0)
        assertEquals(8000, user.stepsTarget)
    }

    @Test
    fun onlyVisitorIdsMakeASpecialUser() {
        // The "Y…" id is expected to count as special and "20001" not; an empty stored id counts
        // as not special either.
        UserImpl.save(User().apply { userId = "Y1700000000000" })
        UserImpl.save(User().apply { userId = "20001" })

        storeUserId("Y1700000000000")
        assertTrue(UserImpl.isSpecialUser())
        storeUserId("20001")
        assertFalse(UserImpl.isSpecialUser())
        storeUserId("")
        assertFalse(UserImpl.isSpecialUser())
    }
}
