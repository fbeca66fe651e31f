// Stand-in for AndroidPdfViewer's LinkTapEvent (com.github.barteksc:android-pdf-viewer), which is
// not served here: the tapped link of the document.
package com.github.barteksc.pdfviewer.model

import com.shockwave.pdfium.PdfDocument

class LinkTapEvent(val link: PdfDocument.Link)
