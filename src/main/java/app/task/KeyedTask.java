/*
 * Pairs a value with a subclass-derived key and passes 4 to the NioTask constructor.
 */
package app.task;

import androidx.annotation.NonNull;

import syvelio.mage.nio.task.NioTask;

public abstract class KeyedTask<T1> extends NioTask
{
    public String key;

    public T1 value;

    public KeyedTask(@NonNull T1 value)
    {
        super(4);
        this.value = value;
        // Called before subclass fields are initialized, so buildKey should derive the key from
        // its argument alone.
        this.key = buildKey(value);
    }

    public abstract String buildKey(T1 value1);

    public String getKey()
    {
        return this.key;
    }

    public T1 getValue()
    {
        return this.value;
    }
}
