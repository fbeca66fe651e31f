// Stand-in for AndroidPdfViewer's LinkHandler (com.github.barteksc:android-pdf-viewer), which is
// not served here: called with the link the user tapped in the document.
package com.github.barteksc.pdfviewer.link

import com.github.barteksc.pdfviewer.model.LinkTapEvent

fun interface LinkHandler {
    fun handleLinkEvent(event: LinkTapEvent)
}
