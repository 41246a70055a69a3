/*
 * Asserts nothing: each test advances virtual time with runFor and prints elapsed times, plug-in
 * logs and button geometry for reading by eye.
 */
package studio.fentevel.empirenab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.AdView;
import com.renletia.background.TaskInvoker;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import studio.fentevel.nativebutton.NativeButton;

/** Does Unity's part: calls the plug-ins as the game's C# does and prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private static void runFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void backgroundTasks() {
        // Routes Log output to the console, so messages such as StopTask(99)'s appear inline.
        ShadowLog.stream = System.out;
        long start = SystemClock.uptimeMillis();
        TaskInvoker invoker = new TaskInvoker(id ->
                System.out.println("  " + (SystemClock.uptimeMillis() - start) + " ms: InvokeHandler(" + id + ")"));
        int first = invoker.StartTask(100);
        int second = invoker.StartTask(40);
        System.out.println("Started task " + first + " every 100 ms and task " + second + " every 40 ms");
        // By 250 ms first has run at 100 and 200, and second every 40 ms from 40 to 240.
        runFor(250);
        // Changes the delay in place, as the game's C# may; index 0 is taken to be first.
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

    @Test
    public void closeButton() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // NativeButton works on the activity set here, adding its overlay to that activity's
        // content view.
        UnityPlayer.currentActivity = activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdView adView = new AdView(activity);
        // The banner is the second child, 320 x 50 at x 20; the first is skipped.
        adView.addView(new View(activity));
        adView.addView(new View(activity), placed(320, 50, 20, 0));
        content.addView(adView, placed(FrameLayout.LayoutParams.MATCH_PARENT, 100, 0, 1000));
        // Runs the layout pass so the views get real positions.
        runFor(20);
        System.out.println("Ad view 100 px tall at y 1000; banner 320 x 50 at x 20");

        NativeButton.showCloseButton(50);
        FrameLayout overlay = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        View button = overlay.getChildAt(0);
        runFor(20);
        // Expect 50 x 50 with its right edge on the banner's: x = 20 + 320 - 50 = 290.
        System.out.println("After showCloseButton(50): " + describe(button));
        // The click sends NoticeAdClosePressed through UnityPlayer, which logs it to the console.
        button.performClick();
        NativeButton.hideCloseButton();
        System.out.println("After hideCloseButton(): " + describe(button));
        NativeButton.showCloseButton(50);
        // The same button comes back rather than a new one.
        System.out.println("After showCloseButton(50) again: " + describe(button));
    }

    private static FrameLayout.LayoutParams placed(int width, int height, int x, int y) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }

    private static String describe(View button) {
        String[] visibility = {"VISIBLE", "INVISIBLE", "GONE"};
        // getVisibility gives 0, 4 or 8, so dividing by 4 indexes the names.
        return button.getWidth() + " x " + button.getHeight() + " at x " + button.getX() + ", y "
                + button.getY() + ", " + visibility[button.getVisibility() / 4];
    }
}
