/*
 * Pairs each network's list activity with the pager it should open and walks the list's four rows
 * in order. For each row it checks for a drawable in R.id.content and the expected label. It then
 * clicks the row and reads the Intent recorded by the activity shadow. That Intent must name the
 * paired pager class and carry a position extra equal to the row index.
 */
package com.lanlevio.sim.network.packages.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

// Network list: four category buttons, each with its word; a tap on item N opens the network's pager at position N.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NetworkListTest {
	/**
	 * {0} labels each run by its list class.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> lists() {
		return Arrays.asList(new Object[][] {
				{ListActivity.class, JazzPager.class}, {TelenorList.class, TelenorPager.class},
				{UfoneList.class, UfonePager.class}, {Warid_list.class, WaridPager.class},
				{ZongList.class, ZongPager.class}});
	}

	private final Class<? extends Activity> list;
	private final Class<? extends Activity> pager;

	public NetworkListTest(Class<? extends Activity> list, Class<? extends Activity> pager) {
		this.list = list;
		this.pager = pager;
	}

	@Test
	public void tapOnCategoryOpensPagerAtItsPosition() {
		Activity activity = Robolectric.buildActivity(list).setup().get();
		ListView categories = (ListView) activity.findViewById(R.id.list);
		// getChildCount counts only rows that are laid out, so all four rows must fit on the
		// Robolectric display.
		assertEquals(4, categories.getChildCount());
		String[] words = {"Call", "Internet", "SMS", "Code"};
		for (int position = 0; position < 4; position++) {
			View item = categories.getChildAt(position);
			assertNotNull(((ImageView) item.findViewById(R.id.content)).getDrawable());
			assertEquals(words[position], ((TextView) item.findViewById(R.id.label)).getText().toString());

			// The row index is passed as both position and id, so the check below holds whichever
			// one the listener forwards.
			categories.performItemClick(item, position, position);

			// getNextStartedActivity consumes the recorded Intent, so each loop pass sees only the
			// one its own click started.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(pager.getName(), started.getComponent().getClassName());
			// A default of -1 makes a missing extra fail instead of passing for row 0.
			assertEquals(position, started.getIntExtra("position", -1));
		}
	}
}
