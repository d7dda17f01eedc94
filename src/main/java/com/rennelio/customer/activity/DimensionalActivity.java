/*
 * Hosts a DimensionalFragment in the layout_dimensional container, adding it only when the page is
 * first created.
 */
package com.rennelio.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rennelio.customer.R;
import com.rennelio.customer.fragment.DimensionalFragment;

/**
 * 承载 DimensionalFragment 的页面
 * 
 * @see DimensionalFragment
 */
public class DimensionalActivity extends DlbBaseActivity {

	DimensionalFragment dimensionalFragment;
	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dimensional);

		fragmentManager = getSupportFragmentManager();
		dimensionalFragment = new DimensionalFragment();
		// On recreation the FragmentManager restores the fragment already added, so adding only on
		// a fresh start avoids a second copy; the instance created above then goes unused.
		if (savedInstanceState == null) {
			showFragment(dimensionalFragment);
		}

	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.add(R.id.layout_dimensional, fragment);
		// The add is put on the back stack, but the inherited onBackPressed calls finish directly,
		// so the back key closes the page instead of popping this entry.
		trans.addToBackStack(null);
		trans.commit();
	}
}
