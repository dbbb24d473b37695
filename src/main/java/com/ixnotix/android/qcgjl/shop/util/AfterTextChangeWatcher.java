/*
 * TextWatcher with all three callbacks empty, so subclasses override only the ones they need,
 * usually afterTextChanged.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只关心输入完成后的TextWatcher，子类重写afterTextChanged
 */
public class AfterTextChangeWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
