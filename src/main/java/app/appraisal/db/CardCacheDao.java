/*
 * ORMLite DAO for cached card rows matched on the userID and loginID columns. Each method is
 * synchronized on this DAO, so calls from several threads run one at a time. SQL errors are
 * printed and swallowed: deletes and saves fail silently, and a failed query returns an empty
 * list.
 */
package app.appraisal.db;

import com.j256.ormlite.stmt.StatementBuilder;
import com.cyvaza.havafun.sound.appraisal.db.bean.CardCacheBean;

import app.framework.db.dao.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CardCacheDao extends BaseDao<CardCacheBean> {

    public CardCacheDao(String dbName, Class<CardCacheBean> cls) {
        super(dbName, cls);
    }

    public synchronized void deleteByUserAndLogin(String userId, String loginUserId) {
        // Rows must match both ids; the matches are loaded first and then deleted as a list.
        StatementBuilder<CardCacheBean, ?> builder = getDao().queryBuilder();
        try {
            List<CardCacheBean> beans = builder
                    .where()
                    .eq("userID", userId)
                    .and()
                    .eq("loginID", loginUserId)
                    .query();
            getDao().delete(beans);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteByLogin(String loginId) {
        StatementBuilder<CardCacheBean, ?> builder = getDao().queryBuilder();
        try {
            // Removes every cached card stored for that login, whatever its userID.
            List<CardCacheBean> beans = builder.where().eq("loginID", loginId).query();
            getDao().delete(beans);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a new non-null list, which is empty when nothing matches or the query fails.
     */
    public synchronized ArrayList<CardCacheBean> queryByLogin(String loginUserID) {
        ArrayList<CardCacheBean> list = new ArrayList<>();
        StatementBuilder<CardCacheBean, ?> builder = this.getDao().queryBuilder();
        try {
            List<CardCacheBean> tmp = builder.where().eq("loginID", loginUserID).query();
            if (tmp != null && tmp.size() > 0)
                list.addAll(tmp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public synchronized void save(CardCacheBean bean) {
        try {
            // ORMLite's createOrUpdate inserts the row, or updates it when one with the same id
            // exists.
            getDao().createOrUpdate(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
