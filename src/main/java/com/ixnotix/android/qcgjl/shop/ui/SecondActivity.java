/*
 * Base for screens that host one fragment in R.id.container; subclasses set mFragment in
 * initFragment.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class SecondActivity extends BaseActivity {
	protected Fragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container);
		initFragment();
		// After recreation the manager has already restored the fragment, so it is reused rather
		// than added twice.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
		if (restored != null) {
			mFragment = restored;
		} else if (mFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mFragment).commit();
		}
	}
	
	public abstract void initFragment();
}
