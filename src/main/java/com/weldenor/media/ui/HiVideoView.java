package com.weldenor.media.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The view that video is drawn on.
 */
public class HiVideoView extends GLSurfaceView {
    public HiVideoView(Context context) {
        super(context);
    }
}
