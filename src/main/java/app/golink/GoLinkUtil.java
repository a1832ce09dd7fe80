/*
 * Routes in-app navigation requests, each named by a go value, to BatchFactory jumps started from
 * an Activity, a Fragment or a plain Context. The openLink* methods take a bare go value,
 * sometimes with string extras. The processJsonLink* methods read go and link from a JSON payload,
 * turn link into a url field or a parsed nested object, and attach the resulting list of objects
 * to the jump as a MultiJsonBatch. A go of "-1" closes the current host instead of navigating,
 * except from a plain Context, where it is only logged. nextPageUrl separately walks the page
 * steps stored in an Intent.
 */
package app.golink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import app.batch.factory.BatchFactory;
import app.batch.factory.CustomActionJump;
import app.batch.source.MultiJsonBatch;
import app.jump.IntentUtils;
import app.log.MageLog;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.mage.pages.beans.Page;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoLinkUtil {

    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "JY_GoLinkUtil";

    /**
     * Starts the jump for go from the activity; "-1" finishes the activity instead, so no jump is
     * built.
     */
    public static void openLinkInActivity(Activity activity, String go) {
        MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = " + go);
        if ("-1".equals(go)) {
            MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = -1 , 关闭当前载体!");
            activity.finish();
            return;
        }

        if (!isNavigable(go))
            return;

        BatchFactory.create(go).start(activity);
    }

    /**
     * Opens url with an ACTION_VIEW intent. Blank input returns silently, and so does a URI that
     * AppUtils reports it cannot handle, so startActivity is reached only when a handler is
     * expected.
     */
    public static void openExternalUri(Context context, String url) {
        if (CommonUtils.isBlank(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!AppUtils.canHandleUri(context, uri)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Same flow as openLinkInActivity, but requestCode is passed through to startForResult on the
     * jump.
     */
    public static void openLinkForResult(Activity activity, String go, int requestCode) {
        MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = " + go);
        if ("-1".equals(go)) {
            MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = -1 , 关闭当前载体!");
            activity.finish();
            return;
        }

        if (!isNavigable(go))
            return;

        BatchFactory.create(go).startForResult(activity, requestCode);
    }

    public static void openLinkInFragment(Fragment fragment, String go) {
        MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = " + go);
        if ("-1".equals(go)) {
            MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = -1 , 关闭当前载体!");
            // A fragment cannot finish itself, so "-1" closes its host activity.
            fragment.getActivity().finish();
            return;
        }

        if (!isNavigable(go))
            return;

        BatchFactory.create(go).start(fragment);
    }

    /**
     * A Context cannot be closed, so "-1" here only logs and returns without navigating.
     */
    public static void openLinkInContext(Context context, String go) {
        MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = " + go);
        if ("-1".equals(go)) {
            MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = -1 , 无法跳转!");
            return;
        }

        if (!isNavigable(go))
            return;

        BatchFactory.create(go).start(context);
    }

    /**
     * Copies each map entry onto the jump as a string extra, then starts it. Unlike the openLink*
     * methods there is no "-1" or isNavigable check, so go always reaches BatchFactory.
     */
    public static void openLinkWithParams(Context context, String go, Map<String, String> params) {
        CustomActionJump jumpPage = BatchFactory.create(go);
        for (String key : params.keySet()) {
            jumpPage.putString(key, params.get(key));
        }
        jumpPage.start(context);
    }

    public static void openLinkWithParamsInActivity(Activity activity, String go, Map<String, String> params) {
        CustomActionJump jumpPage = BatchFactory.create(go);
        for (String key : params.keySet()) {
            jumpPage.putString(key, params.get(key));
        }
        jumpPage.start(activity);
    }

    public static void openLinkWithParamsInFragment(Fragment fragment, String go, Map<String, String> params) {
        CustomActionJump jumpPage = BatchFactory.create(go);
        for (String key : params.keySet()) {
            jumpPage.putString(key, params.get(key));
        }
        jumpPage.start(fragment);
    }

    /**
     * A null params map is skipped here, so the jump starts with no extras.
     */
    public static void openLinkWithParamsForResult(Activity activity, String go, int requestCode, Map<String, String> params) {
        CustomActionJump jumpPage = BatchFactory.create(go);
        if (params != null) {
            for (String key : params.keySet()) {
                jumpPage.putString(key, params.get(key));
            }
        }
        jumpPage.startForResult(activity, requestCode);
    }

    public static void openLinkWithParamsForResultInFragment(Fragment fragment, String go, int requestCode, Map<String, String> params) {
        CustomActionJump jumpPage = BatchFactory.create(go);
        if (params != null) {
            for (String key : params.keySet()) {
                jumpPage.putString(key, params.get(key));
            }
        }
        jumpPage.startForResult(fragment, requestCode);
    }

    /**
     * Checks the payload's link value in order. Text that parses as a JSON object is parsed and
     * passed as a second object after the payload. A valid URL is copied into the payload's url
     * key. Anything else, including a blank link, passes the payload alone.
     * processJsonLinkArrayInActivity makes the jump and examines link again for each object it
     * receives.
     */
    public static void processJsonLink(Activity activity, JSONObject jsonObject) {
        MageLog.infoWithTag(TAG, "processGoLink(): jsonObject = " + jsonObject);
        try {
            String go = JsonUtils.getString("go", jsonObject);
            String link = JsonUtils.getString("link", jsonObject);
            if (!CommonUtils.isBlank(link)) {
                // link是JsonObject
                if (JsonUtils.isJsonObject(link)) {
                    JSONObject nestedJsonObject = new JSONObject(link);
                    processJsonLinkArrayInActivity(activity, go, jsonObject, nestedJsonObject);
                }
                // link是网址
                else if (URLUtil.isValidUrl(link)) {
                    // The payload is changed in place, so the caller's JSONObject also gains the
                    // url key.
                    jsonObject.put("url", link);
                    processJsonLinkArrayInActivity(activity, go, jsonObject);
                } else {
                    processJsonLinkArrayInActivity(activity, go, jsonObject);
                }
            } else {
                processJsonLinkArrayInActivity(activity, go, jsonObject);
            }
        } catch (JSONException e) {
            // A JSONException from parsing link or writing url ends the method with no navigation.
            e.printStackTrace();
        }
    }

    /**
     * Fragment counterpart of processJsonLink with the same link handling; the jump starts from
     * the fragment.
     */
    public static void processJsonLinkInFragment(Fragment fragment, JSONObject jsonObject) {
        MageLog.infoWithTag(TAG, "processGoLink(): jsonObject = " + jsonObject);
        try {
            String go = JsonUtils.getString("go", jsonObject);
            String link = JsonUtils.getString("link", jsonObject);
            if (!CommonUtils.isBlank(link)) {
                // link是JsonObject
                if (JsonUtils.isJsonObject(link)) {
                    JSONObject nestedJsonObject = new JSONObject(link);
                    processJsonLinkArrayInFragment(fragment, go, jsonObject, nestedJsonObject);
                }
                // link是网址
                else if (URLUtil.isValidUrl(link)) {
                    jsonObject.put("url", link);
                    processJsonLinkArrayInFragment(fragment, go, jsonObject);
                } else {
                    processJsonLinkArrayInFragment(fragment, go, jsonObject);
                }
            } else {
                processJsonLinkArrayInFragment(fragment, go, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Context counterpart of processJsonLink; the jump starts from context, so a "-1" go is only
     * logged further down.
     */
    public static void processJsonLinkInContext(Context context, JSONObject jsonObject) {
        MageLog.infoWithTag(TAG, "processGoLink(): jsonObject = " + jsonObject);
        try {
            String go = JsonUtils.getString("go", jsonObject);
            String link = JsonUtils.getString("link", jsonObject);
            if (!CommonUtils.isBlank(link)) {
                // link是JsonObject
                if (JsonUtils.isJsonObject(link)) {
                    JSONObject nestedJsonObject = new JSONObject(link);
                    processJsonLinkArrayInContext(context, go, jsonObject, nestedJsonObject);
                }
                // link是网址
                else if (URLUtil.isValidUrl(link)) {
                    jsonObject.put("url", link);
                    processJsonLinkArrayInContext(context, go, jsonObject);
                } else {
                    processJsonLinkArrayInContext(context, go, jsonObject);
                }
            } else {
                processJsonLinkArrayInContext(context, go, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the given objects into one list, in order. After any object whose link is
     * JSON-object text, the parsed nested object is appended; an object whose link is a valid URL
     * gets a url key. For example, a payload whose link is the text {"uid":5} yields the list
     * [payload, {"uid":5}]. The list goes to a MultiJsonBatch on the jump for go. With no objects
     * at all, the method falls back to openLinkInActivity with no batch processor.
     */
    public static void processJsonLinkArrayInActivity(Activity activity, String go, JSONObject... jsonObjectArray) {
        MageLog.infoWithTag(TAG, "processGoLink(): go = " + go + " , jsonObject = " + (jsonObjectArray != null && jsonObjectArray.length > 0 ? jsonObjectArray[0] : null));
        if ("-1".equals(go)) { // 处理-1跳转
            MageLog.infoWithTag(TAG, "processGoLink(): go = -1 , 关闭当前载体!");
            activity.finish();
            return;
        }

        ArrayList<JSONObject> jsonArray = new ArrayList<>();
        if (jsonObjectArray != null && jsonObjectArray.length > 0) {

            try {
                for (JSONObject jsonObject : jsonObjectArray) {
                    jsonArray.add(jsonObject);
                    String link = JsonUtils.getString("link", jsonObject);
                    if (!CommonUtils.isBlank(link)) {
                        // link是网址
                        if (URLUtil.isValidUrl(link)) {
                            jsonObject.put("url", link);
                        }
                        // link是JsonObject
                        else if (JsonUtils.isJsonObject(link)) {
                            JSONObject nestedJsonObject = new JSONObject(link);
                            jsonArray.add(nestedJsonObject);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a parse failure the loop stops, but the objects already collected are kept
                // and the jump still starts with them.
                e.printStackTrace();
            }

            if (!isNavigable(go))
                return;

            BatchFactory.create(go).addBatchProcessor(new MultiJsonBatch(jsonArray)).start(activity);
        }
        // 没有JSON参数，直接跳转
        else {
            // openLinkInActivity repeats the "-1" check, which cannot match here because that case
            // returned above.
            openLinkInActivity(activity, go);
        }

    }

    /**
     * Fragment counterpart of processJsonLinkArrayInActivity. "-1" finishes the fragment's host
     * activity, and an empty argument list falls back to openLinkInFragment.
     */
    public static void processJsonLinkArrayInFragment(Fragment fragment, String go, JSONObject... jsonObjectArray) {
        MageLog.infoWithTag(TAG, "processGoLink(): go = " + go + " , jsonObject = " + (jsonObjectArray != null && jsonObjectArray.length > 0 ? jsonObjectArray[0] : null));
        if ("-1".equals(go)) { // 处理-1跳转
            MageLog.infoWithTag(TAG, "processGoLink(): go = -1 , 关闭当前载体!");
            fragment.getActivity().finish();
            return;
        }

        ArrayList<JSONObject> jsonArray = new ArrayList<>();
        if (jsonObjectArray != null && jsonObjectArray.length > 0) {

            try {
                for (JSONObject jsonObject : jsonObjectArray) {
                    jsonArray.add(jsonObject);
                    String link = JsonUtils.getString("link", jsonObject);
                    if (!CommonUtils.isBlank(link)) {
                        // link是网址
                        if (URLUtil.isValidUrl(link)) {
                            jsonObject.put("url", link);
                        }
                        // link是JsonObject
                        else if (JsonUtils.isJsonObject(link)) {
                            JSONObject nestedJsonObject = new JSONObject(link);
                            jsonArray.add(nestedJsonObject);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!isNavigable(go))
                return;

            BatchFactory.create(go)
                    .addBatchProcessor(new MultiJsonBatch(jsonArray))
                    .start(fragment);
        }
        // 没有JSON参数，直接跳转
        else {
            openLinkInFragment(fragment, go);
        }

    }

    /**
     * Context counterpart, with one difference: there is no fallback branch, so with no objects
     * the jump still gets a MultiJsonBatch holding an empty list.
     */
    public static void processJsonLinkArrayInContext(Context context, String go, JSONObject... jsonObjectArray) {
        MageLog.infoWithTag(TAG, "processGoLink(): go = " + go + " , jsonObject = " + (jsonObjectArray != null && jsonObjectArray.length > 0 ? jsonObjectArray[0] : null));
        if ("-1".equals(go)) { // 处理-1跳转
            MageLog.infoWithTag(TAG, "processGoLink(): go = -1 , 无法跳转!");
            return;
        }

        ArrayList<JSONObject> jsonArray = new ArrayList<>();
        if (jsonObjectArray != null && jsonObjectArray.length > 0) {

            try {
                for (JSONObject jsonObject : jsonObjectArray) {
                    jsonArray.add(jsonObject);
                    String link = JsonUtils.getString("link", jsonObject);
                    if (!CommonUtils.isBlank(link)) {
                        // link是网址
                        if (URLUtil.isValidUrl(link)) {
                            jsonObject.put("url", link);
                        }
                        // link是JsonObject
                        else if (JsonUtils.isJsonObject(link)) {
                            JSONObject nestedJsonObject = new JSONObject(link);
                            jsonArray.add(nestedJsonObject);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!isNavigable(go))
            return;

        BatchFactory.create(go).addBatchProcessor(new MultiJsonBatch(jsonArray)).start(context);
    }

    /**
     * Wraps uid in a link object through buildLinkJson and sends it through processJsonLink, so go
     * is read back from the built JSON.
     */
    public static void openLinkWithUidInActivity(Activity activity, String action, String uid, String url) throws JSONException {
        JSONObject jsonObject = buildLinkJson(action, uid, url);
        processJsonLink(activity, jsonObject);
    }

    /**
     * Unlike the activity variant, this skips processJsonLink and passes action straight through
     * as go to processJsonLinkArrayInFragment, together with the built object.
     */
    public static void openLinkWithUidInFragment(Fragment fragment, String action, String uid, String url) throws JSONException {
        JSONObject jsonObject = buildLinkJson(action, uid, url);
        processJsonLinkArrayInFragment(fragment, action, jsonObject);
    }

    /**
     * Builds {"go": action as an int, "link": {"uid": uid}}, with link stored as a JSON object
     * rather than as text. For example, action "12" gives go 12. Integer.parseInt throws
     * NumberFormatException, not JSONException, when action is not a decimal integer.
     */
    public static JSONObject buildLinkJson(String action, String uid, String url) throws JSONException {
        int go = Integer.parseInt(action);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("go", go);
        JSONObject linkObj = new JSONObject();
        linkObj.put("uid", uid);
        jsonObject.put("link", linkObj);
        return jsonObject;
    }

    /**
     * Finds pageParam among the page steps stored under "page_step" in the intent and returns the
     * page id of the step after it. For steps with ids A, B, C, the input B gives C. The last id
     * C, an id that is absent, a blank pageParam or no steps all give null. Only the first match
     * counts.
     */
    public static String nextPageUrl(Intent intent, String pageParam) {
        if (CommonUtils.isBlank(pageParam))
            return null;
        // 找到包含PageID的元素的索引
        ArrayList<Page> pages = IntentUtils.getPageSteps("page_step", intent);
        // -99 means not found; below, any negative index is treated the same way.
        int pageIdIndex = -99;
        if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                if (pageParam.equals(pages.get(i).getPageId())) {
                    pageIdIndex = i;
                    break;
                }
            }
        } else {
            return null;
        }
        if (pageIdIndex < 0) {
            return null;
        } else if (pageIdIndex + 1 < pages.size()) {
            return pages.get(pageIdIndex + 1).getPageId();
        } else {
            return null;
        }
    }

    /**
     * Returns true for every input, so the navigability checks in this class never stop a jump.
     */
    public static boolean isNavigable(String go){
        return true;
    }
}
