// Stand-in for PdfiumAndroid's PdfDocument (com.github.barteksc:pdfium-android, the PDF viewer's
// renderer), which is not served here: only the link of a document, with its target URI (null for
// a link inside the document).
package com.shockwave.pdfium

class PdfDocument {
    class Link(val uri: String?)
}
