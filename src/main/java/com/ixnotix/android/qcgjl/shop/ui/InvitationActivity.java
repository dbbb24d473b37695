/*
 * A SecondActivity that supplies an InvitationFragment as its mFragment; finish only delegates to
 * the parent.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import com.ixnotix.android.qcgjl.shop.fragment.InvitationFragment;

public class InvitationActivity extends SecondActivity {

    @Override
    public void initFragment() {
        mFragment=new InvitationFragment();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
