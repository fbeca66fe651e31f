package am

/** The served Mosby view marker interface. */
typealias MvpView = com.hannesdorfmann.mosby3.mvp.MvpView
