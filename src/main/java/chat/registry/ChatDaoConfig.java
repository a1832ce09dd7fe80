/*
 * Holds the database name and version, either in a shared, lazily created instance or in a
 * separately constructed object. init or the chaining setters fill the values. The getters throw
 * MageRuntimeException when a value is read before it has been set.
 */
package chat.registry;

import app.util.CommonUtils;

import syvelio.mage.exceptions.MageRuntimeException;

/***
 * ChatDao的配置项
 */
public class ChatDaoConfig
{

    public static ChatDaoConfig instance;

    public static ChatDaoConfig getInstance()
    {
        // The first call creates the shared instance, and later calls return that same object.
        if (instance == null)
            instance = new ChatDaoConfig();

        return instance;
    }

    public int version = 1;

    /***
     * 数据库名称
     */
    public String name;

    public ChatDaoConfig()
    {
        super();
    }

    public void init(String name, int version)
    {
        this.name = name;
        this.version = version;
    }

    public int getVersion()
    {
        // version defaults to 1, so this throws only after init or setVersion has stored 0.
        if (version == 0)
            throw new MageRuntimeException("请在初始化ChatDao之前初始化这个");
        return version;
    }

    public String getName()
    {
        // name starts as null, so reading it before init or setName throws.
        if (CommonUtils.isBlank(name))
            throw new MageRuntimeException("请在初始化ChatDao之前初始化这个");
        return name;
    }

    public ChatDaoConfig setName(String name)
    {
        this.name = name;
        return this;
    }

    public ChatDaoConfig setVersion(int version)
    {
        this.version = version;
        return this;
    }

}
