/*
 * Opens an SQLite database for VoiceBean records through ORMLite. It creates the VoiceBean table
 * when the database is first created and rebuilds that table whenever the version changes. Callers
 * get the Dao from getVoiceDao, which creates it once and then returns the same Dao.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyvaza.havefun.framework.bean.VoiceBean;

import java.sql.SQLException;

public class VoiceDbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Stays null until the first getVoiceDao call and is reused after that.
     */
    public Dao<VoiceBean, String> voiceDao;

    public static final String databaseName = "hw_voice_info";
    public static final int databaseVersion = 1;

    public VoiceDbHelper(Context context) {
        // Passes the application context, so the helper does not hold on to the Activity or other
        // context it was given.
        super(context.getApplicationContext(), databaseName, null, databaseVersion);
    }

    public Dao<VoiceBean, String> getVoiceDao() throws SQLException {
        if (voiceDao == null) {
            voiceDao = getDao(VoiceBean.class);
        }
        return voiceDao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, VoiceBean.class);
        } catch (SQLException e) {
            // The error is printed and not rethrown, so the caller that opened the database sees
            // no failure here.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // On any version change the table is dropped (the true flag ignores errors, such as a
            // missing table) and then recreated empty through onCreate, so stored voice rows are
            // lost.
            TableUtils.dropTable(connectionSource, VoiceBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
