// Stand-in for the Appnext callback run when an ad is closed.
package com.appnext.core.callbacks;

public interface OnAdClosed {
	void onAdClosed();
}
