/*
 * Handles message-table operations on one BaseDao-backed ORMLite Dao whose current table is chosen
 * by switchTable. Methods that take a table name, other than findBefore, switch to it first.
 * findBefore, findByMsgId, findUnreadReceived, saveOrUpdateMessage, findByLConvId, findAllOrdered
 * and deleteMessage act on whatever table is selected, so the caller must switch beforehand.
 * Messages are ordered by createTime, and paging in either direction is anchored on a message's
 * createTime. Saving keys on msgId, so a known msgId updates the existing row instead of inserting
 * another. A SQLException is printed and turned into an empty list, null or -1.
 */
package app.chat.dao;

import app.log.MageLog;
import app.framework.db.dao.BaseDao;
import syvelio.chat.bean.fields.EntityBaseMessage;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*===========================
 * 操作消息的DAO对象
  ===========================*/
public class MessageDao<FieldType extends EntityBaseMessage> extends BaseDao<FieldType>
{

    /**
     * Fetches the amount messages just older than beforeThis in conversation localToken, newest
     * first from the database, then reverses them so the list runs oldest first. For example, with
     * createTimes 1 to 10, an anchor at 8 and an amount of 3, the query gives 7, 6, 5 and the
     * method returns 5, 6, 7.
     */
    public synchronized ArrayList<FieldType> findBefore(String localToken, FieldType beforeThis, long amount)
    {
        QueryBuilder builder = getDao().queryBuilder();
        ArrayList<FieldType> toReturn = new ArrayList<>();

        try
        {
            List<FieldType> results;

            // If what is not given
            if (beforeThis == null)
            {
                // With no anchor, the newest amount rows of the current table are taken with no
                // lConvId filter.
                results = builder
                        .distinct()
                        .limit(amount)
                        .orderBy("createTime", false)
                        .query();
            }
            else
            {
                results = builder
                        .distinct()
                        .limit(amount)
                        .orderBy("createTime", false)
                        .where()
                        .eq("lConvId", localToken)
                        .and()
                        .lt("createTime", beforeThis.getCreateTime())
                        .query();
            }

            // Logs each fetched createTime at debug level.
            for (int i = 0; i < results.size(); i++)
                MageLog.debugWithTag("chat", results.get(i).getCreateTime() + "");

            if (results != null && results.size() > 0)
            {
                // 结果倒转过来才对
                Collections.reverse(results);

                toReturn.addAll(results);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return toReturn;
    }

    public synchronized FieldType findByMsgId(String msgIdIntoFilter)
    {
        StatementBuilder builder = getDao().queryBuilder();
        FieldType result = null;
        try
        {
            // Returns the first row with that msgId, or null.
            result = (FieldType) builder.where().eq("msgId", msgIdIntoFilter).queryForFirst();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public synchronized void markAllRead(String lConvId)
    {
        switchTable(lConvId);

        UpdateBuilder builder = getDao().updateBuilder();
        try
        {
            // Only received messages (isReceived true) are flagged read; sent messages keep their
            // flag.
            builder.updateColumnValue("hasRead", true).where().eq("isReceived", true);
            builder.update();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void markReceiverRead(String lConvId)
    {
        switchTable(lConvId);

        UpdateBuilder builder = getDao().updateBuilder();
        try
        {
            // Only sent messages (isReceived false) get hasReceiverRead set.
            builder.updateColumnValue("hasReceiverRead", true).where().eq("isReceived", false);
            builder.update();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<FieldType> findUnreadReceived()
    {
        StatementBuilder builder = getDao().queryBuilder();
        ArrayList<FieldType> result = new ArrayList<>();
        try
        {
            // Returns received messages still unread, in no explicit order.
            List<FieldType> list = builder.where().eq("isReceived", true).and().eq("hasRead", false).query();
            if (list != null && list.size() > 0)
                result.addAll(list);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public synchronized FieldType findMessageInTable(String msgTableName, String msgIdIntoFilter)
    {
        switchTable(msgTableName);
        return findByMsgId(msgIdIntoFilter);
    }

    public synchronized void updateModTime(String tableName, String msgId, long modTime)
    {
        switchTable(tableName);

        UpdateBuilder builder = getDao().updateBuilder();
        try
        {
            // Updates every row in the table with that msgId; none change when no row matches.
            builder.updateColumnValue("modTime", modTime).where().eq("msgId", msgId);
            builder.update();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 清空表的信息
     */
    public synchronized void clearTable(String tableName)
    {
        switchTable(tableName);

        StatementBuilder builder = getDao().queryBuilder();
        try
        {
            // Selects every row with a non-null msgId and deletes them, so rows whose msgId is
            // null stay.
            List<FieldType> results = builder.where().isNotNull("msgId").query();

            getDao().delete(results);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<FieldType> findBeforeInTable(String tableName, String beforeRTokenName, FieldType topMessage, long screenMessageSize)
    {
        switchTable(tableName);
        // The table is chosen by tableName, while beforeRTokenName becomes the lConvId filter.
        return findBefore(beforeRTokenName, topMessage, screenMessageSize);
    }

    /**
     * 查询在之后的消息
     */
    public synchronized ArrayList<FieldType> findAfter(String tableName, String from)
    {
        // Long.MAX_VALUE as the count leaves no practical cap.
        return findAfterTime(tableName, from, Long.MAX_VALUE);
    }

    /**
     * 取得某个时间点后的数据
     */
    public synchronized ArrayList<FieldType> findAfterTime(String tableName, String mId, long count)
    {
        // 转换表议
        switchTable(tableName);

        ArrayList<FieldType> rt = new ArrayList<>();
        QueryBuilder builder = getDao().queryBuilder();

        try
        {
            // Find out wanted
            FieldType fromWhat = findByMsgId(mId);

            // 寻找
            if (fromWhat != null)
            {
                // The anchor is looked up in the same table; if mId is absent, nothing is queried
                // and the list stays empty. Otherwise rows with a strictly greater createTime
                // follow in ascending order, capped by count. For example, an anchor at 100, a
                // count of 2 and rows at 90, 110, 120 and 130 give 110 and 120.
                List<FieldType> results = builder
                        .limit(count)
                        .orderBy("createTime", true)
                        .where()
                        .gt("createTime", fromWhat.getCreateTime())
                        .query();

                rt.addAll(results);

                // Logs the anchor time and the number of rows found.
                MageLog.debugWithTag("chat", "\u67e5\u5230" + fromWhat.getCreateTime() + "\u4ee5\u540e\u7684" + results.size() + "\u6761\u6570\u636e");
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return rt;
    }

    /**
     * 存储一个消息
     */
    public synchronized int saveOrUpdateMessage(FieldType msg)
    {
        // Returns the number of rows changed, or -1 when createOrUpdate threw.
        Dao.CreateOrUpdateStatus rt = null;

        // 确定消息ID
        FieldType oneInfo = findByMsgId(msg.getMsgId());
        // An existing row with the same msgId lends its id to msg, so createOrUpdate updates that
        // row instead of inserting a duplicate.
        if (oneInfo != null)
            if (oneInfo.getId() != msg.getId())
                msg.setId(oneInfo.getId());

        // 开始储存
        try
        {
            rt = getDao().createOrUpdate(msg);

            if (rt.isCreated())
            {
                // After an insert, re-reads the row by msgId and copies the id the database
                // assigned back onto msg, so later saves of this object update it.
                FieldType saved = findByMsgId(msg.getMsgId());
                if (saved != null)
                    msg.setId(saved.getId());
                MageLog.debugWithTag("chat", "\u521b\u5efa\u4e86\u4e00\u4e2a" + msg.getId());
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        if (rt == null)
            return -1;
        else
            return rt.getNumLinesChanged();
    }

    public synchronized ArrayList<FieldType> findByLConvId(String lConvId)
    {
        QueryBuilder builder = getDao().queryBuilder();
        ArrayList<FieldType> toReturn = new ArrayList<>();

        try
        {
            // Filters the current table by lConvId, ascending by createTime.
            List<FieldType> results = builder.orderBy("createTime", true).where().eq("lConvId", lConvId).query();
            if (results != null && results.size() > 0)
                toReturn.addAll(results);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return toReturn;
    }

    public synchronized ArrayList<FieldType> findAllOrdered()
    {
        QueryBuilder builder = getDao().queryBuilder();
        ArrayList<FieldType> toReturn = new ArrayList<>();

        try
        {
            // Returns every row of the current table, oldest first.
            List<FieldType> results = builder.orderBy("createTime", true).query();
            if (results != null && results.size() > 0)
                toReturn.addAll(results);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return toReturn;
    }

    public synchronized void deleteMessage(FieldType msg)
    {
        try
        {
            // Deletes from whichever table is currently selected.
            getDao().delete(msg);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public synchronized void deleteMessageInTable(String tableName, FieldType msg)
    {
        // Switches first, so the delete targets the named table.
        switchTable(tableName);

        try
        {
            getDao().delete(msg);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /*==========================
     * 构造方法
     =========================*/

    public MessageDao(String dbName, Class<FieldType> type)
    {
        super(dbName, type);
    }

}
