/*
 * Declares no state; only passes 2 to the NioTask constructor.
 */
package app.task;

import syvelio.mage.nio.task.NioTask;

public class TypeTwoTask extends NioTask
{
    public TypeTwoTask()
    {
        super(2);
    }
}
