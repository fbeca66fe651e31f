// Stand-in for AndroidPdfViewer's DefaultScrollHandle (com.github.barteksc:android-pdf-viewer),
// which is not served here: created by the app and handed to the stand-in PDFView, which ignores it.
package com.github.barteksc.pdfviewer.scroll

import android.content.Context

class DefaultScrollHandle(context: Context) : ScrollHandle
