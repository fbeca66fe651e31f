// Stand-in for AndroidPdfViewer's ScrollHandle (com.github.barteksc:android-pdf-viewer), which is
// not served here: the type the app's scroll handle is passed as.
package com.github.barteksc.pdfviewer.scroll

interface ScrollHandle
