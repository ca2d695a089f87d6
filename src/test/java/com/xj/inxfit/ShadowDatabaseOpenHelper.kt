package com.xj.inxfit

import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Host: SQLCipher's native library does not load on the JVM, so under Robolectric the app's
 * encrypted database is opened as the same schema unencrypted (robolectric.properties installs this).
 */
@Implements(DatabaseOpenHelper::class)
class ShadowDatabaseOpenHelper {
    @RealObject
    lateinit var helper: DatabaseOpenHelper

    @Implementation
    fun getEncryptedWritableDb(password: String): Database = helper.writableDb
}
