/*
 * Declares memberless Robolectric shadows for TabHost and its nested TabSpec; since they have no
 * @Implementation methods, every call reaches the framework code.
 */
package com.cyvenor.sycloud;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs to itself and never puts a tab's content on
 * screen. This shadow, and the one for TabSpec, take its place and change nothing, so the
 * framework's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
