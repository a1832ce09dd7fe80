/*
 * Builds a fixed catalogue of Android permission groups, each with localized labels and an icon.
 * It turns a list of requested permission names into a dialog showing the groups those names
 * belong to. getInstance lazily creates one shared instance, and its constructor runs initGroups,
 * which calls one builder method per group. Every builder resolves its strings through the
 * application held by FrameworkConfig, so that application must be available before the first
 * getInstance call. requestPermissions matches the requested names against the catalogue and hands
 * the matching groups and the PermissionRequest to MagePermissionDialog.
 */
package app.permission;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.framework.FrameworkConfig;
import permission.model.PermissionRequest;
import syvelio.framework.dialog.permission.MagePermissionDialog;
import syvelio.mage.R;

import java.util.ArrayList;

/**
 * 快捷权限设置管理器，把权限分组，然后提供分组描述
 */
public class PermissionManager {

    /***
     * 单例模式实例
     */
    public static PermissionManager instance;

    /***
     * 用户存储每个分组对应的权限列表
     */
    public ArrayList<PermissionGroup> groups;

    /**
     * All label strings are resolved once here and stored in the items, so they keep the language
     * in effect when the instance was created.
     */
    public PermissionManager() {
        initGroups();
    }

    /***
     * 单例模式
     */
    public static PermissionManager getInstance() {
        // The first call builds the whole catalogue; every later call returns that same instance.
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /***
     * 构建日历权限组
     * <p>
     * READ_CALENDAR 	打开账户日历，包括日程提醒
     * WRITE_CALENDAR 	允许应用程序修改您的日历，但不包括提醒。可以是日历数据复制、删除发送。允许应用程序向拥有者发送信息，而无需经过拥有者。
     */
    private void addCalendarGroup() {
        PermissionGroup group = null;
        // From Android M the group carries the system permission-group name; on older versions
        // only the label is set and getName stays null. requestPermissions matches on member
        // permission names, not on the group name, so matching behaves the same on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            group = new PermissionGroup("android.permission-group.CALENDAR", resolveString(R.string.mage_permission_calendar));
        } else {
            group = new PermissionGroup(resolveString(R.string.mage_permission_calendar));
        }
        group.addPermission(new PermissionItem("android.permission.READ_CALENDAR", resolveString(R.string.mage_permission_calendar_read_calendar)));
        group.addPermission(new PermissionItem("android.permission.WRITE_CALENDAR", resolveString(R.string.mage_permission_calendar_write_calendar)));
        group.setIcon(R.drawable.mage_permission_ic_calendar);
        groups.add(group);
    }

    /***
     * 构建相机权限组
     * <p>
     * CAMERA 	允许应用程序拍摄图片和视频
     */
    private void addCameraGroup() {
        PermissionGroup group = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            group = new PermissionGroup("android.permission-group.CAMERA", resolveString(R.string.mage_permission_camera));
        } else {
            group = new PermissionGroup(resolveString(R.string.mage_permission_camera));
        }
        // The group's own label string is reused as this permission's label, so describe shows the
        // same text in the header and in the line.
        group.addPermission(new PermissionItem("android.permission.CAMERA", resolveString(R.string.mage_permission_camera)));
        group.setIcon(R.drawable.mage_permission_ic_camera);
        groups.add(group);
    }

    /***
     * 构建联系人权限组
     * <p>
     * WRITE_CONTACTS     修改你的联系人，但不能读取
     * GET_ACCOUNTS     访问帐户Gmail列表
     * READ_CONTACTS     读取您的联系人数据
     */
    private void addContactsGroup() {
        PermissionGroup group = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            group = new PermissionGroup("android.permission-group.CONTACTS", resolveString(R.string.mage_permission_contacts));
        } else {
            group = new PermissionGroup(resolveString(R.string.mage_permission_contacts));
        }
        group.addPermission(new PermissionItem("android.permission.WRITE_CONTACTS", resolveString(R.string.mage_permission_contacts_write_contacts)));
        group.addPermission(new PermissionItem("android.permission.GET_ACCOUNTS", resolveString(R.string.mage_permission_contacts_get_contacts)));
        group.addPermission(new PermissionItem("android.permission.READ_CONTACTS", resolveString(R.string.mage_permission_contacts_read_contacts)));
        group.setIcon(R.drawable.mage_permission_ic_contacts);
        groups.add(group);
    }

    /***
     * 构建地址位置权限组
     * <p>
     * ACCESS_FINE_LOCATION  获得精确地利埴(定位芯片和Wi-Fi和移动网络)
     * ACCESS_COARSE_LOCATION 限位置信息(以Wi-Fi和移动网络定位）
     */
    private void addLocationGroup() {
        PermissionGroup group = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            group = new PermissionGroup("android.permission-group.LOCATION", resolveString(R.string.mage_permission_location));
        } else {
            group = new PermissionGroup(resolveString(R.string.mage_permission_location));
        }
        group.addPermission(new PermissionItem("android.permission.ACCESS_FINE_LOCATION", resolveString(R.string.mage_permission_location_access_fine_location)));
        group.addPermission(new PermissionItem("android.permission.ACCESS_COARSE_LOCATION", resolveString(R.string.mage_permission_location_access_coarse_location)));
        group.setIcon(R.drawable.mage_permission_ic_location);
        groups.add(group);
    }

    /***
     * 构建麦克风权限组
     *
     * RECORD_AUDIO 允许记录录音
     */
    private void addMicrophoneGroup() {
        PermissionGroup group = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            group = new PermissionGroup("android.permission-group.MICROPHONE", resolveString(R.string.mage_permission_microphone));
        } else {
            group = new PermissionGroup(resolveString(R.string.mage_permission_microphone));
        }
        group.addPermission(new PermissionItem("android.permission.RECORD_AUDIO", resolveString(R.string.mage_permission_microphone_record_audio)));
        group.setIcon(R.drawable.mage_permission_ic_micro_phone);
        groups.add(group);
    }

    /***
     * 构建电话权限组
     *
     * READ_CALL_LOG   读取呼叫记录
     * READ_PHONE_STATE    读取电话状态和身份
     * CALL_PHONE       直接呼叫电话
     * WRITE_CALL_LOG    写入接听记录
     * USE_SIP         接听/拨打网络电话
     * PROCESS_OUTGOING_CALLS 外拨电话，监视外拨电话，或在拨打时更改号码
     * ADD_VOICEMAIL    添加语音邮件
     */
    private void addPhoneGroup() {
        PermissionGroup group = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            group = new PermissionGroup("android.permission-group.PHONE", resolveString(R.string.mage_permission_phone));
        } else {
            group = new PermissionGroup(resolveString(R.string.mage_permission_phone));
        }
        group.addPermission(new PermissionItem("android.permission.READ_CALL_LOG", resolveString(R.string.mage_permission_phone_read_call_log)));
        group.addPermission(new PermissionItem("android.permission.READ_PHONE_STATE", resolveString(R.string.mage_permission_phone_read_phone_state)));
        group.addPermission(new PermissionItem("android.permission.CALL_PHONE", resolveString(R.string.mage_permission_phone_call_phone)));
        group.addPermission(new PermissionItem("android.permission.WRITE_CALL_LOG", resolveString(R.string.mage_permission_phone_write_call_log)));
        group.addPermission(new PermissionItem("android.permission.USE_SIP", resolveString(R.string.mage_permission_phone_use_sip)));
        group.addPermission(new PermissionItem("android.permission.PROCESS_OUTGOING_CALLS", resolveString(R.string.mage_permission_phone_process_outgoing_calls)));
        // ADD_VOICEMAIL uses the com.android.voicemail prefix rather than android.permission, so a
        // request must pass this full name to match it.
        group.addPermission(new PermissionItem("com.android.voicemail.permission.ADD_VOICEMAIL", resolveString(R.string.mage_permission_phone_add_voicemail)));
        group.setIcon(R.drawable.mage_permission_ic_phone);
        groups.add(group);
    }

    /***
     * 构建感应器权限组
     *
     * BODY_SENSORS 	获取传感器参数（心跳、等）
     */
    private void addSensorsGroup() {
        // Unlike the other builders, this group is added only on KITKAT_WATCH or later, and always
        // with a name. On older versions BODY_SENSORS matches no group and is left out of the
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            PermissionGroup group = new PermissionGroup("android.permission-group.SENSORS", resolveString(R.string.mage_permission_body_sensors));
            group.addPermission(new PermissionItem("android.permission.BODY_SENSORS", resolveString(R.string.mage_permission_body_sensors)));
            group.setIcon(R.drawable.mage_permission_ic_sensors);
            groups.add(group);
        }
    }

    /***
     * 构建短信权限组
     *
     * READ_SMS 	读取短信内容
     * RECEIVE_WAP_PUSH 	接收WAP推送信息
     * RECEIVE_MMS 	接收彩信
     * RECEIVE_SMS    	接收短信
     * SEND_SMS  	发送短信
     */
    private void addSmsGroup() {
        PermissionGroup group = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            group = new PermissionGroup("android.permission-group.SMS", resolveString(R.string.mage_permission_sms));
        } else {
            group = new PermissionGroup(resolveString(R.string.mage_permission_sms));
        }
        group.addPermission(new PermissionItem("android.permission.READ_SMS", resolveString(R.string.mage_permission_sms_read_sms)));
        group.addPermission(new PermissionItem("android.permission.RECEIVE_WAP_PUSH", resolveString(R.string.mage_permission_sms_receive_wap_push)));
        group.addPermission(new PermissionItem("android.permission.RECEIVE_MMS", resolveString(R.string.mage_permission_sms_receive_mms)));
        group.addPermission(new PermissionItem("android.permission.RECEIVE_SMS", resolveString(R.string.mage_permission_sms_receive_sms)));
        group.addPermission(new PermissionItem("android.permission.SEND_SMS", resolveString(R.string.mage_permission_sms_send_sms)));
        group.setIcon(R.drawable.mage_permission_ic_sms);
        groups.add(group);
    }

    /***
     * 构建存储权限组
     *
     * READ_EXTERNAL_STORAGE 	读取内部存储
     * WRITE_EXTERNAL_STORAGE 	修改SD卡中的内容
     */
    private void addStorageGroup() {
        PermissionGroup group = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            group = new PermissionGroup("android.permission-group.STORAGE", resolveString(R.string.mage_permission_storage));
        } else {
            group = new PermissionGroup(resolveString(R.string.mage_permission_storage));
        }
        group.addPermission(new PermissionItem("android.permission.READ_EXTERNAL_STORAGE", resolveString(R.string.mage_permission_storage_read_external_storage)));
        group.addPermission(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE", resolveString(R.string.mage_permission_storage_write_external_storage)));
        group.setIcon(R.drawable.mage_permission_ic_storage);
        groups.add(group);
    }

    /***
     * 初始化权限分组，把所有的权限枚举到分组中
     */
    private void initGroups() {

        // Reuses and clears an existing list, so each group appears only once per run.
        if (groups == null) {
            groups = new ArrayList<>();
        } else {
            groups.clear();
        }

        // These calls set the order of the groups list, but the dialog follows the request order
        // instead. For example, [CAMERA, READ_CONTACTS] shows camera before contacts. Group order
        // would only decide the result when one permission belongs to several groups, and no
        // permission is shared among the groups built here.
        addContactsGroup();
        addPhoneGroup();
        addCalendarGroup();
        addCameraGroup();
        addSensorsGroup();
        addLocationGroup();
        addStorageGroup();
        addMicrophoneGroup();
        addSmsGroup();
    }

    /***
     * 请求权限
     */
    public void requestPermissions(AppCompatActivity activity, String permissionNames[], PermissionRequest request) {
        // The outer loop follows the request order, so groups appear in the order their first
        // permission was requested. For example, [READ_SMS, CAMERA, SEND_SMS] yields SMS then
        // camera, and SEND_SMS adds nothing because SMS is already present. Names found in no
        // group are dropped, and an empty array still opens the dialog with an empty list.
        ArrayList<PermissionGroup> requestingGroups = new ArrayList<>();
        for (int i = 0; i < permissionNames.length; i++) {
            String permissionName = permissionNames[i];
            for (int j = 0; j < groups.size(); j++) {
                PermissionGroup permissionGroup = groups.get(j);
                // contains compares by identity because PermissionGroup defines no equals; this
                // deduplicates correctly since every match is the same object taken from the
                // groups list.
                if (permissionGroup.hasPermission(permissionName) && !requestingGroups.contains(permissionGroup)) {
                    requestingGroups.add(permissionGroup);
                }
            }
        }
        MagePermissionDialog dialog = new MagePermissionDialog(activity);
        // Together these stop the back key and outside touches from dismissing the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setData(requestingGroups);
        dialog.setRequest(request);
        dialog.show();
    }

    /***
     * 获取String
     */
    private String resolveString(int res) {
        // Reads from the application's resources through FrameworkConfig, so it needs no Activity
        // but does depend on FrameworkConfig already holding the application.
        return FrameworkConfig.getInstance().getApplication().getResources().getString(res);
    }

}
