/*
 * Callback that receives the MirrorLink common API service once it is connected.
 */
package com.priratia.naviapp.mirrorlink;

import com.mirrorlink.android.commonapi.ICommonAPIService;

public interface ServiceConnectedCallback {
	void connected(ICommonAPIService mService);
}
