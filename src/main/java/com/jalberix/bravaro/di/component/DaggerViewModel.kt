/*
 * Wraps a graph getter in a one-off ViewModelProvider.Factory so that Compose's viewModel can
 * build graph-provided view models; because the function is inline with a reified T, T's class is
 * known at each call site.
 */
package com.jalberix.bravaro.di.component

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The view model of type [T] kept by the composition's view model store owner (under [key] when
 * given, so two screens can hold their own instance of one type); it is made by
 * [viewModelInstanceCreator], the screen graph's getter, only when the owner holds none yet.
 */
@Composable
inline fun <reified T : ViewModel> daggerViewModel(
    key: String? = null,
    crossinline viewModelInstanceCreator: () -> T
): T = viewModel(
    modelClass = T::class.java,
    key = key,
    factory = object : ViewModelProvider.Factory {
        // The cast is unchecked because create is generic in VM; it holds because the store only
        // asks for T::class.java, the class passed above.
        @Suppress("UNCHECKED_CAST")
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = viewModelInstanceCreator() as VM
    }
)
