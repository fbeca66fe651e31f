/*
 * Binds a row whose entire layout is one VideoFilesView. The inflated root itself fills both
 * rootView and videoFilesView, so no child lookup is done.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalberix.bravaro.presentation.support.views.videofiles.VideoFilesView;

import online.iotplatform.iotsolution.R;

public final class VideoFilesItemBinding {
    private final VideoFilesView rootView;

    public final VideoFilesView videoFilesView;

    private VideoFilesItemBinding(VideoFilesView rootView, VideoFilesView videoFilesView) {
        this.rootView = rootView;
        this.videoFilesView = videoFilesView;
    }

    /**
     * A null root throws NullPointerException with the message rootView; a non-null root that is
     * not a VideoFilesView fails the cast with ClassCastException.
     */
    public static VideoFilesItemBinding bind(View rootView) {
        if (rootView != null) {
            VideoFilesView videoFilesView = (VideoFilesView) rootView;
            return new VideoFilesItemBinding(videoFilesView, videoFilesView);
        }
        throw new NullPointerException("rootView");
    }

    public static VideoFilesItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // The view is inflated detached so parent only supplies layout parameters; it is added by
        // hand only when attachToParent is true.
        View view = inflater.inflate(R.layout.item_video_files_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public VideoFilesView getRoot() {
        return this.rootView;
    }
}
