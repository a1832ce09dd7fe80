/*
 * Declares no state; only passes 3 to the NioTask constructor.
 */
package app.task;

import syvelio.mage.nio.task.NioTask;

public class TypeThreeTask extends NioTask
{
    public TypeThreeTask()
    {
        super(3);
    }

}
