/*
 * For each of the five launcher buttons, follows the path from the app's launch intent to a filled
 * list. The Application must be a MultiDexClass, and the launch intent must resolve to
 * MainActivity. MainActivity is built from that intent and the button is clicked. The recorded
 * Intent must name the expected list class. The list activity is then built from that Intent and
 * must lay out four rows.
 */
package com.lanlevio.sim.network.packages.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Start: the launcher screen's button for a network opens that network's list, under MultiDexClass.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StartTest {
	/**
	 * {1} labels runs by list class, since the button id is a bare int.
	 */
	@Parameters(name = "{1}")
	public static List<Object[]> networks() {
		return Arrays.asList(new Object[][] {
				{R.id.jazz, ListActivity.class}, {R.id.telenor, TelenorList.class},
				{R.id.ufone, UfoneList.class}, {R.id.warid, Warid_list.class}, {R.id.zong, ZongList.class}});
	}

	private final int button;
	private final Class<? extends Activity> list;

	public StartTest(int button, Class<? extends Activity> list) {
		this.button = button;
		this.list = list;
	}

	@Test
	public void launcherButtonOpensItsNetworksList() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MultiDexClass);
		// Resolving through the package manager checks the manifest's launcher entry instead of
		// assuming MainActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		main.findViewById(button).performClick();

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(list.getName(), started.getComponent().getClassName());
		// Building from the started Intent passes on whatever extras MainActivity put in it.
		ListView categories = (ListView) Robolectric.buildActivity(list, started).setup().get().findViewById(R.id.list);
		assertEquals(4, categories.getChildCount());
	}
}
