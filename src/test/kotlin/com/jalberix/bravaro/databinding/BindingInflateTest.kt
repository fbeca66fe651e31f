package com.jalberix.bravaro.databinding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), online.iotplatform.iotsolution.R.style.AppTheme)
    )

    @Test
    fun geofencesContentBindsItsCustomViews() {
        val binding = ControllerGeofencesContentBinding.inflate(inflater)
        // the sliding panel, pager and search field come from the app's own view classes
        assertSame(binding.root, binding.slidingUpLayout.rootView)
        binding.searchView.setText("north")
        assertEquals("north", binding.searchView.text.toString())
    }

    @Test
    fun settingsBindingInflatesTitleSubtitleRows() {
        val binding = ControllerSettingsBinding.inflate(inflater)
        binding.changePassword.setSubtitle("Last changed today")
        assertEquals(android.view.View.VISIBLE, binding.changePassword.getChildAt(1).visibility)
    }
}
