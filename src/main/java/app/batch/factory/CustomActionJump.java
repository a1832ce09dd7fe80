/*
 * Collects typed key-value extras for a page jump in seven lazily created maps and copies them
 * onto the Intent that JumpBuilder.buildIntent produces. Values arrive through the typed put
 * methods, through putExtra and its many aliases, or from batch processors that write back through
 * the putValue overloads. When buildIntent calls checkPage with the top page, the batch processors
 * are registered first. Then each required parameter of that page is checked by name, alias and
 * type symbol, and a found value is copied under its other aliases. toIntent then adds every map
 * to the Intent, so those alias copies travel too.
 */
package app.batch.factory;

import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.callback.IntentHandler;
import app.callback.KeyValueCallback;
import app.log.MageLog;
import app.util.CommonUtils;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.pages.beans.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 定制化Action跳转
 */
public class CustomActionJump extends JumpBuilder<CustomActionJump> implements KeyValueCallback
{

    /**
     * Each typed map stays null until its first put, so every reader null-checks it. A key may sit
     * in several maps at once, because each put method only replaces the key within its own map.
     */
    public HashMap<String, String> stringExtras;

    public HashMap<String, Integer> intExtras;

    public HashMap<String, Long> longExtras;

    public HashMap<String, Double> doubleExtras;

    public HashMap<String, Boolean> booleanExtras;

    /**
     * Also receives Float, Short and any other Serializable value that putExtra does not route to
     * a more specific map.
     */
    public HashMap<String, Serializable> serializableExtras;

    /**
     * putExtra checks Parcelable before Serializable, so an object that is both lands here.
     */
    public HashMap<String, Parcelable> parcelableExtras;

    // ----------------------------
    // Log Tag
    // ----------------------------

    public static final String TAG = "CustomAction";

    // ------------------------
    // 辅助方法
    // ------------------------

    // 检测保留KEY
    private void checkReservedKey(String keyName)
    {
        // Only these four names are rejected. Every put method, putExtra and every putValue
        // overload runs this check first. So if an alias in a page's config matches one of these
        // names, checkPage fails when it copies a value to that alias.
        if (keyName.equals(KEY_PAGE_ID) ||
                keyName.equals(KEY_SUB_PAGE) ||
                keyName.equals(KEY_FROM_PAGE_ID) ||
                keyName.equals(KEY_PAGE_LINK_PATH))
        {
            throw new MageRuntimeException("key = " + keyName + " , 该Key已被跳转系统占用，请使用其他Key值!");
        }
    }

    // ----------------------------
    // 批处理器
    // ----------------------------

    public ArrayList<IntentHandler> batchProcessors;

    /**
     * 让每个批处理器向当前对象填充数据
     */
    private void runBatchProcessors()
    {
        // Called at the start of checkPage, this only registers: each processor gets this object
        // as its KeyValueCallback and can write values through putValue. An empty or null list
        // just logs.
        if (batchProcessors != null && batchProcessors.size() > 0)
        {
            MageLog.infoWithTag(TAG, "find" + batchProcessors.size() + " batchProcessors!");
            for (IntentHandler batchProcessor : batchProcessors)
            {
                batchProcessor.setCallback(this);
            }
        } else
        {
            MageLog.infoWithTag(TAG, "No batchProcessors!");
        }
    }

    /**
     * The list is created on the first add. The same processor may be added twice, and then it
     * receives setCallback twice on each checkPage.
     */
    public CustomActionJump addBatchProcessor(@NonNull IntentHandler batchProcessor)
    {
        if (batchProcessors == null)
            batchProcessors = new ArrayList<>();

        batchProcessors.add(batchProcessor);
        return this;
    }

    /**
     * Removes only the first equal entry. A null list or an absent processor leaves everything
     * unchanged.
     */
    public CustomActionJump removeBatchProcessor(@NonNull IntentHandler batchProcessor)
    {
        if (batchProcessors != null && batchProcessors.contains(batchProcessor))
            batchProcessors.remove(batchProcessor);
        return this;
    }

    /**
     * Keeps the list object itself, so later adds reuse it.
     */
    public CustomActionJump clearBatchProcessors()
    {
        if (batchProcessors != null)
            batchProcessors.clear();
        return this;
    }

    // ----------------------------
    // 构造方法
    // ----------------------------

    /**
     * 公有空构造方法
     */
    public CustomActionJump()
    {
        // Leaves both pageId and targetClass null. prepareJump refuses to jump until setPageId or
        // setTargetClass supplies one of them.
        super();
        new Intent();
    }

    /**
     * 公有构造方法：要跳转的页面编码
     */
    public CustomActionJump(String pageId)
    {
        // The id is resolved against PageManager only when buildIntent runs, so an unknown id
        // fails then, not at construction.
        super(pageId);
    }

    /**
     * 公有构造方法：要跳转的Activity
     */
    public CustomActionJump(Class targetClass)
    {
        // With only a class, buildIntent finds the page by the class's name and calls
        // getEventValues with a null pageId.
        super(targetClass);
    }

    // ----------------------------
    // 设置方法
    // ----------------------------

    @Override
    public CustomActionJump setTargetClass(Class targetClass)
    {
        // Narrows the return type only. The superclass also clears the top-page flag, so a class
        // set here is kept across later builds.
        return super.setTargetClass(targetClass);
    }

    // ----------------------------
    // 检测KEY是否存在
    // ----------------------------

    public boolean hasExtra(String keyName, String typeSym)
    {
        // A blank type symbol means any map will do. An unrecognised symbol falls through every
        // branch and returns false, even when the key exists.
        if (CommonUtils.isBlank(typeSym))
            return hasExtra(keyName);

        if (typeSym.equals(TYPE_INT))
        {
            if (intExtras != null)
                return intExtras.containsKey(keyName);
        } else if (typeSym.equals(TYPE_STRING))
        {
            if (stringExtras != null)
                return stringExtras.containsKey(keyName);
        } else if (typeSym.equals(TYPE_LONG))
        {
            if (longExtras != null)
                return longExtras.containsKey(keyName);
        } else if (typeSym.equals(TYPE_SERIALIZABLE))
        {
            if (serializableExtras != null)
                return serializableExtras.containsKey(keyName);
        } else if (typeSym.equals(TYPE_BOOLEAN))
        {
            if (booleanExtras != null)
                return booleanExtras.containsKey(keyName);
        } else if (typeSym.equals(TYPE_DOUBLE))
        {
            if (doubleExtras != null)
                return doubleExtras.containsKey(keyName);
        } else if (typeSym.equals(TYPE_PARCELABLE))
        {
            if (parcelableExtras != null)
                return parcelableExtras.containsKey(keyName);
        }

        return false;
    }

    /**
     * Returns the first map that holds the key, checked in this order: String, int, long, double,
     * boolean, Serializable, Parcelable. Returns null when none does. checkPage uses this to pick
     * the copy type for aliases when no type symbol is given, so a key present as both String and
     * int is copied as a String.
     */
    public String getExtraType(String keyName)
    {
        if (stringExtras != null && stringExtras.containsKey(keyName))
            return TYPE_STRING;

        if (intExtras != null && intExtras.containsKey(keyName))
            return TYPE_INT;

        if (longExtras != null && longExtras.containsKey(keyName))
            return TYPE_LONG;

        if (doubleExtras != null && doubleExtras.containsKey(keyName))
            return TYPE_DOUBLE;

        if (booleanExtras != null && booleanExtras.containsKey(keyName))
            return TYPE_BOOLEAN;

        if (serializableExtras != null && serializableExtras.containsKey(keyName))
            return TYPE_SERIALIZABLE;

        if (parcelableExtras != null && parcelableExtras.containsKey(keyName))
            return TYPE_PARCELABLE;

        return null;
    }

    /**
     * Untyped presence test. Any map holding the key gives true, so the check order here does not
     * change the result.
     */
    public boolean hasExtra(String keyName)
    {
        if (stringExtras != null && stringExtras.containsKey(keyName))
            return true;

        if (intExtras != null && intExtras.containsKey(keyName))
            return true;

        if (serializableExtras != null && serializableExtras.containsKey(keyName))
            return true;

        if (longExtras != null && longExtras.containsKey(keyName))
            return true;

        if (doubleExtras != null && doubleExtras.containsKey(keyName))
            return true;

        if (booleanExtras != null && booleanExtras.containsKey(keyName))
            return true;

        if (parcelableExtras != null && parcelableExtras.containsKey(keyName))
            return true;

        return false;
    }

    // ----------------------------
    // 扩展参数设置
    // ----------------------------

    /**
     * 设置一个String参数键值对
     *
     * @param keyName 参数名
     * @param value   字符串值
     */
    public CustomActionJump putString(@NonNull String keyName, @NonNull String value)
    {
        // The check runs before the map is created, so a rejected key leaves the object unchanged.
        checkReservedKey(keyName);

        if (stringExtras == null)
            stringExtras = new HashMap();

        // The key keeps one value in this map and the last write wins. Values under the same key
        // in the other typed maps are left untouched.
        if (stringExtras.containsKey(keyName))
            stringExtras.remove(keyName);

        stringExtras.put(keyName, value);
        return this;
    }

    /**
     * 设置一个int参数键值对
     *
     * @param keyName 参数名
     * @param value   int值
     */
    public CustomActionJump putInt(@NonNull String keyName, @NonNull Integer value)
    {
        checkReservedKey(keyName);

        if (intExtras == null)
            intExtras = new HashMap();

        if (intExtras.containsKey(keyName))
            intExtras.remove(keyName);

        intExtras.put(keyName, value);
        return this;
    }

    /**
     * 设置一个Serializable参数键值对
     *
     * @param keyName 参数名
     * @param value   Serializable对象值
     */
    public CustomActionJump putSerializable(@NonNull String keyName, @NonNull Serializable value)
    {
        checkReservedKey(keyName);

        if (serializableExtras == null)
            serializableExtras = new HashMap();

        if (serializableExtras.containsKey(keyName))
            serializableExtras.remove(keyName);

        serializableExtras.put(keyName, value);
        return this;
    }

    /**
     * 设置一个扩展参数键值对
     *
     * @param keyName 参数名
     * @param value   参数值
     */
    public CustomActionJump putLong(@NonNull String keyName, @NonNull Long value)
    {
        checkReservedKey(keyName);

        if (longExtras == null)
            longExtras = new HashMap();

        if (longExtras.containsKey(keyName))
            longExtras.remove(keyName);

        longExtras.put(keyName, value);
        return this;
    }

    public CustomActionJump putDouble(@NonNull String keyName, @NonNull Double value)
    {
        checkReservedKey(keyName);

        if (doubleExtras == null)
            doubleExtras = new HashMap();

        if (doubleExtras.containsKey(keyName))
            doubleExtras.remove(keyName);

        doubleExtras.put(keyName, value);
        return this;
    }

    public CustomActionJump putBoolean(@NonNull String keyName, @NonNull Boolean value)
    {
        checkReservedKey(keyName);

        if (booleanExtras == null)
            booleanExtras = new HashMap();

        if (booleanExtras.containsKey(keyName))
            booleanExtras.remove(keyName);

        booleanExtras.put(keyName, value);
        return this;
    }

    public CustomActionJump putParcelable(@NonNull String keyName, @NonNull Parcelable value)
    {
        checkReservedKey(keyName);

        if (parcelableExtras == null)
            parcelableExtras = new HashMap();

        if (parcelableExtras.containsKey(keyName))
            parcelableExtras.remove(keyName);

        parcelableExtras.put(keyName, value);
        return this;
    }

    /**
     * 按值的类型放入对应的参数表；其他类型须可序列化
     *
     * @param keyName 参数名
     * @param value   参数值
     */
    public CustomActionJump putExtra(@NonNull String keyName, Object value)
    {
        // Dispatch order matters. null goes to putString, Parcelable wins over Serializable, and
        // Float or Short fall through to the Serializable map. For example, putExtra("n", 5) lands
        // in intExtras, putExtra("n", 5L) in longExtras and putExtra("n", 1.5f) in
        // serializableExtras. A value that matches none of these and is not Serializable fails the
        // final cast with ClassCastException.
        if (value == null || value instanceof String)
            return putString(keyName, (String) value);
        if (value instanceof Integer)
            return putInt(keyName, (Integer) value);
        if (value instanceof Long)
            return putLong(keyName, (Long) value);
        if (value instanceof Boolean)
            return putBoolean(keyName, (Boolean) value);
        if (value instanceof Double)
            return putDouble(keyName, (Double) value);
        if (value instanceof Parcelable)
            return putParcelable(keyName, (Parcelable) value);
        return putSerializable(keyName, (Serializable) value);
    }

    // 调用方使用的其他写法，都等同于 putExtra

    public CustomActionJump putParam(@NonNull String keyName, Object value)
    {
        return putExtra(keyName, value);
    }

    public CustomActionJump put(@NonNull String keyName, Object value)
    {
        return putExtra(keyName, value);
    }

    public CustomActionJump addParam(@NonNull String keyName, Object value)
    {
        return putExtra(keyName, value);
    }

    public CustomActionJump withParam(@NonNull String keyName, Object value)
    {
        return putExtra(keyName, value);
    }

    public CustomActionJump with(@NonNull String keyName, Object value)
    {
        return putExtra(keyName, value);
    }

    public CustomActionJump withOption(@NonNull String keyName, Object value)
    {
        return putExtra(keyName, value);
    }

    public CustomActionJump putList(@NonNull String keyName, Object value)
    {
        // A List value gets no special handling. An ArrayList is Serializable and ends up in
        // serializableExtras. A List that is not Serializable fails the cast in putExtra.
        return putExtra(keyName, value);
    }

    public CustomActionJump putObjectExtra(@NonNull String keyName, Object value)
    {
        return putExtra(keyName, value);
    }

    // ----------------------------
    // 构造Intent
    // ----------------------------

    @Override
    public Intent toIntent() throws MageCommonException
    {
        // 构建intent
        Intent intent = buildIntent();

        // 添加String参数
        if (stringExtras != null && stringExtras.size() > 0)
            for (Map.Entry<String, String> entry : stringExtras.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue());

        // 添加int参数
        if (intExtras != null && intExtras.size() > 0)
            for (Map.Entry<String, Integer> entry : intExtras.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue().intValue());

        // 添加serializable参数
        if (serializableExtras != null && serializableExtras.size() > 0)
            for (Map.Entry<String, Serializable> entry : serializableExtras.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue());

        // 添加扩展参数
        if (longExtras != null && longExtras.size() > 0)
            for (Map.Entry<String, Long> entry : longExtras.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue().longValue());

        // The maps are copied in a fixed order: String, int, Serializable, long, double, boolean,
        // Parcelable. An Intent keeps one value per key, so a key present in two maps arrives with
        // the later type; for example, a key in both stringExtras and booleanExtras arrives as a
        // boolean.
        if (doubleExtras != null && doubleExtras.size() > 0)
            for (Map.Entry<String, Double> entry : doubleExtras.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue().doubleValue());

        if (booleanExtras != null && booleanExtras.size() > 0)
            for (Map.Entry<String, Boolean> entry : booleanExtras.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue().booleanValue());

        if (parcelableExtras != null && parcelableExtras.size() > 0)
            for (Map.Entry<String, Parcelable> entry : parcelableExtras.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue());

        // The maps are read only after buildIntent returns. This matters because buildIntent calls
        // checkPage, which may add alias copies to these same maps, so the returned Intent carries
        // them. Reserved keys never enter the maps, so these loops cannot overwrite the pageId,
        // subPage, fromPageId or page_link_path values that buildIntent wrote.
        return intent;
    }

    // ------------------------
    // Object override 方法
    // ------------------------

    @Override
    public String toString()
    {
        // Shows only pageId and fromPageId; no extras appear.
        return toDebugString().toString();
    }

    // -----------------------
    // Jump 实现方法
    // -----------------------

    @Override
    public void parseFromIntent(Intent intent)
    {
        // Restores only pageId; the typed maps keep whatever they already hold.
        readFromIntent(intent);
    }

    /**
     * buildIntent calls this with the top page of the parent chain, not the final target.
     * requiredParams is a comma-separated list whose entries are either a bare name or TYPE:name.
     * For example, "I:userId, title" requires userId as an int and title of any type. Each name is
     * tried first, then its aliases from getStringValues. A name with no match among all of them
     * throws MageRuntimeException.
     */
    @Override
    public void checkPage(Page targetPage)
    {
        // 最后同步一次
        runBatchProcessors();

        // 取出必备参数
        String requiredParams = targetPage.getRequiredParams();

        // 不为空且有值
        if (!CommonUtils.isBlank(requiredParams))
        {
            // 拆成数组
            String[] param_array = requiredParams.split(",");
            // 开始检查
            String param_type_sym = null;
            String param_name = null;
            // Every entry that contains a colon must have a name after it. "I:" splits into a
            // single element, and reading p[1] then throws ArrayIndexOutOfBoundsException.
            for (String param : param_array)
            {
                // 去掉左右空格
                param = param.trim();
                // 重置类型符号
                param_type_sym = null;
                // 参数类型为空时，说明没有类型限制
                if (param.contains(":"))
                {
                    // 去掉分割符号
                    String[] p = param.split(":");
                    // 类型符号
                    param_type_sym = p[0].trim();
                    // 参数名
                    param_name = p[1].trim();
                } else
                    param_name = param.trim();

                // 马上创建参数名列表对象，将实际的参数名放进去
                ArrayList<String> aliasList = new ArrayList();
                // The real name goes first in the list, so when both it and an alias are present,
                // the real name becomes paramFound.
                aliasList.add(param_name);

                // 检索别名
                ArrayList<String> aliasArr = targetPage.getStringValues(param_name);
                // 如果存在别名对象
                if (aliasArr != null && aliasArr.size() > 0)
                    aliasList.addAll(aliasArr);

                // 别名查找
                boolean isFound = false;
                // Stays null only if the search finds nothing, and that case throws before
                // paramFound is used.
                String paramFound = null;
                for (int i = 0; i < aliasList.size(); i++)
                {
                    // Presence is tested without a type, so a match in any map counts. The type
                    // check that follows uses the key that was actually found.
                    isFound = hasExtra(aliasList.get(i));
                    if (isFound)
                    {
                        // When the page defines aliases, the found value is copied under every
                        // other name in the list, including the primary name. For example, with
                        // "S:title", aliases [title, name] and only name put as a String, title
                        // receives stringExtras.get("name"). A Serializable or Parcelable value
                        // with aliases throws instead of being copied. A name with no aliases gets
                        // no copies.
                        paramFound = aliasList.get(i);
                        break;
                    }
                }

                // 经过检索后，还是未找到
                if (!isFound)
                    throw new MageRuntimeException(
                            "参数" + param_name + "及所有别名参数未找到! PageId = " + targetPage.getPageId() + " 的界面要求必备参数:"
                                    + targetPage.getRequiredParams());


                // 如果有类型信息，判断类型是否匹配
                if (CommonUtils.isBlank(param_type_sym) == false)
                    if (hasExtra(paramFound, param_type_sym) == false)
                    {
                        // Reached only when a type symbol is present and the found key is missing
                        // from that symbol's map. For example, "I:userId" with userId put as a
                        // String throws the int message. A symbol outside the seven constants
                        // fails hasExtra but matches none of these branches, so no exception is
                        // thrown.
                        if (param_type_sym.equals(TYPE_INT))
                            throw new MageRuntimeException("PageId = " + targetPage.getPageId() + " 的界面要求int型参数:" + paramFound);
                        else if (param_type_sym.equals(TYPE_STRING))
                            throw new MageRuntimeException("PageId = " + targetPage.getPageId() + " 的界面要求String型参数:" + paramFound);
                        else if (param_type_sym.equals(TYPE_LONG))
                            throw new MageRuntimeException("PageId = " + targetPage.getPageId() + " 的界面要求long型参数:" + paramFound);
                        else if (param_type_sym.equals(TYPE_SERIALIZABLE))
                            throw new MageRuntimeException("PageId = " + targetPage.getPageId() + " 的界面要求Serializable Object型参数:" + paramFound);
                        else if (param_type_sym.equals(TYPE_PARCELABLE))
                            throw new MageRuntimeException("PageId = " + targetPage.getPageId() + " 的界面要求Parcelable Object型参数:" + paramFound);
                        else if (param_type_sym.equals(TYPE_BOOLEAN))
                            throw new MageRuntimeException("PageId = " + targetPage.getPageId() + " 的界面要求boolean型参数:" + paramFound);
                        else if (param_type_sym.equals(TYPE_DOUBLE))
                            throw new MageRuntimeException("PageId = " + targetPage.getPageId() + " 的界面要求double型参数:" + paramFound);
                    }

                // 如果只有一个，没必要处理别名系统
                if (aliasList.size() <= 1)
                    continue;


                // 不为空时，如果类型为空，就检索一下类型
                if (CommonUtils.isBlank(param_type_sym) == true)
                    param_type_sym = getExtraType(paramFound);

                // 如果是Serializable，因为设备限制，不允许使用别名!
                if (param_type_sym.equals(TYPE_SERIALIZABLE) || param_type_sym.equals(TYPE_PARCELABLE))
                    throw new MageRuntimeException("因不同手机对Intent大小限制不同，为了避免Intent对象大小溢出导致程序崩溃，故别名不支持序列化对象！");

                // 开始对别名的数据进行填充
                for (int i = 0; i < aliasList.size(); i++)
                {
                    // 拿到别名
                    String alias = aliasList.get(i);
                    // 就是原名，那么跳过
                    if (alias.equals(paramFound))
                        continue;

                    // 开始添加别名数组
                    if (param_type_sym.equals(TYPE_INT))
                        putValue(alias, intExtras.get(paramFound));
                    else if (param_type_sym.equals(TYPE_STRING))
                        putValue(alias, stringExtras.get(paramFound));
                    else if (param_type_sym.equals(TYPE_LONG))
                        putValue(alias, longExtras.get(paramFound));
                    else if (param_type_sym.equals(TYPE_BOOLEAN))
                        putValue(alias, booleanExtras.get(paramFound));
                    else if (param_type_sym.equals(TYPE_DOUBLE))
                        putValue(alias, doubleExtras.get(paramFound));
                }
            }
        }
    }

    /**
     * Never blocks a jump, so every start path goes on to prepareJump.
     */
    @Override
    public boolean allowsJump()
    {
        return true;
    }

    // ---------------------
    // KeyValueCallback 实现
    // ---------------------

    @Override
    public void putValue(String key, Integer value)
    {
        // Each putValue overload forwards to the matching typed put. Values from batch processors
        // and alias copies made in checkPage therefore pass the reserved-key check and replace
        // earlier values of the same key and type.
        putInt(key, value);
    }

    @Override
    public void putValue(String key, String value)
    {
        putString(key, value);
    }

    @Override
    public void putValue(String key, Long value)
    {
        putLong(key, value);
    }

    @Override
    public void putValue(String key, Double value)
    {
        putDouble(key, value);
    }

    @Override
    public void putValue(String key, Boolean value)
    {
        putBoolean(key, value);
    }

}
