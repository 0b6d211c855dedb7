/*
 * Replaces TabActivity.getTabHost under Robolectric so that it returns what the framework's own
 * method gives. The call goes through a reflector that invokes the real code directly instead of
 * the default shadow.
 */
package com.belrero.gxyxy;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's TabActivity hands out a TabHost of its own, without the layout's TabWidget, so a
 * screen that sets its TabHost up fails; this one hands out the layout's TabHost, as a device does.
 * Robolectric's TabHost still records the tabs and starts none of their activities.
 */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
	/**
	 * The TabActivity this shadow is attached to.
	 */
	@RealObject
	private TabActivity real;

	@Implementation
	protected TabHost getTabHost() {
		return reflector(Real.class, real).getTabHost();
	}

	@ForType(TabActivity.class)
	interface Real {
		@Direct
		TabHost getTabHost();
	}
}
