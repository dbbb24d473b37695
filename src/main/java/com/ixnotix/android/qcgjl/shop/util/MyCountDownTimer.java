/*
 * Wraps CountDownTimer so the length and tick interval are given in seconds and each tick reports
 * whole seconds left. Subclasses supply onTickSecond and onFinish.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.os.CountDownTimer;

public abstract class MyCountDownTimer extends CountDownTimer {

	/**
	 * @param second
	 *            在second秒之后倒计时结束
	 * @param countDownInterval
	 *            每隔countDownInterval执行一次计时
	 */
	public MyCountDownTimer(long second, long countDownInterval) {
		// Seconds become milliseconds: (60, 1) runs 60000 ms with a tick every 1000 ms.
		super(second * 1000, countDownInterval * 1000);
	}

	public MyCountDownTimer(long secondInFuture) {
		this(secondInFuture, 1);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division rounds down: 2500 ms left reports 2.
		onTickSecond(millisUntilFinished / 1000);
	}

	/**
	 * 每秒执行
	 * 
	 * @param second
	 */
	public abstract void onTickSecond(long second);
}
