/*
 * Keeps one manager and one process-wide DaoSession over an encrypted database that is opened
 * lazily. setContext must be called before the first getDaoSession, because the context is read
 * only when the helper is built.
 */
package app.database.helper;

import android.content.Context;

import app.database.dao.DaoMaster;
import app.database.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {
    public static volatile DatabaseManager instance;
    public static DaoSession daoSession;
    public static DaoMaster daoMaster;
    public Context context;
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two racing threads from creating two managers.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }
    /**
     * synchronized, so concurrent first calls open the database only once. After that the cached
     * session is returned, and later setContext calls change nothing.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                DaoMaster.OpenHelper helper = new
                        MigrationHelper(context, "InxFit.db", null);
                // 数据库进行加密
                Database db = helper.getEncryptedWritableDb("db_password_placeholder");
                daoMaster = new DaoMaster(db);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
