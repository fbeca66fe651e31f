/*
 * Gives Gson the generic List<Pair<Int, Int>> type for saved playing views.
 */
package app.videofiles

import com.google.gson.reflect.TypeToken

class PlayingViewsTypeToken : TypeToken<List<Pair<Int, Int>>>()
