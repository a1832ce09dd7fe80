/*
 * Robolectric tests of UserPhotoController on the profile page, backed by the local API server
 * that LiveCommonBrowserTest starts and configures. Before each test, a saved user with UID and an
 * empty avatar is stored, and the server album for UID holds p1 (indexPhoto 1) and p2 (indexPhoto
 * 0). The first test loads the album, makes the photo at child 1 the avatar, then deletes it, and
 * checks the server record after each step. The second test empties the server album, reloads it
 * and expects both the view and the locally saved user to be empty.
 */
package app.userphoto;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvaza.common.live.web.browser.LiveCommonBrowserTest;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.activity.ImprovePersonalInfoActivity;
import com.cyvaza.havefun.usercenter.widget.photoview.LibUserPhotoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import localapi.LocalApiServer;
import syvelio.framework.MageApplication;
import userstore.UserInfoStore;

import static com.cyvaza.common.live.web.browser.LiveCommonBrowserTest.await;

/**
 * On the profile page (profile_1101): a photo of the own album is set as the avatar, then
 * deleted, through the options sheet; the server's album and avatar change and the album reloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPhotoControllerTest {

    /**
     * The same id is used for the saved user, the server record and the uid of each album entry.
     */
    static final String UID = "30000001";

    @BeforeClass
    public static void server() {
        // Starts the shared local server once for the whole class.
        LiveCommonBrowserTest.server();
    }

    @Before
    public void app() throws Exception {
        // Reuses the browser test's per-test app setup, then points MageApplication at the
        // Robolectric application.
        new LiveCommonBrowserTest().app();
        MageApplication.instance = RuntimeEnvironment.getApplication();
        UserInfoBean user = new UserInfoBean();
        user.setUid(UID);
        // An empty avatar lets the later check see the server change it.
        user.setAvatar("");
        UserInfoStore.getInstance().saveUserInfo(user);
        // Photo URLs are built on the local server's host under /files/, so the avatar check can
        // match the path suffix.
        String host = LocalApiServer.get().host();
        LocalApiServer.get().store().user(UID).put("photoAlbums", new JSONArray()
                .put(new JSONObject().put("id", "p1").put("uid", UID).put("photo", host + "/files/p1").put("indexPhoto", 1))
                .put(new JSONObject().put("id", "p2").put("uid", UID).put("photo", host + "/files/p2").put("indexPhoto", 0)));
    }

    @Test
    public void anAlbumPhotoBecomesTheAvatarAndIsDeleted() throws Exception {
        ImprovePersonalInfoActivity page = Robolectric.buildActivity(ImprovePersonalInfoActivity.class).setup().get();
        LibUserPhotoView photos = page.findViewById(R.id.pv_improve_personal_info_lib_user);
        UserPhotoController controller = new UserPhotoController(photos, page);
        controller.loadPhotoAlbums();
        // The album loads asynchronously; both photos must be in the view before a child is
        // tapped.
        await(() -> photos.getPhotoAlbumBeanList().size() == 2);

        // Child 1 shows p2, as the avatar assertion that follows depends on.
        photos.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_make_avatar).performClick();
        // The awaits below read this same JSONObject again and again, so they rely on the server
        // updating the record in place.
        JSONObject user = LocalApiServer.get().store().user(UID);
        await(() -> user.optString("avatar").endsWith("/files/p2"));

        Thread.sleep(250); // the sheet ignores taps closer than its interval
        photos.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Deleting p2 leaves only p1.
        await(() -> user.getJSONArray("photoAlbums").length() == 1);
        assertEquals("p1", user.getJSONArray("photoAlbums").getJSONObject(0).getString("id"));
    }

    @Test
    public void anAlbumEmptiedAtTheServerIsShownEmpty() throws Exception {
        ImprovePersonalInfoActivity page = Robolectric.buildActivity(ImprovePersonalInfoActivity.class).setup().get();
        LibUserPhotoView photos = page.findViewById(R.id.pv_improve_personal_info_lib_user);
        UserPhotoController controller = new UserPhotoController(photos, page);
        controller.loadPhotoAlbums();
        await(() -> photos.getPhotoAlbumBeanList().size() == 2);

        // The server album is replaced with an empty array before the second load.
        LocalApiServer.get().store().user(UID).put("photoAlbums", new JSONArray());
        controller.loadPhotoAlbums();
        await(() -> photos.getPhotoAlbumBeanList().isEmpty());
        // The reload also writes the empty album back into the locally saved user.
        assertEquals(0, UserInfoStore.getInstance().loadUserInfo().photoAlbumBeanList.size());
    }
}
