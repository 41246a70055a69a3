// Stand-in for the ad SDK's banner view, which the game brings at run time; not rebuilt here.
// A plain FrameLayout whose class name holds "AdView", so NativeButton finds it as the ad container.
package com.applovin;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
