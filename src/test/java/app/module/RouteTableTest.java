/*
 * Checks the routing data that FrameworkConfig.init registers. Each command name resolves to a
 * page with the expected activity class, and each page id resolves to its class. Sub-pages report
 * the page that hosts them, a full class name maps back to its page id, and a module name maps to
 * its start page. The @Before step clears the module, page and command singletons and sets the
 * application, so the lookups see only what init registers in this test. Each loop passes the id
 * as the assertion message, so a failure names the entry.
 */
package app.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.core.command.CommandManager;
import app.framework.FrameworkConfig;
import app.page.PageManager;
import app.page.PageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTableTest {

    @Before
    public void emptyRouter() {
        // Clearing these static instances drops any registries filled by an earlier test in the
        // same process.
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        // The application is in place before the test calls init.
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theAssetGivesEveryCommandAndPageItsScreen() throws Exception {
        // Fills the command, page and module registries that every lookup below reads.
        FrameworkConfig.getInstance().init();

        // Package prefixes: hf and ha differ by a single letter, so each entry must use the prefix
        // its class really lives under.
        String hf = "com.cyvaza.havefun.", ha = "com.cyvaza.havafun.", room = "com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.";
        // Pairs of command name and expected class; a command's class is read through the page it
        // opens.
        String[][] commands = {
                {"Welcome", hf + "welcome.WelcomeActivity"},
                {"LocalHWAgreementActivity4Splash", hf + "welcome.aggrement.HWAgreementActivity4Splash"},
                {"HWAgreementActivity", hf + "welcome.aggrement.HWAgreementActivity"},
                {"HWLoginHomeActivity", ha + "login.shanyan.activity.HWLoginHomeActivity"},
                {"HWLoginOtherActivity", ha + "login.shanyan.activity.HWLoginOtherActivity"},
                {"HW_Main", hf + "desktop.activity.BottomTabActivity"},
                {"CollectListRoomActivity", hf + "homepage.collect.CollectListRoomActivity"},
                {"HW_LiveRoom_Enter", room + "WelroFenRoomEnterActivity"},
                {"HW_LiveRoom_Week_Rank", room + "WelroFenRoomWeekRankActivity"},
                {"HW_LiveRoom_Love_Rank", room + "WelroFenRoomLoveRankActivity"},
                {"WelroFenRoomCompanyListActivity", room + "WelroFenRoomCompanyListActivity"},
                {"LSDK_WebBrowser", "com.cyvaza.common.live.web.browser.LiveCommonBrowser"},
                {"OrderActivity", hf + "pay.order.OrderActivity"},
                {"JumpToChatActivity", hf + "message.transfer.JumpToChatActivity"},
                {"SquareChatActivity", hf + "message.activity.group.SquareChatActivity"},
                {"ImagePreviewActivity", hf + "message.preview.ImagePreviewActivity"},
                {"OthersInfoActivity", hf + "usercenter.activity.OthersInfoActivity"},
                {"OthersInfoUserPhotoSeeActivity", hf + "usercenter.activity.OthersInfoUserPhotoSeeActivity"},
                {"FamilyListActivity", hf + "usercenter.activity.FamilyListActivity"},
                {"FamilyHomePageActivity", hf + "usercenter.activity.FamilyHomePageActivity"},
                {"FamilyApplyList", hf + "usercenter.activity.FamilyApplyListActivity"},
                {"CreateFamilyActivity", hf + "usercenter.activity.CreateFamilyActivity"},
                {"NobilityActivity", hf + "usercenter.activity.NobilityActivity"},
                {"NobilityDetailsActivity", hf + "usercenter.activity.NobilityDetailsActivity"},
                {"HWSoundAppraisalRecordingActivity", ha + "sound.appraisal.activity.HWSoundAppraisalRecordingActivity"},
                {"HWSoundAppraisalResultActivity", ha + "sound.appraisal.activity.HWSoundAppraisalResultActivity"},
                {"HWSoundAppraisalCardActivity", ha + "sound.appraisal.activity.HWSoundAppraisalCardActivity"},
        };
        // The command name is the failure message, so a wrong mapping reports which command broke.
        for (String[] c : commands)
            assertEquals(c[0], c[1], CommandManager.getInstance().findCommand(c[0]).getPage().getClassName());

        // Page ids join a module word and a number with an underscore, for example settings_1101
        // for the blacklist screen.
        String[][] pages = {
                {"login_1003", ha + "login.shanyan.activity.LGUserDataSetUpActivity"},
                {"login_1004", ha + "login.shanyan.activity.LGUserDataSetUpNewActivity"},
                {"settings_1001", hf + "usercenter.activity.SettingsActivity"},
                {"settings_1101", hf + "usercenter.activity.BlackListActivity"},
                {"settings_1201", hf + "usercenter.activity.AccountAndSafeActivity"},
                {"settings_1301", hf + "usercenter.activity.AboutUsActivity"},
                {"profile_1101", hf + "usercenter.activity.ImprovePersonalInfoActivity"},
                {"profile_1102", hf + "usercenter.activity.ModifyNameActivity"},
                {"albums_2480001", hf + "framework.gallery.CSFAlbums"},
        };
        for (String[] p : pages)
            assertEquals(p[0], p[1], PageManager.getInstance().findPage(p[0]).getClassName());

        // sub-pages hang under the screen that hosts them
        String[][] subPages = {
                {"product_1000", "HW_Main"}, {"voice_1001", "HW_Main"}, {"chat_1001", "HW_Main"},
                {"profile_1001", "HW_Main"}, {"product_1101", "HW_Main"}, {"product_1201", "HW_Main"},
                {"contact_1002", "contact_1001"}, {"contact_1003", "contact_1001"}, {"contact_1005", "contact_1001"},
        };
        // A parent id may be a command name, as with HW_Main, or another page id, as with
        // contact_1001.
        for (String[] s : subPages)
            assertEquals(s[0], s[1], PageManager.getInstance().findPage(s[0]).getParentPageId());
        // A sub-page may be a fragment: contact_1002 resolves to a fragment class, not an
        // activity.
        assertEquals(hf + "usercenter.contact.fragment.FansListFragment",
                PageManager.getInstance().findPage("contact_1002").getClassName());

        // a class jump finds its page, a module jump its start page
        assertEquals("RecommendMoreListActivity",
                PageManager.getInstance().getPage(hf + "homepage.recommend.activity.RecommendMoreListActivity").getPageId());
        // The LSDKLiveList module starts at the same BottomTabActivity that the HW_Main command
        // opens.
        assertEquals(hf + "desktop.activity.BottomTabActivity",
                ModuleManager.getInstance().findModuleByName("LSDKLiveList").getStartPage());
    }
}
