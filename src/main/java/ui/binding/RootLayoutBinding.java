/*
 * Binds a FrameLayout root whose one required child is the contentRoot view. That child is handed
 * to ContentRootBinding.bind, so its views are reached through the contentRoot field. Only the
 * three-argument inflate exists here, so callers must always pass a parent argument and the attach
 * flag.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalberix.bravaro.databinding.ContentRootBinding;

import online.iotplatform.iotsolution.R;

/**
 * Holds the views of the root_layout layout: the root screen's content (content_root).
 */
public final class RootLayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentRootBinding contentRoot;

  private RootLayoutBinding(@NonNull FrameLayout rootView, @NonNull ContentRootBinding contentRoot) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.root_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RootLayoutBinding bind(@NonNull View rootView) {
    // findViewById checks rootView itself as well as its descendants. If nothing matches, the
    // message is built from contentRoot's full resource name. The root is then cast to
    // FrameLayout, which throws ClassCastException for any other root type.
    View contentRoot = rootView.findViewById(R.id.contentRoot);
    if (contentRoot == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.contentRoot));
    }
    return new RootLayoutBinding((FrameLayout) rootView, ContentRootBinding.bind(contentRoot));
  }
}
