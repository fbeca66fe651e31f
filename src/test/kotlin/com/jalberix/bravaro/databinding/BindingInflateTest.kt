/*
 * Inflates view bindings under Robolectric with the app theme, so layouts that use the app's own
 * views and theme attributes can be built. Two tests check particular bindings. A third finds
 * every *Binding.java source file, loads the class of the same name and calls its three-argument
 * inflate. Every failure is collected so one run reports all broken layouts together.
 */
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
    /**
     * The inflater's context carries AppTheme, so theme attributes used by the layouts resolve
     * during inflation.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), online.iotplatform.iotsolution.R.style.AppTheme)
    )

    @Test
    fun geofencesContentBindsItsCustomViews() {
        val binding = ControllerGeofencesContentBinding.inflate(inflater)
        // the sliding panel, pager and search field come from the app's own view classes
        assertSame(binding.root, binding.slidingUpLayout.rootView)
        // Text set on the search field reads back unchanged, which shows the field is a working
        // text view.
        binding.searchView.setText("north")
        assertEquals("north", binding.searchView.text.toString())
    }

    @Test
    fun settingsBindingInflatesTitleSubtitleRows() {
        val binding = ControllerSettingsBinding.inflate(inflater)
        // Setting a subtitle must make the row's second child visible; the assertion reads it by
        // index 1.
        binding.changePassword.setSubtitle("Last changed today")
        assertEquals(android.view.View.VISIBLE, binding.changePassword.getChildAt(1).visibility)
    }
}

@RunWith(RobolectricTestRunner::class)
class AllBindingsInflateTest {
    @Test
    fun everyBindingInTheBuildInflatesItsLayout() {
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(RuntimeEnvironment.getApplication(), online.iotplatform.iotsolution.R.style.AppTheme)
        )
        val failures = mutableListOf<String>()
        // Each pair is a source directory, relative to the working directory, and the package its
        // binding classes live in.
        listOf("com/jalberix/bravaro/databinding" to "com.jalberix.bravaro.databinding", "ui/binding" to "ui.binding").forEach { (dir, pkg) ->
            java.io.File("src/main/java/$dir").listFiles { f -> f.name.endsWith("Binding.java") }!!.sorted().forEach { file ->
                val cls = try {
                    // The class name is the file name without ".java" in the paired package; files
                    // with no loaded class are skipped.
                    Class.forName("$pkg.${file.name.removeSuffix(".java")}")
                } catch (e: ClassNotFoundException) {
                    return@forEach // not in the build yet
                }
                try {
                    // Only the static inflate(LayoutInflater, ViewGroup, boolean) overload is
                    // used; bindings without it are skipped.
                    val inflate = cls.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 3 }
                        ?: return@forEach // bind-only binding of an included layout
                    // The receiver is null because inflate is static. A FrameLayout parent with
                    // attachToParent false gives the root layout parameters without attaching it.
                    inflate.invoke(null, inflater, android.widget.FrameLayout(inflater.context), false)
                } catch (e: java.lang.reflect.InvocationTargetException) {
                    failures += "${cls.simpleName}: ${e.targetException}"
                }
            }
        }
        // Comparing against an empty list prints every collected failure in the assertion message.
        assertEquals(emptyList<String>(), failures)
    }
}
