/*
 * Contract for an animated counter: set a target number and a duration, register an end callback,
 * then start.
 */
package com.ixnotix.android.qcgjl.shop.view;

public interface RiseNumberBase {
    public void start();
    
    public RiseNumberTextView withNumber(float number);

    public RiseNumberTextView withNumber(int number);

    public RiseNumberTextView setDuration(long duration);

    public void setOnEnd(RiseNumberTextView.EndListener callback);
}
