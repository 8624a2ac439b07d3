/*
 * Principal home screen: a titled grid of two names, where a tap on position i starts SCREENS[i].
 */
package com.bratalix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.home.activity.ManageMentActivity;
import com.bratalix.app.home.activity.OpinionControlActivity;
import com.bratalix.app.home.view.TitileGridView;

/**
 * 园长首页：园所管理、舆情监控
 */
public class MainActivity extends BaseActivity {

	/**
	 * Same order as names in onCreate: grid row i opens SCREENS[i]. Adding an entry to one array
	 * but not the other opens the wrong screen or goes out of bounds.
	 */
	private static final Class<?>[] SCREENS = { ManageMentActivity.class, OpinionControlActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_main);
		setTitle(getString(R.string.main_title));
		// visible is false, so the title-bar back area is gone; the home screen has nothing to
		// return to.
		setLeftBack("", false, false);
		TitileGridView gridView = (TitileGridView) findViewById(R.id.main_grid);
		gridView.setTitle(getString(R.string.main_grid_title));
		String[] names = { getString(R.string.main_management), getString(R.string.main_opinion) };
		gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_main_grid, names));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(MainActivity.this, SCREENS[position]));
			}
		});
	}
}
