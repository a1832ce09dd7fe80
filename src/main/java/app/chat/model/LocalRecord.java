/*
 * Holds a name and a version as ORMLite database columns, each with a plain getter and setter; the
 * version is -1 until set.
 */
package app.chat.model;

import com.j256.ormlite.field.DatabaseField;

public class LocalRecord
{
    // 更新版本
    @DatabaseField
    public long version = -1;
    // 名称
    @DatabaseField
    public String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getVersion()
    {
        return version;
    }

    public void setVersion(long version)
    {
        this.version = version;
    }
}
