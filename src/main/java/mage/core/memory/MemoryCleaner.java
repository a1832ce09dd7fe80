/*
 * Asks the JVM to run garbage collection; the request is only a hint.
 */
package mage.core.memory;

/**
 * 释放内存
 */
public class MemoryCleaner
{
    public static void clean()
    {
        System.gc();
    }
}
