// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), which is not
// served here. Only the members the app calls: it keeps the file it was asked to show and the
// link handler, and draws nothing.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.barteksc.pdfviewer.link.LinkHandler
import com.github.barteksc.pdfviewer.scroll.ScrollHandle
import java.io.File

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** The file last loaded, null until load() ran. */
    var file: File? = null
        private set

    /** The handler of the last load, which the real view calls when a link in the document is tapped. */
    var linkHandler: LinkHandler? = null
        private set

    fun fromFile(file: File): Configurator = Configurator(file)

    inner class Configurator(private val file: File) {
        private var handler: LinkHandler? = null

        // Spacing and the scroll handle are dropped, while the library's view uses them for the
        // gap between pages and for a drawn scroll handle.
        fun spacing(spacing: Int): Configurator = this

        fun scrollHandle(scrollHandle: ScrollHandle?): Configurator = this

        fun linkHandler(linkHandler: LinkHandler): Configurator = apply { handler = linkHandler }

        fun load() {
            this@PDFView.file = file
            this@PDFView.linkHandler = handler
            invalidate()
        }
    }
}
