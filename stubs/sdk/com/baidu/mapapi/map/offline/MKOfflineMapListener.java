/*
 * Stand-in for the Baidu map SDK's offline listener (not served by any registry).
 */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
