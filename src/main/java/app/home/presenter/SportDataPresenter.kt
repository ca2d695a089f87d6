/*
 * Presenter that reads and deletes the current user's sport records through the greenDAO DataSport
 * DAO and reports back to the view.
 */
package app.home.presenter

import com.xj.greendao.dao.DataSportDao
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.home.bean.SportDataBean
import app.log2.Logger
import app.sport.view.SportListView

class SportDataPresenter(mView: SportListView) : BasePresenter<SportListView>(mView) {
    /**
     * The same view passed to BasePresenter, kept so the methods can call it directly.
     */
    val view: SportListView = mView

    /**
     * Finds the one record matching the current user, sportId, type, start time and end time, then
     * deletes it. Without a current user, an empty user id is matched.
     */
    fun deleteSportData(position: Int, sportData: SportDataBean) {
        val sportId: String = sportData.sportId
        val type = sportData.type
        val startTime = sportData.startTime
        val endTime = sportData.endTime
        try {
            val dataSport = DataSportImpl.getDao().queryBuilder().where(
                DataSportDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataSportDao.Properties.SportId.eq(sportId),
                DataSportDao.Properties.Type.eq(type),
                DataSportDao.Properties.StartTime.eq(startTime),
                DataSportDao.Properties.EndTime.eq(endTime))
                .limit(1).build().unique()
            DataSportImpl.getDao().delete(dataSport)
            Logger.writeComplexLog(Logger.appLogDir, "DataSportImpl", "getSportDataByDate :$dataSport")
        } catch (e: Exception) {
            Logger.writeComplexLog(Logger.appLogDir, "DataSportImpl", "getSportDataByDate 查询失败:${e.message}")
        }
    // Runs whether or not the delete succeeded, so the view removes the row at position either
    // way.
    view.refreshSportList(position)
    }
    /**
     * value 0 loads every type; any other value filters by that Type. For example, 3 returns only
     * type 3 records. Results are ordered by start time, newest first, and a null result becomes
     * an empty list.
     */
    fun loadSportList(value:Int){
        val list = if (value == 0) {
            DataSportImpl.getDao().queryBuilder().where(DataSportDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId
                    ?: ""))
                    .orderDesc(DataSportDao.Properties.StartTime)
                    .build().list() ?: emptyList()
        } else {
            DataSportImpl.getDao().queryBuilder().where(DataSportDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataSportDao.Properties.Type.eq(value))
                    .orderDesc(DataSportDao.Properties.StartTime)
                    .build().list() ?: emptyList()
        }
        view.showSportList(list)
    }
}
