package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Horizontal layout of a calendar strip of days, laid out from the end: the first day (today) sits
 * at the right edge and older days follow to the left, so the callers pad the first item on its
 * right and the last on its left to let either end snap to the centre.
 */
class ItemLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, true)
