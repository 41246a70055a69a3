/*
 * Places a close button over the top-right corner of a banner ad found in the activity's content
 * view, forwards its clicks to Unity, and can hide it again. showCloseButton posts its work to the
 * UI thread, searches the view tree for the ad view group, takes that group's second child as the
 * banner, and builds the overlay and button on the first successful call. On later calls it only
 * repositions the button and shows it again. closeButton, closeFrameLayout and sizePX are static
 * and shared across calls, and SetButtonPosition depends on sizePX being set first.
 */
package studio.fentevel.nativebutton;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

public class NativeButton {
    private static final String TAG = "NativeButton";
    /**
     * Set on the first successful showCloseButton call and reused afterwards; non-null means the
     * overlay is already attached.
     */
    private static ImageButton closeButton;
    private static FrameLayout closeFrameLayout;
    /**
     * Button side in pixels, set only when the button is created and not recomputed on later
     * calls.
     */
    private static int sizePX;

    public static void showCloseButton(final int sizeDP) {
        try {
            final Activity currentActivity = UnityPlayer.currentActivity;
            // The try only covers reading the activity and posting the runnable, so exceptions
            // thrown inside the runnable are not caught here.
            currentActivity.runOnUiThread(() -> {

                ViewGroup adContainer = currentActivity.findViewById(android.R.id.content);
                Context context = currentActivity.getApplicationContext();

                if (adContainer != null && context != null) {
                    ViewGroup adBannerContainer = findApplovinAdContainer(adContainer);

                    // The banner is taken as the child at index 1, so the ad view group needs at
                    // least two children.
                    if (adBannerContainer != null && adBannerContainer.getChildCount() >= 2) {
                        View banner = adBannerContainer.getChildAt(1);

                        if (banner == null) {
                            Log.e(TAG, "banner NOT found! The button may not appear.");
                            return;
                        }

                        if (closeButton == null) {
                            // The drawable is looked up by name at runtime; 0 means there is no
                            // drawable named close_icon in the app's package.
                            int closeIconId = currentActivity.getResources().getIdentifier("close_icon", "drawable", currentActivity.getPackageName());
                            if (closeIconId == 0) {
                                Log.e(TAG, " close_icon not found! Make sure it's inside res/drawable/");
                                return;
                            }

                            closeFrameLayout = new FrameLayout(context);
                            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);

                            closeFrameLayout.setLayoutParams(frameLayoutParams);
                            closeFrameLayout.setBackgroundColor(Color.TRANSPARENT);
                            // Elevation and translationZ draw the overlay above sibling views that
                            // have a lower Z.
                            closeFrameLayout.setElevation(9f);
                            closeFrameLayout.setTranslationZ(9f);
                            closeFrameLayout.bringToFront();
                            adContainer.addView(closeFrameLayout);

                            Log.d(TAG, "Creating new close button.");
                            closeButton = new ImageButton(currentActivity);
                            closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            closeButton.setBackgroundColor(Color.TRANSPARENT);
                            closeButton.setPadding(0, 0, 0, 0);

                            closeButton.setImageResource(closeIconId);
                            closeButton.setOnClickListener(v -> {
                                Log.d(TAG, "Close button clicked.");
                                UnityPlayer.UnitySendMessage("MonoBehaviourEventRaiser", "NoticeAdClosePressed", "");
                            });

                            // Half the ad view group's height: for example, a 100 px tall group
                            // gives a 50 px square button. Before layout the height is 0, which
                            // gives a 0 px button.
                            sizePX = adBannerContainer.getHeight() / 2;
                            FrameLayout.LayoutParams imageButtonLayoutParams = new FrameLayout.LayoutParams(sizePX, sizePX);
                            closeFrameLayout.addView(closeButton, imageButtonLayoutParams);

                            SetButtonPosition(banner, adBannerContainer);

                        } else {
                            // Repositions the button with the sizePX from creation and raises the
                            // overlay again on each later call.
                            SetButtonPosition(banner, adBannerContainer);
                            closeFrameLayout.bringToFront();
                            closeButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Log.e(TAG, "adBannerContainer NOT found! The button may not appear.");
                    }
                } else {
                    Log.e(TAG, "adContainer or context NOT found! The button may not appear.");
                }
            });

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    private static void SetButtonPosition(View banner, ViewGroup adContainer)
    {
        // Aligns the button's right edge with the banner's right edge, then lifts it above the
        // group's top by 70% of its size. For example, x 20, width 320 and sizePX 50 give 290, and
        // y 1000 gives 1000 - 35 = 965.
        float startX = banner.getX();
        int bannerWidth = banner.getWidth();
        float bannerRight = (int)startX + bannerWidth;
        float buttonX = bannerRight - sizePX;
        closeButton.setX(buttonX);

        float adY = adContainer.getY();
        float buttonY = adY - Math.round(sizePX * 0.7f);
        closeButton.setY((int)buttonY);
    }

    public static void hideCloseButton() {
        try {
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                if (closeButton != null) {
                    Log.d(TAG, "Hiding close button.");
                    // Only the button becomes GONE; the overlay stays attached, and the next
                    // showCloseButton sets the button VISIBLE again.
                    closeButton.setVisibility(View.GONE);
                } else {
                    Log.d(TAG, "Close button was already hidden.");
                }
            });
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    private static ViewGroup findApplovinAdContainer(ViewGroup adContainer) {
        Log.d(TAG, "Searching for Applovin ad container...");
        ViewGroup layout = findAdView(adContainer);
        if (layout != null) {
            Log.d(TAG, "Applovin ad container found!");
        } else {
            Log.e(TAG, "Applovin ad container NOT found.");
        }
        return layout;
    }

    private static ViewGroup findAdView(View view) {
        // Checks the view itself before its children and returns the first match in child order,
        // matching "adview" anywhere in the lowercased fully qualified class name.
        if (view instanceof ViewGroup && view.getClass().getName().toLowerCase().contains("adview")) {
            Log.d(TAG, "Found Applovin FrameLayout: " + view.getClass().getName());
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                ViewGroup result = findAdView(viewGroup.getChildAt(i));
                if (result != null) return result;
            }
        }
        return null;
    }

    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 24 dp at density 2.0 gives 48 px.
        return Math.round(dp * density);
    }

    private static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 48 px at density 2.0 gives 24 dp.
        return Math.round(px / density);
    }

}
