// Stand-in for the StartApp banner callbacks.
package com.startapp.android.publish.banner;

import android.view.View;

public interface BannerListener {
	void onReceiveAd(View banner);
	void onFailedToReceiveAd(View banner);
	void onClick(View banner);
}
