/*
 * Every field but selected is final and set once in the constructor. The list toggles selected
 * while choosing rows to delete.
 */
package model;

import java.util.List;
import java.util.TimeZone;

/**
 * One row of a unit's video list: the files its cameras recorded for one event (one per channel),
 * with the event time (seconds, UTC), the event type, the event name (null for a manually saved
 * recording) and the time zone the time is shown in. The row can be selected for deleting.
 */
public class VideoFile {
    private final long utcTime;
    private final String notificationType;
    private final String eventName;
    private final TimeZone timeZone;
    private final List<VideoFileModel> files;
    /**
     * Starts false, as a Java boolean field does, and is the only state changed after
     * construction.
     */
    private boolean selected;

    public VideoFile(long utcTime, String notificationType, String eventName, TimeZone timeZone,
                     List<VideoFileModel> files) {
        this.utcTime = utcTime;
        this.notificationType = notificationType;
        this.eventName = eventName;
        this.timeZone = timeZone;
        // The list is kept as given, not copied, so changes the caller makes to it show through
        // getFiles().
        this.files = files;
    }

    public long getUtcTime() { return utcTime; }

    public String getNotificationType() { return notificationType; }

    public String getEventName() { return eventName; }

    public TimeZone getTimeZone() { return timeZone; }

    public List<VideoFileModel> getFiles() { return files; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
