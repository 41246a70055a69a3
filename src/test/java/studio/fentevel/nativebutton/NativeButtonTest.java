/*
 * Runs NativeButton on real Robolectric views: tests put an AdView in the content view, with the
 * banner as its second child, then check the overlay, the button's layout and logs under the
 * NativeButton and Unity tags.
 */
package studio.fentevel.nativebutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.applovin.AdView;
import com.unity3d.player.UnityPlayer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * NativeButton keeps its button in static fields, which outlive a test method: the cases run in
 * name order, the ones before any button first, and the later ones use the button that c made.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NativeButtonTest {
    /**
     * Each fresh activity also becomes UnityPlayer.currentActivity, the one NativeButton works on.
     */
    private static ViewGroup newContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Reads the activity an earlier test set, so d and e keep c's views.
     */
    private static ViewGroup content() {
        return UnityPlayer.currentActivity.findViewById(android.R.id.content);
    }

    /**
     * Assumes the overlay is content's last child and the button its first.
     */
    private static ImageButton button() {
        ViewGroup overlay = (ViewGroup) content().getChildAt(content().getChildCount() - 1);
        return (ImageButton) overlay.getChildAt(0);
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void a_hideBeforeAnyShowLogs() {
        newContent();
        NativeButton.hideCloseButton();
        assertTrue(logged("NativeButton", "Close button was already hidden."));
    }

    @Test
    public void b_showWithoutAdContainerOrBannerAddsNothing() {
        ViewGroup content = newContent();
        NativeButton.showCloseButton(50);
        assertEquals(0, content.getChildCount());
        AdView adView = new AdView(content.getContext());
        adView.addView(new View(content.getContext()));
        content.addView(adView);
        NativeButton.showCloseButton(50);
        // An AdView with one child has no banner, so the only child is still the AdView.
        assertEquals(1, content.getChildCount());
        // Both calls log the same not-found line, so a missing banner reports as a missing
        // container.
        assertEquals(2, ShadowLog.getLogsForTag("NativeButton").stream()
                .filter(log -> log.msg.startsWith("adBannerContainer NOT found!")).count());
    }

    @Test
    public void c_showPutsButtonOnBannersRightEdgeAboveContainer() {
        ViewGroup content = newContent();
        AdView adView = new AdView(content.getContext());
        View banner = new View(content.getContext());
        adView.addView(new View(content.getContext()));
        adView.addView(banner);
        content.addView(adView);
        // layout sets bounds directly, without a layout pass: container top at 1000, banner's
        // right edge at 340.
        adView.layout(0, 1000, 360, 1100);
        banner.layout(20, 0, 340, 50);
        NativeButton.showCloseButton(50);
        ImageButton button = button();
        assertEquals(50, button.getLayoutParams().width);
        assertEquals(50, button.getLayoutParams().height);
        // Right edge on the banner's: 340 - 50 = 290.
        assertEquals(290f, button.getX(), 0f);
        // 35 px above the container's top at 1000.
        assertEquals(965f, button.getY(), 0f);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The image must come from the drawable named close_icon in the app's own package.
        assertEquals(content.getResources().getIdentifier("close_icon", "drawable", content.getContext().getPackageName()),
                shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void d_clickSendsClosePressedToUnity() {
        button().performClick();
        assertTrue(logged("Unity", "UnitySendMessage(MonoBehaviourEventRaiser, NoticeAdClosePressed, \"\")"));
    }

    @Test
    public void e_hideThenShowAgainPlacesAndShowsTheSameButton() {
        ImageButton button = button();
        NativeButton.hideCloseButton();
        // Hiding keeps the button and only sets it GONE.
        assertEquals(View.GONE, button.getVisibility());
        View banner = ((ViewGroup) content().getChildAt(0)).getChildAt(1);
        // Moving the banner's right edge to 360 should move the button to 360 - 50 = 310.
        banner.layout(40, 0, 360, 50);
        // Puts a view above the overlay; show must raise the overlay to the top again without
        // adding one, leaving adView, that view and the overlay.
        content().addView(new View(content().getContext()));
        NativeButton.showCloseButton(50);
        assertSame(button, button());
        assertEquals(3, content().getChildCount());
        assertEquals(310f, button.getX(), 0f);
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
