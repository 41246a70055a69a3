/*
 * Checks TaskInvoker's timing on Robolectric's paused main looper: each test starts tasks with a
 * recording callback, advances virtual time with runFor and compares the list. TaskInvoker.Tasks
 * is static and shared by all invokers, so it is emptied before each test.
 */
package com.renletia.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskInvokerTest
{
    private final List<String> runs = new ArrayList<>();
    private long start;

    @Before
    public void emptyTaskList()
    {
        TaskInvoker.Tasks.clear();
        // Taken after clearing, so recorded times count from zero.
        start = SystemClock.uptimeMillis();
    }

    private void record(int id)
    {
        runs.add(id + "@" + (SystemClock.uptimeMillis() - start));
    }

    private static void runFor(long ms)
    {
        // Runs each main-looper message due within ms, advancing the virtual clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startedTaskRunsEveryDelay()
    {
        int id = new TaskInvoker(this::record).StartTask(100);
        runFor(350);
        // The first run comes one delay after StartTask: 100, 200, 300; the next, at 400, lies
        // past 350.
        assertEquals(List.of("0@100", "0@200", "0@300"), runs);
        assertEquals(0, id);
    }

    @Test
    public void stoppedTaskRunsNoMore()
    {
        TaskInvoker invoker = new TaskInvoker(this::record);
        int first = invoker.StartTask(50);
        invoker.StartTask(50);
        runFor(50);
        invoker.StopTask(first);
        runFor(100);
        // Both run at 50; once task 0 stops, only task 1 runs, at 100 and 150.
        assertEquals(List.of("0@50", "1@50", "1@100", "1@150"), runs);
    }

    @Test
    public void stopAllTasksEndsEveryTaskAndRestartsIds()
    {
        TaskInvoker invoker = new TaskInvoker(this::record);
        invoker.StartTask(30);
        invoker.StartTask(40);
        invoker.StopAllTasks();
        runFor(200);
        assertEquals(List.of(), runs);
        // Ids restart at 0 once the list is empty.
        assertEquals(0, invoker.StartTask(30));
    }

    @Test
    public void delayOfZeroOrLessRunsAfterOneMillisecond()
    {
        TaskInvoker invoker = new TaskInvoker(this::record);
        invoker.StartTask(0);
        invoker.StartTask(-5);
        runFor(1);
        // Both delays become 1 ms, so each runs at 1.
        assertEquals(List.of("0@1", "1@1"), runs);
    }

    @Test
    public void callbackChangesAndStopsApplyFromTheNextRun()
    {
        TaskInvoker[] invoker = new TaskInvoker[1];
        invoker[0] = new TaskInvoker(id ->
        {
            record(id);
            if (id == 0)
            {
                TaskInvoker.Tasks.get(0).Delay = 30;
            }
            else
            {
                invoker[0].StopTask(id);
            }
        });
        invoker[0].StartTask(100);
        invoker[0].StartTask(20);
        runFor(170);
        // Task 1 runs at 20 and stops itself; task 0 runs at 100, sets Delay 30, then runs at 130
        // and 160.
        assertEquals(List.of("1@20", "0@100", "0@130", "0@160"), runs);
    }

    @Test
    public void newIdIsOneAboveTheHighestListed()
    {
        TaskInvoker invoker = new TaskInvoker(this::record);
        for (int i = 0; i < 4; i++)
        {
            invoker.StartTask(100);
        }
        invoker.StopTask(1);
        invoker.StopTask(2);
        // Stopping 1 and 2 leaves ids 0 and 3, so the next is 4, not a freed id.
        assertEquals(4, invoker.StartTask(100));
    }

    @Test
    public void mistakesAreReported()
    {
        new TaskInvoker(this::record).StopTask(7);
        // Stopping an unknown id logs under the "Unity" tag instead of throwing.
        assertTrue(ShadowLog.getLogsForTag("Unity").get(0).msg.contains("No task found with index 7 when stopping a task"));
        assertThrows(IllegalArgumentException.class, () -> new TaskInvoker(null));
    }
}
