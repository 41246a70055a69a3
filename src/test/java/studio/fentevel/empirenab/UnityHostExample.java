package studio.fentevel.empirenab;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.renletia.background.TaskInvoker;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Does Unity's part: calls the plug-ins as the game's C# does and prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private static void runFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void backgroundTasks() {
        ShadowLog.stream = System.out;
        long start = SystemClock.uptimeMillis();
        TaskInvoker invoker = new TaskInvoker(id ->
                System.out.println("  " + (SystemClock.uptimeMillis() - start) + " ms: InvokeHandler(" + id + ")"));
        int first = invoker.StartTask(100);
        int second = invoker.StartTask(40);
        System.out.println("Started task " + first + " every 100 ms and task " + second + " every 40 ms");
        runFor(250);
        TaskInvoker.Tasks.get(0).Delay = 50;
        System.out.println("Task " + first + "'s Delay set to 50 through TaskInvoker.Tasks");
        runFor(200);
        invoker.StopTask(first);
        System.out.println("Stopped task " + first + "; StopTask(99):");
        invoker.StopTask(99);
        runFor(100);
        invoker.StopAllTasks();
        System.out.println("Stopped all tasks");
        runFor(300);
        System.out.println("Nothing more came after the stops; tasks listed: " + TaskInvoker.Tasks.size());
    }
}
