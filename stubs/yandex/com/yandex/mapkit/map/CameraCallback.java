// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.map;

/** Told when a camera move has finished. */
public interface CameraCallback {
    void onMoveFinished(boolean completed);
}
