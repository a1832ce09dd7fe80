/*
 * Reads and writes VoiceBean rows, matched on their uid column, through an ORMLite Dao obtained
 * from VoiceDbHelper and shared through a singleton. Each operation catches SQLException, prints
 * it and carries on. A failed or empty read returns null from getVoice and an empty path from
 * getVoicePath.
 */
package userstore;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.cyvaza.havefun.framework.bean.VoiceBean;

import database.VoiceDbHelper;

import java.sql.SQLException;

public class VoiceStore {

    public static final String tag = "b";

    public static VoiceStore instance = null;
    /**
     * Only the first caller's context builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static VoiceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (VoiceStore.class) {
                if (instance == null) {
                    instance = new VoiceStore(context);
                }
            }
        }
        return instance;
    }

    public Dao<VoiceBean, String> voiceDao = null;

    public VoiceStore(Context context) {
        try {
            // If getting the Dao throws, voiceDao stays null.
            voiceDao = new VoiceDbHelper(context).getVoiceDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public VoiceBean getVoice(String uid) {
        VoiceBean voiceBean = null;
        try {
            // queryForFirst returns the first row whose uid matches, or null when there is none.
            voiceBean = voiceDao.queryBuilder().where().eq("uid", uid).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return voiceBean;
    }

    public String getVoicePath(String uid) {
        String voiceFileName = "";
        try {
            VoiceBean voiceBean = voiceDao.queryBuilder().where().eq("uid", uid).queryForFirst();
            if (voiceBean != null) {
                // Example: with no row for the uid, the method returns the initial empty string.
                voiceFileName = voiceBean.getVoicePath();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return voiceFileName;
    }

    public void saveVoice(VoiceBean voice) {
        try {
            // createOrUpdate inserts the bean, or updates the row that has the same id.
            voiceDao.createOrUpdate(voice);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteVoice(String uid) {
        try {
            DeleteBuilder<VoiceBean, String> deleteBuilder = voiceDao.deleteBuilder();
            // Deletes every row whose uid column equals uid, not only the first one.
            deleteBuilder.where().eq("uid", uid);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
