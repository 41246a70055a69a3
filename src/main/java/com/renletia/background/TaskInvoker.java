package com.renletia.background;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Shares one task list, callback and handler across all instances, because every field is static.
 * Constructing a second invoker replaces the callback and handler used by tasks already scheduled.
 */
public class TaskInvoker
{
    static final String TAG = "Unity";

    public static ArrayList<Task> Tasks = new ArrayList<Task>();

    public static TaskCallback Callback;
    public static Handler UnityHandler;    // Handler bound to the looper of the thread that created the invoker.

    public TaskInvoker(TaskCallback callback)
    {
        if( callback == null )
        {
            throw new IllegalArgumentException("TaskInvoker created with a null callback reference");
        }
        else
        {
            Callback = callback;
            // Runnables post to the constructing thread's looper, so callbacks run on that thread.
            UnityHandler = new Handler(Looper.myLooper());
        }
    }

    public int StartTask(int delay)
    {
        // Delay must be > 0, we'll invoke it 1 millisecond after now otherwise.
        if( delay <= 0 )
        {
            delay = 1;
        }

        // Must run before the task is added, so the new id is higher than every listed id.
        int index = getFreeIndex();
        if (UnityHandler != null)
        {
            Task task = new Task(index, delay);
            Tasks.add(task);

            Runnable taskRunnable = new Runnable() {

                @Override
                public void run()
                {
                    // Runs before the task is looked up again, so the callback may stop the task
                    // or change its Delay.
                    Callback.InvokeHandler(index);

                    // Retrieve task (with new reference in case interval changed from unity)
                    Task task = getTaskWithId(index);

                    // The task retrieved can be null if it got removed when the UnityHandler was running.
                    // We cannot predict if this will happen, but if it does then we simply don't reschedule the task.
                    if( task != null )
                    {
                        // Reads Delay again on every round, so an interval changed during the
                        // callback applies to the next run.
                        UnityHandler.postDelayed(task.Runnable, task.Delay);
                    }
                }

            };

            task.Runnable = taskRunnable;
            UnityHandler.postDelayed(task.Runnable, task.Delay);
            return index;
        }
        else
        {
            Log.e(TAG, "UnityHandler null when running a task");
            return -1;
        }
    }

    public void StopTask(int id)
    {
        if (UnityHandler != null)
        { 
            Task t = getTaskWithId(id);
            if( t != null) 
            {
                // Unposts first, then removes the task from the list, so a pending run is not left
                // behind.
                UnityHandler.removeCallbacks(t.Runnable);
                Tasks.remove(t);
            }
            else
            {
                Log.e(TAG, "No task found with index " + id + " when stopping a task");
            }
        }
        else
        {
            Log.e(TAG, "UnityHandler null when stopping a task");
        }
    }

    public void StopAllTasks()
    {
        if (UnityHandler != null)
        {
            for (int i = 0; i < Tasks.size(); i++)
            {
                UnityHandler.removeCallbacks(Tasks.get(i).Runnable);
            }
            Tasks.clear();
        }
        else
        {
            Log.e(TAG, "UnityHandler null when stopping all tasks");
        }
    }

    Task getTaskWithId(int id)
    {
        for (int i = 0; i < Tasks.size(); i++)
        {
            if (Tasks.get(i).TaskId == id)
            {
                return Tasks.get(i);
            }
        }
        return null;
    }

    // Iterate the list and get a task Id that has at least 1 number above
    // all others.
    int getFreeIndex()
    {
        if (Tasks.size() == 0)
        {
            return 0;
        }
        else
        {
            // Ids {0, 3} give 4. A stopped id is reused only once no higher id remains, and the
            // ids restart at 0 when the list is empty.
            int highestIndex = 0;
            for (int i = 0; i < Tasks.size(); i++)
            {
                if (Tasks.get(i).TaskId > Tasks.get(highestIndex).TaskId)
                {
                    highestIndex = i;
                }
            }
            return Tasks.get(highestIndex).TaskId + 1;
        }
    }
}
