package app.di

/**
 * Component used only to inject the two push service implementations.
 * Its inject members for classes not in the build yet are in PushComponentTargets.kt.
 */
interface PushComponent {

    interface Factory {

        fun build(): PushComponent
    }
}
