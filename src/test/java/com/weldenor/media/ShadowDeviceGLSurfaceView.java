package com.weldenor.media;

import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * A GLSurfaceView whose holder hands out a Surface, not yet valid, as a device's does; Robolectric's
 * own holder gives null. Installed by robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class ShadowDeviceGLSurfaceView extends ShadowGLSurfaceView {
	private final Surface surface = new Surface();
	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Surface getSurface() {
			return surface;
		}
	};

	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
