/*
 * Gives typed access to the views of the notification templates layout, each looked up once by id.
 * inflate builds the layout and delegates to bind. bind checks the eight required children in
 * order and throws for the first one that is absent. Only a complete set reaches the private
 * constructor, so every public field stays non-null for the binding's life.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import online.iotplatform.iotsolution.R;

/** View binding of fragment_notification_templates.xml. */
public final class FragmentNotificationTemplatesBinding implements ViewBinding {
  /**
   * getRoot returns this; the cast in bind fails if the layout root is not a ConstraintLayout.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * With the plain View type, the lookup accepts whatever class carries this id.
   */
  @NonNull
  public final android.view.View emptyView;

  /**
   * Two CheckBox fields share this binding, and only their ids tell them apart.
   */
  @NonNull
  public final android.widget.CheckBox enableNotification;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.CheckBox selectForDeletion;

  @NonNull
  public final android.widget.TextView templateDescription;

  @NonNull
  public final android.widget.ImageView templateIcon;

  @NonNull
  public final android.widget.TextView templateName;

  /**
   * Only bind calls this, after all the lookups have succeeded.
   */
  private FragmentNotificationTemplatesBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View emptyView, @NonNull android.widget.CheckBox enableNotification, @NonNull android.widget.ProgressBar progressBar, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull android.widget.CheckBox selectForDeletion, @NonNull android.widget.TextView templateDescription, @NonNull android.widget.ImageView templateIcon, @NonNull android.widget.TextView templateName) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.enableNotification = enableNotification;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.selectForDeletion = selectForDeletion;
    this.templateDescription = templateDescription;
    this.templateIcon = templateIcon;
    this.templateName = templateName;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationTemplatesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root that bind expects; the
    // caller's flag is applied by addView below.
    View root = inflater.inflate(R.layout.fragment_notification_templates, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationTemplatesBinding bind(@NonNull View rootView) {
    // Holds the last id tried, which is the missing one when the block is left early.
    int id;
    // A break leaves the block for the throw, and a full pass returns from inside it without
    // reaching the throw.
    missingId: {
      id = R.id.emptyView;
      android.view.View emptyView = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first view that is absent, so when both emptyView and templateName are
      // missing, only emptyView is reported.
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.enableNotification;
      android.widget.CheckBox enableNotification = ViewBindings.findChildViewById(rootView, id);
      if (enableNotification == null) {
        break missingId;
      }

      id = R.id.progressBar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectForDeletion;
      android.widget.CheckBox selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      id = R.id.templateDescription;
      android.widget.TextView templateDescription = ViewBindings.findChildViewById(rootView, id);
      if (templateDescription == null) {
        break missingId;
      }

      id = R.id.templateIcon;
      android.widget.ImageView templateIcon = ViewBindings.findChildViewById(rootView, id);
      if (templateIcon == null) {
        break missingId;
      }

      id = R.id.templateName;
      android.widget.TextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      // All eight views were found, and only now is the root cast.
      return new FragmentNotificationTemplatesBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, emptyView, enableNotification, progressBar, recyclerView, selectForDeletion, templateDescription, templateIcon, templateName);
    }
    // getResourceName gives the package:id/entry form, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends here, so no field is ever left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
