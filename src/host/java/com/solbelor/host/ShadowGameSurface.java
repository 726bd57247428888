package com.solbelor.host;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Gives each SurfaceView a holder that locks a real canvas, which Robolectric's own does not.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	/**
	 * One holder per view, so every getHolder call gives the same one, and callbacks added to it
	 * get Device's create and destroy.
	 */
	final ScreenSurface surface = new ScreenSurface();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return surface;
	}
}
