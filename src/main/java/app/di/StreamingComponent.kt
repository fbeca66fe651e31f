package app.di

/**
 * Component for list holders, adapters and streaming views created outside the graph.
 * Its inject members for classes not in the build yet are in StreamingComponentTargets.kt.
 */
interface StreamingComponent {

    /**
     * Has no configuration step; build can be called directly.
     */
    interface Factory {

        fun build(): StreamingComponent
    }
}
