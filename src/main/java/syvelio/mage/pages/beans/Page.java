/*
 * Describes one page: its id, a cache key, extra ids it also answers to, descriptive text, the
 * class it maps to, and two maps from a name to a list of EventValue or String entries. matchesId
 * accepts a target that equals the page's own id or any trimmed entry of params. The get*Values
 * methods ask has*Values first, so a blank key, a missing map or an absent key all give null. The
 * add* methods create their map on first use and append to a list per key. The class is
 * Serializable, so the whole page, maps included, can be sent as one object.
 */
package syvelio.mage.pages.beans;

import app.util.CommonUtils;

import syvelio.mage.jump.beans.EventValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面参数封装
 *
 */

public class Page implements Serializable
{

    /**
     * 默认的页面id
     */
    public static final String DEFAULT_PAGE_ID = "no_id";

    /**
     * matchesId calls equals on this field, so it must not be null.
     */
    public String pageId = DEFAULT_PAGE_ID;

    public String cacheKey = DEFAULT_PAGE_ID;

    // 用于保存所有已标注过的页面的id
    public String[] params = null;

    // 作者
    public String author;

    // 名称
    public String name;

    // 页面的描述
    public String pageDesc;

    // 所属的页面标签
    public String pageTag;

    // 该页面是否是一个主页面，默认为false
    public boolean mainPage = false;

    // 参数必填标签
    public String requiredParams;

    // 父页面的id，默认为DEFAULT_PAGE_ID
    public String parentPageId = DEFAULT_PAGE_ID;

    // 该页面所对应的class的全名
    public String className;

    // 用于保存多个事件值的映射表
    public HashMap<String, ArrayList<EventValue>> eventValues;

    // 用于保存多个String值的映射表
    public HashMap<String, ArrayList<String>> stringValues;

    /**
     * 检验该页面是否拥有匹配的参数
     */
    public boolean matchesId(String targetId)
    {
        // 如果自身的id和目标Id相同，则成立
        if (this.pageId.equals(targetId)) return true;

        // 如果不相同，则对比自己已标注的的页面的id
        if (this.params == null || this.params.length <= 0) return false;
        // Only the stored entries are trimmed, not the target. For example, params {"home", "
        // detail "} with the target "detail" matches on the second entry, but the target " detail"
        // matches neither entry.
        for (int i = 0; i < this.params.length; i++)
            if (this.params[i].trim().equals(targetId)) return true;
        return false;
    }

    /**
     * 获取该页面对应的类的名称
     *
     * @return 该页面对应的类的名称
     */
    public String getClassName() {
        return className;
    }

    /**
     * 获取页面参数id列表
     *
     * @return 页面参数id列表
     */
    public String[] getParams() {
        return params;
    }

    public String getCacheKey()
    {
        return cacheKey;
    }

    /**
     * 获取页面描述内容
     *
     * @return 页面描述内容
     */
    public String getPageDesc()
    {
        return pageDesc;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    /**
     * 获取页面所属的分组标签
     *
     * @return 页面所属的分组标签
     */
    public String getPageTag() {
        return pageTag;
    }

    /**
     * 获取页面名称
     *
     * @return 页面名称
     */
    public String getName()
    {
        return name;
    }

    /**
     * 获取父页面的id，他代表这个页面是一个子页面
     *
     * @return 父页面的id，他代表这个页面是一个子页面
     */
    public String getParentPageId()
    {
        return parentPageId;
    }

    /**
     * 获取必须携带的参数
     *
     * @return 必须携带的参数
     */
    public String getRequiredParams()
    {
        return requiredParams;
    }

    /**
     * 该页面是否是主页面
     */
    public boolean isMainPage()
    {
        return mainPage;
    }

    public void setPageDesc(String pageDesc)
    {
        this.pageDesc = pageDesc;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageTag(String pageTag)
    {
        this.pageTag = pageTag;
    }

    public void setParentPageId(String parentPageId)
    {
        this.parentPageId = parentPageId;
    }

    public void setRequiredParams(String requiredParams)
    {
        this.requiredParams = requiredParams;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // isSubPage is worked out from parentPageId through hasParentPage. params, pageTag,
        // cacheKey and the two value maps are not printed.
        sb.append("|--pageId-->" + pageId + "\n")
                .append("|--author-->" + author + "\n")
                .append("|--name-->" + name + "\n")
                .append("|--pageDesc-->" + pageDesc + "\n")
                .append("|--isMainPage-->" + mainPage + "\n")
                .append("|--requiredParams-->" + requiredParams + "\n")
                .append("|--isSubPage-->" + hasParentPage() + "\n")
                .append("|--parentPageId-->" + parentPageId + "\n")
                .append("|--classFullName-->" + className);
        return sb.toString();
    }

    /**
     * 获取指定键对应的事件值列表
     */
    public ArrayList<EventValue> getEventValues(String key)
    {
        // The list returned is the one stored in the map, so adding to it changes this page. null
        // means a blank key, no map yet, an empty map, or a key that is not present.
        if (hasEventValues(key))
            return eventValues.get(key);
        return null;
    }

    public ArrayList<String> getStringValues(String key)
    {
        // Same rules as getEventValues: the stored list itself is returned, or null when the key
        // is blank, the map is missing or empty, or the key is absent.
        if (hasStringValues(key))
            return stringValues.get(key);
        return null;
    }

    public boolean hasEventValues(String key)
    {
        // 判断参数是否为空
        if (CommonUtils.isBlank(key)) return false;

        // 判断映射表是否为空，或者容量为0
        if (eventValues == null || eventValues.size() == 0) return false;

        // 进行键查询
        return eventValues.containsKey(key);
    }

    public boolean hasStringValues(String key)
    {
        // 判断参数是否为空
        if (CommonUtils.isBlank(key)) return false;

        // 判断映射表是否为空，或者容量为0
        if (stringValues == null || stringValues.size() == 0)
            return false;

        // 进行键查询
        return stringValues.containsKey(key);
    }


    public String getPageId() {
        return pageId;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    /**
     * Comparison ignores case, so "TRUE" sets true and "False" sets false, and blank text sets
     * false. Any other text, such as "yes", leaves mainPage unchanged.
     */
    public void setMainPageFromString(String isMainPage)
    {
        // 为空转为false
        if (CommonUtils.isBlank(isMainPage) || isMainPage.toLowerCase().equals("false"))
            this.mainPage = false;

        // 赋值
        if (isMainPage != null && isMainPage.toLowerCase().equals("true"))
            this.mainPage = true;
    }

    public void setCacheKey(String cacheKey)
    {
        this.cacheKey = cacheKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 是否有父节点
     */
    public boolean hasParentPage()
    {
        // A page counts as a child as soon as parentPageId differs from "no_id". parentPageId must
        // not be null, since equals is called on it.
        return !parentPageId.equals(DEFAULT_PAGE_ID);
    }

    public void setParams(String[] params) {
        this.params = params;
    }

    public String getAuthor() {
        return author;
    }

    public void setMainPage(boolean mainPage)
    {
        this.mainPage = mainPage;
    }

    public void addEventValue(String methodName, EventValue eventValue)
    {
        // Values are appended in call order and duplicates are kept. The key is not checked, so
        // values stored under a blank key are held here but getEventValues returns null for that
        // key.
        if (eventValues == null) eventValues = new HashMap<String, ArrayList<EventValue>>();
        if (eventValues.containsKey(methodName))
        {
            eventValues.get(methodName).add(eventValue);
        } else
        {
            ArrayList<EventValue> values = new ArrayList<EventValue>();
            values.add(eventValue);
            eventValues.put(methodName, values);
        }
    }

    public void addStringValue(String fieldName, String stringValue)
    {
        // Works like addEventValue: the map is created on first use, strings are appended, and
        // strings under a blank key cannot be read back through getStringValues.
        if (stringValues == null) stringValues = new HashMap<String, ArrayList<String>>();
        if (stringValues.containsKey(fieldName))
        {
            stringValues.get(fieldName).add(stringValue);
        } else
        {
            ArrayList<String> values = new ArrayList<String>();
            values.add(stringValue);
            stringValues.put(fieldName, values);
        }
    }
}
