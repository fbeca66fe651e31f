package am

/** The served Mosby presenter interface (attachView, detachView, destroy). */
typealias BasePresenter<V> = com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>

/** Short spelling of the same interface. */
typealias c_2<V> = com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>
