/*
 * Ordered bucket of critical tasks whose name CriticalController sets to the tasks' id. getTasks
 * returns the live list itself, and getTask throws when the index is out of range.
 */
package app.critical.task;

import java.util.ArrayList;

public class CriticalTaskGroup
{
    public String name;
    public ArrayList<CriticalTask> tasks = new ArrayList<CriticalTask>();

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public ArrayList<CriticalTask> getTasks(){
        return this.tasks;
    }

    public void addTask(CriticalTask task){
        this.tasks.add(task);
    }

    public CriticalTask getTask(int index)
    {
        return tasks.get(index);
    }

}
