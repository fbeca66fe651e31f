/*
 * Unit list view that is given a search hint, which may be null.
 */
package monitoring

import appupdate.BaseMvpView

interface UnitListView : BaseMvpView {

    fun setSearchHint(hint: String?)
}
