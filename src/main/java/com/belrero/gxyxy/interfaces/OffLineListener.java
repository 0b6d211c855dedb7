/*
 * Single callback that delivers five int values: type, state, fromcode, endcode and average.
 */
package com.belrero.gxyxy.interfaces;

public interface OffLineListener {
    void onGetOfflineMapState(int type, int state, int fromcode, int endcode, int average);
}
