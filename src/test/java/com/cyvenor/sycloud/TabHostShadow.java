package com.cyvenor.sycloud;

import android.widget.TabHost;
import android.widget.TabWidget;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost shadow looks the tab widget up in the activity's content only, which
 * RealWatchView2 (built before it is added to the screen) is not yet part of: look it up in the
 * TabHost itself, as the framework does.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {
	@RealObject
	private TabHost host;

	@Implementation
	@Override
	protected TabWidget getTabWidget() {
		return host.findViewById(android.R.id.tabs);
	}
}
