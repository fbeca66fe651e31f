// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.map

/** Why the camera moved: a user gesture or a call from the app. */
enum class CameraUpdateReason { GESTURES, APPLICATION }
