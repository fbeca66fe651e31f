// Stand-in for androidx.compose.ui:ui-tooling-preview (not served): the @Preview annotation only
// marks design-time previews for the IDE; here it has no effect.
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class Preview(val showBackground: Boolean = false)
