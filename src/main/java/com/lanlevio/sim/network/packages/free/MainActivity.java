/*
 * Launcher screen with five buttons that each open one list activity. The two arrays are paired by
 * index, so button i opens lists[i] through an explicit Intent.
 */
package com.lanlevio.sim.network.packages.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {
	private int[] buttons = {R.id.jazz, R.id.telenor, R.id.ufone, R.id.warid, R.id.zong};
	private Class<?>[] lists = {ListActivity.class, TelenorList.class, UfoneList.class,
			Warid_list.class, ZongList.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Both arrays must keep the same length and order; if buttons were longer, lists[i] would
		// throw.
		for (int i = 0; i < buttons.length; i++) {
			final Class<?> list = lists[i];
			findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this, list));
				}
			});
		}
	}
}
