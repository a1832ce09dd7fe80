/*
 * Task holding a name and a count, passing 1 to the NioTask constructor; both fields are public
 * and can also be changed through setters after construction.
 */
package app.task;

import syvelio.mage.nio.task.NioTask;

public class NamedCountTask extends NioTask
{
    public String name;
    public int count;

    public NamedCountTask(String name, int count)
    {
        super(1);
        this.name = name;
        this.count = count;
    }


    public void setCount(int count)
    {
        this.count = count;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

}
