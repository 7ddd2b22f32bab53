/*
 * Static shortcuts to EventBus's default instance; only Activities can register or unregister
 * through it.
 */
package com.privevia.assemble.eventbus;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
	
	public static void register(Activity activity) {
		EventBus.getDefault().register(activity);
	}
	
	public static void unregister(Activity activity) {
		EventBus.getDefault().unregister(activity);
	}
	
	public static void post(Object o) {
		EventBus.getDefault().post(o);
	}
	
}
