/*
 * Holds one repeating task's id, delay and Runnable; the constructor leaves Runnable null for the
 * caller to fill.
 */
package com.renletia.background;

/**
 * One repeating task in TaskInvoker.Tasks. Public, because Unity's C# reads the list and may
 * change a task's Delay.
 */
public class Task
{
    public int TaskId;
    public int Delay;
    public Runnable Runnable;

    public Task(int taskId, int delay)
    {
        TaskId = taskId;
        Delay = delay;
    }
}
