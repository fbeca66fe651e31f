package app.videofiles

import em.ViewState

/** View state of the full-screen file player: what it restores is kept in its arguments. */
class VideoFilesFullScreenModule : ViewState<UnitSelectionView>
