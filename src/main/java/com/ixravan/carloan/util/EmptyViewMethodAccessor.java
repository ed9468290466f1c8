/*
 * Declares two methods that each take a View to use as an empty view.
 */
package com.ixravan.carloan.util;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
	
}
