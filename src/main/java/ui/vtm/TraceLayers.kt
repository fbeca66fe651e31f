package ui.vtm

/** The lines a unit trace was drawn with on the VTM map, kept on the trace so that exactly these come off again. */
class TraceLayers(val layers: List<fw.h_2>?)
