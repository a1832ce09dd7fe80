/*
 * Runs conversation-table queries and deletes through ORMLite's QueryBuilder on the Dao supplied
 * by BaseDao. Lookups filter by the owner's loginPushId and sort either on time, newest first, or
 * on fixPosition, ascending. A fixPosition of -1 marks a row that is not fixed, and the stick flag
 * marks rows pinned to the top. Every method catches SQLException and prints it. List methods then
 * return an empty list both on failure and on no match. deleteByRConvId and findByLConvId return
 * null instead, and saveOrUpdate returns -1.
 */
package app.chat.dao;

import app.log.MageLog;
import app.framework.db.dao.BaseDao;
import syvelio.chat.bean.fields.EntityBaseConversation;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/*==========================================
 * 会话表的操作对象
  ===========================================*/
public class ConversationDao<Conv extends EntityBaseConversation> extends BaseDao<Conv>
{

    /*=======================
     * 构造方法
     ======================*/

    public ConversationDao(String dbName, Class<Conv> type)
    {
        super(dbName, type);
    }

    /*=======================
     * 仓库的操作方法
     ======================*/
    public synchronized Conv findFirstByFixPosition(String loginPushId,int fixPosition)
    {
        QueryBuilder builder = getDao().queryBuilder();
        List<Conv> results = null;
        try
        {
            // When several rows share the position, the first row the query returns wins.
            results = builder.orderBy("fixPosition", true).where()
                    .eq("loginPushId", loginPushId).and()
                    .eq("fixPosition", fixPosition)
                    .query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        if (results == null || results.size() <= 0)
            return null;
        else
            return results.get(0);
    }

    public synchronized ArrayList<Conv> findAfterFixPosition(String loginPushId,int fixPosition)
    {
        QueryBuilder builder = getDao().queryBuilder();
        ArrayList<Conv> toReturn = new ArrayList<>();
        List<Conv> results = null;
        try
        {
            // The gt bound is exclusive; ChatSyncDao passes -1 to get every fixed row.
            results = builder.orderBy("fixPosition", true).where()
                    .eq("loginPushId", loginPushId).and()
                    .gt("fixPosition", fixPosition)
                    .query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        if (results != null && results.size() > 0)
            toReturn.addAll(results);

        return toReturn;
    }

    /**
     * 删除一个会话
     */
    public synchronized void deleteByLoginPushId(String loginPushId)
    {
        StatementBuilder builder = getDao().queryBuilder();
        try
        {
            // Loads the matching rows, then deletes them as a list; an empty match deletes
            // nothing.
            List<Conv> result = builder.where().eq("loginPushId", loginPushId).query();

            getDao().delete(result);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<Conv> getAllOrderedByTime()
    {
        QueryBuilder builder = getDao().queryBuilder();
        ArrayList<Conv> toReturn = new ArrayList<>();
        List<Conv> results = null;
        try
        {
            // Has no login filter: every row of the current table, newest time first.
            results = builder.orderBy("time", false).query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        if (results != null && results.size() > 0)
        {
            toReturn.addAll(results);
        }

        return toReturn;
    }

    public synchronized Conv findLatest()
    {
        QueryBuilder builder = getDao().queryBuilder();
        List<Conv> results = null;
        try
        {
            // The descending time order with limit 1 yields the newest row. Any result other than
            // exactly one row gives null.
            results = builder.orderBy("time", false).limit(1l).query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        if (results != null && results.size() == 1)
            return results.get(0);
        else
            return null;
    }

    /**
     * 通过本地会话ID删除它的会话
     */
    public synchronized void deleteByLConvId(String lConvId)
    {
        StatementBuilder builder = getDao().queryBuilder();
        try
        {
            // Matches on the local id only, with no login condition.
            List<Conv> result = builder.where().eq("lConvId", lConvId).query();

            getDao().delete(result);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除通过服务器会话
     *
     * @param rConvId 这是会话的远程ID
     */
    public synchronized List<Conv> deleteByRConvId(String rConvId)
    {
        StatementBuilder builder = getDao().queryBuilder();
        try
        {
            List<Conv> result = builder.where().eq("rConvId", rConvId).query();

            // Logs how many rows matched before they are deleted.
            MageLog.printPlain("\u901a\u8fc7\u670d\u52a1\u5668\u7684\u4f1a\u8bdd ID \u627e\u5230" + result.size() + "\u4e2a\u8981\u5220\u9664");

            getDao().delete(result);
            // Returns the deleted rows so the caller can locate their message tables.
            return result;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized ArrayList<Conv> findPage(String loginPushId,long from, long limit)
    {
        QueryBuilder builder = getDao().queryBuilder();
        ArrayList<Conv> toReturn = new ArrayList<>();

        try
        {
            // Offset and limit apply after the loginPushId and non-sticky filter and the
            // descending time order. So from 0 and limit 20 give the 20 newest matching rows. Rows
            // with a fixPosition are not excluded here, and distinct drops duplicate rows.
            List<Conv> results = builder
                    .distinct().offset(from).limit(limit).orderBy("time", false).where()
                    .eq("loginPushId",loginPushId).and()
                    .eq("stick",false)
                    .query();

            if (results != null && results.size() > 0)
            {
                toReturn.addAll(results);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return toReturn;
    }

    public synchronized Conv findByLConvId(String lConvId)
    {
        StatementBuilder builder = getDao().queryBuilder();
        Conv result = null;
        try
        {
            // queryForFirst yields null when nothing matches.
            result = (Conv) builder.where().eq("lConvId",lConvId).queryForFirst();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 寻找所有不置顶且没有固定的会话列表
     */
    public synchronized ArrayList<Conv> findNormal(String loginPushId)
    {
        QueryBuilder builder = getDao().queryBuilder();
        ArrayList<Conv> toReturn = new ArrayList<>();
        List<Conv> results = null;

        try
        {
            // isNotNull on rConvId leaves out conversations that have no remote id.
            results = builder.orderBy("time", false).where()
                    .eq("loginPushId",loginPushId).and().eq("stick", false).and().eq("fixPosition",-1).and()
                    .isNotNull("rConvId")
                    .query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        if (results != null && results.size() > 0)
            toReturn.addAll(results);

        return toReturn;
    }

    /**
     * 查询所有置顶的会话并返回
     */
    public synchronized ArrayList<Conv> findSticky(String loginPushId)
    {
        QueryBuilder builder = getDao().queryBuilder();
        ArrayList<Conv> toReturn = new ArrayList<>();
        List<Conv> results = null;
        try
        {
            // Pinned rows that also hold a fixed position are left out.
            results = builder.orderBy("time", false).where().eq("loginPushId",loginPushId).and()
                    .eq("stick", true).and().eq("fixPosition",-1)
                    .query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        if (results != null && results.size() > 0)
            toReturn.addAll(results);

        return toReturn;
    }

    /**
     * 储存一个会话
     */
    public int saveOrUpdate(Conv conv)
    {
        Dao.CreateOrUpdateStatus status = null;
        try
        {
            // Returns 1 when createOrUpdate inserted, 0 when it updated, and -1 when it threw.
            status = getDao().createOrUpdate(conv);
        }
        catch (SQLException e)
        {
            MageLog.infoWithTag("chat", "\u66f4\u65b0\u51fa\u9519\u4e86");
            e.printStackTrace();
        }

        if (status != null)
        {
            if (status.isCreated())
            {
                MageLog.infoWithTag("chat", "\u4f1a\u8bdd\u521b\u5efa\u6210\u529f");
                return 1;
            }
            else
            {
                MageLog.infoWithTag("chat", "\u4f1a\u8bdd\u66f4\u65b0\u6210\u529f");
                return 0;
            }
        }

        return -1;
    }

    /*===========================
     * 按照全局会话的方式操作
     ===========================*/

    /**
     * 通过对方的全局会话检索并删除所有会话
     */
    public synchronized void deleteByOtherSidePushId(String globalConvId)
    {
        StatementBuilder builder = getDao().queryBuilder();

        try
        {
            // The argument is matched against the otherSidePushId column.
            List<Conv> result = builder.where().eq("otherSidePushId",globalConvId).query();
            getDao().delete(result);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除一个会话
     */
    public synchronized void deleteConversation(Conv conv)
    {
        try
        {
            // Deletes the row that ORMLite maps to this object's id.
            getDao().delete(conv);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

}
