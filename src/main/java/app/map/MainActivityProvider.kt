package app.map

import com.jalberix.bravaro.presentation.MainActivity
import main.MainViewModel

internal class MainActivityProvider(private val controller: BaseMapController) : () -> MainViewModel {
    /**
     * Throws ClassCastException if the controller's activity is not a MainActivity.
     */
    override fun invoke(): MainViewModel = (controller.activity as MainActivity).getViewModel()
}
