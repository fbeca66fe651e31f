package am

/** The served Mosby presenter interface (attachView, detachView, destroy). */
typealias BasePresenter<V> = com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>
