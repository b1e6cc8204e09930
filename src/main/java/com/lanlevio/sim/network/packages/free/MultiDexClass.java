/*
 * Installs MultiDex support before the base context attaches, so the app can load classes from
 * secondary dex files.
 */
package com.lanlevio.sim.network.packages.free;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class MultiDexClass extends MultiDexApplication {
	@Override
	protected void attachBaseContext(Context base) {
		MultiDex.install(base);
		super.attachBaseContext(base);
	}
}
