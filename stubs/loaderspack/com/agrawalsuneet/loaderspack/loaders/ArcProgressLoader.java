/*
 * Stand-in for ArcProgressLoader of the loaderspack library, which no registry here serves: a plain
 * indeterminate progress spinner that layouts inflate. The app only shows and hides it.
 */
package com.agrawalsuneet.loaderspack.loaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ArcProgressLoader extends ProgressBar {
    public ArcProgressLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
