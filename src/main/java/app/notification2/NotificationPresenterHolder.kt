/*
 * Mosby presenter for NotificationView with no logic of its own.
 */
package app.notification2

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class NotificationPresenterHolder : MvpBasePresenter<NotificationView>()
