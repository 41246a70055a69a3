/*
 * Gets the running task's id, so one callback can serve every task.
 */
package com.renletia.background;

/**
 * Called on every run of a task. Unity's C# implements it as an AndroidJavaProxy and hands it to
 * the TaskInvoker constructor.
 */
public interface TaskCallback
{
    void InvokeHandler(int taskId);
}
