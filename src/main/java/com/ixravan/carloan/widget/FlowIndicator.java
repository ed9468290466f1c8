/*
 * Extends the view-switch listener so an indicator bound to a ViewFlow also receives scroll
 * offsets.
 */
package com.ixravan.carloan.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	public void setViewFlow(ViewFlow view);


    public void onScrolled(int h, int v, int oldh, int oldv);
}
