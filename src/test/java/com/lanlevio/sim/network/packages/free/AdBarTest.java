/*
 * Runs once for each list and pager screen and opens the screen twice. The first open has a
 * connected Wi-Fi network set on the Robolectric connectivity shadow. The second has no active
 * network. Online, the ad bar and border must be visible and the bar must hold exactly one AdView;
 * offline, both must be GONE. Each open builds a fresh activity, so the result reflects the
 * network state set just before that open.
 */
package com.lanlevio.sim.network.packages.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

// Ad bar: every list and pager puts a banner in its ad bar, shown with its border online and hidden offline.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdBarTest {
	/**
	 * The {0} name labels each run by its screen class.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		return Arrays.asList(new Object[][] {
				{ListActivity.class}, {TelenorList.class}, {UfoneList.class}, {Warid_list.class}, {ZongList.class},
				{JazzPager.class}, {TelenorPager.class}, {UfonePager.class}, {WaridPager.class}, {ZongPager.class}});
	}

	private final Class<? extends Activity> screen;

	public AdBarTest(Class<? extends Activity> screen) {
		this.screen = screen;
	}

	@Test
	public void adBarAndBorderShownOnlineAndHiddenOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This reports a connected, available Wi-Fi network as the active one.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Activity online = open();
		ViewGroup adBar = (ViewGroup) online.findViewById(R.id.adlayout);
		assertEquals(View.VISIBLE, adBar.getVisibility());
		assertEquals(View.VISIBLE, online.findViewById(R.id.imgborder).getVisibility());
		assertEquals(1, adBar.getChildCount());
		assertTrue(adBar.getChildAt(0) instanceof AdView);

		// A null active network is the offline case.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity offline = open();
		assertEquals(View.GONE, offline.findViewById(R.id.adlayout).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.imgborder).getVisibility());
	}

	private Activity open() {
		// The same position-0 extra goes to lists and pagers alike, so one helper opens either
		// kind.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("position", 0);
		// setup() runs the activity through create, start, resume and visible, so the layout is
		// attached before any view is read.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
