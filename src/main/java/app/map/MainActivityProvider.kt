package app.map

import com.jalberix.bravaro.presentation.MainActivity
import main.MainViewModel

internal class MainActivityProvider(private val controller: BaseMapController) : () -> MainViewModel {
    /**
     * Throws ClassCastException if the controller's f4 is not a MainActivity.
     */
    override fun invoke(): MainViewModel = (controller.f4() as MainActivity).getViewModel()
}
