package appupdate

/** Marker for events sent between screens through MainActivity's navigation state bus. */
interface Event2
