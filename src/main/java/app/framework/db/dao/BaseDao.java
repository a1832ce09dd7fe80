package app.framework.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.framework.FrameworkConfig;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * ORMLite DAO over one table of the SQLite database dbName. The table can be switched at run time
 * (switchTable): each table name gets its own table with the columns of type, created when first
 * used. Without a switch the table named by the class's annotations is used.
 */
public class BaseDao<T> {

    /* one open helper per database name */
    private static final Map<String, OrmLiteSqliteOpenHelper> HELPERS = new HashMap<>();
    /* one DAO per database, entity class and table */
    private static final Map<String, Dao<?, ?>> TABLE_DAOS = new HashMap<>();

    public final String dbName;
    public final Class<T> type;
    public String tableName;
    public Dao<T, ?> dao;

    public BaseDao(String dbName, Class<T> type) {
        this.dbName = dbName;
        this.type = type;
    }

    /**
     * The helper of dbName; tables are created by switchTable/getDao, not in onCreate.
     */
    public static synchronized OrmLiteSqliteOpenHelper getHelper(String dbName) {
        OrmLiteSqliteOpenHelper helper = HELPERS.get(dbName);
        if (helper == null) {
            Context context = FrameworkConfig.getInstance().getApplication();
            helper = new OrmLiteSqliteOpenHelper(context, dbName, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                }
            };
            HELPERS.put(dbName, helper);
        }
        return helper;
    }

    /**
     * Closes every open database (a new login or a test starts from a fresh helper).
     */
    public static synchronized void closeAll() {
        for (OrmLiteSqliteOpenHelper helper : HELPERS.values()) {
            helper.close();
        }
        HELPERS.clear();
        TABLE_DAOS.clear();
        DaoManager.clearCache();
    }

    public synchronized Dao<T, ?> getDao() {
        if (dao == null) {
            try {
                ConnectionSource source = getHelper(dbName).getConnectionSource();
                TableUtils.createTableIfNotExists(source, type);
                dao = DaoManager.createDao(source, type);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return dao;
    }

    /**
     * Points this DAO at the table tableName, creating it when missing.
     */
    @SuppressWarnings("unchecked")
    public synchronized void switchTable(String tableName) {
        if (tableName == null || tableName.equals(this.tableName) && dao != null) {
            return;
        }
        String key = dbName + "/" + type.getName() + "/" + tableName;
        synchronized (BaseDao.class) {
            Dao<T, ?> cached = (Dao<T, ?>) TABLE_DAOS.get(key);
            if (cached != null) {
                dao = cached;
                this.tableName = tableName;
                return;
            }
        }
        try {
            ConnectionSource source = getHelper(dbName).getConnectionSource();
            DatabaseTableConfig<T> config = DatabaseTableConfig.fromClass(source, type);
            config.setTableName(tableName);
            // DaoManager hands back the first DAO of a class for every later table of it (all conversations
            // in one table): each table's DAO is made afresh and kept in TABLE_DAOS
            DaoManager.clearCache();
            TableUtils.createTableIfNotExists(source, config);
            dao = DaoManager.createDao(source, config);
            this.tableName = tableName;
            synchronized (BaseDao.class) {
                TABLE_DAOS.put(key, dao);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getTableName() {
        return tableName;
    }
}
