/*
 * Holds typed references to the views of the fragment_main_smode layout so callers reach them as
 * fields instead of through id lookups. Both inflate methods end in bind, which looks up each
 * required view below the root in a fixed order. On the first view it cannot find, bind throws
 * with that view's resource name; otherwise it builds the immutable binding. The root itself must
 * be a FrameLayout, since bind casts it.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.BackdropView;

/**
 * The single-profile main screen: the sidebar menu with its option column, the dashboard and the preview player.
 */
public final class FragmentMainSmodeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the view it was given to
   * FrameLayout, so a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final LinearLayout leftDrawer;

  @NonNull
  public final FragmentContainerView menuContainer;

  @NonNull
  public final RecyclerView viewEpg;

  @NonNull
  public final FragmentContainerView fragmentDashboard;

  @NonNull
  public final FrameLayout fragmentPlayerDashboard;

  @NonNull
  public final FragmentContainerView previewFragmentContainer;

  @NonNull
  public final TextView topCurrDate;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final ToggleButton mobileToggle;

  @NonNull
  public final View epgLayoutListener;

  @NonNull
  public final ImageView ivBackdrop;

  /**
   * This is the app's own BackdropView class, so a view of any other class under bvBackdrop makes
   * the assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final BackdropView bvBackdrop;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the final fields cannot be reassigned afterwards.
   */
  private FragmentMainSmodeBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout mainRoot, @NonNull LinearLayout leftDrawer, @NonNull FragmentContainerView menuContainer, @NonNull RecyclerView viewEpg, @NonNull FragmentContainerView fragmentDashboard, @NonNull FrameLayout fragmentPlayerDashboard, @NonNull FragmentContainerView previewFragmentContainer, @NonNull TextView topCurrDate, @NonNull TextView channelNumber, @NonNull ToggleButton mobileToggle, @NonNull View epgLayoutListener, @NonNull ImageView ivBackdrop, @NonNull BackdropView bvBackdrop) {
    this.rootView = rootView;
    this.mainRoot = mainRoot;
    this.leftDrawer = leftDrawer;
    this.menuContainer = menuContainer;
    this.viewEpg = viewEpg;
    this.fragmentDashboard = fragmentDashboard;
    this.fragmentPlayerDashboard = fragmentPlayerDashboard;
    this.previewFragmentContainer = previewFragmentContainer;
    this.topCurrDate = topCurrDate;
    this.channelNumber = channelNumber;
    this.mobileToggle = mobileToggle;
    this.epgLayoutListener = epgLayoutListener;
    this.ivBackdrop = ivBackdrop;
    this.bvBackdrop = bvBackdrop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no LayoutParams from a container for the layout's root,
   * and the root stays detached for the caller to place.
   */
  @NonNull
  public static FragmentMainSmodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so the root's layout attributes become LayoutParams
   * for it. Attaching happens afterwards through addView, so bind always receives the layout's own
   * root rather than the parent.
   */
  @NonNull
  public static FragmentMainSmodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_smode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the ids up in declaration order and keeps the one last tried in id; a break leaves the
   * labelled block with id naming the first view that was not found.
   */
  @NonNull
  public static FragmentMainSmodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mainRoot;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when nothing carries the id.
      ConstraintLayout mainRoot = ViewBindings.findChildViewById(rootView, id);
      if (mainRoot == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      LinearLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      FragmentContainerView menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.view_epg;
      RecyclerView viewEpg = ViewBindings.findChildViewById(rootView, id);
      if (viewEpg == null) {
        break missingId;
      }

      id = R.id.fragment_dashboard;
      FragmentContainerView fragmentDashboard = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDashboard == null) {
        break missingId;
      }

      id = R.id.fragment_player_dashboard;
      FrameLayout fragmentPlayerDashboard = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlayerDashboard == null) {
        break missingId;
      }

      id = R.id.preview_fragment_container;
      FragmentContainerView previewFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewFragmentContainer == null) {
        break missingId;
      }

      id = R.id.topCurrDate;
      TextView topCurrDate = ViewBindings.findChildViewById(rootView, id);
      if (topCurrDate == null) {
        break missingId;
      }

      id = R.id.channelNumber;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.mobileToggle;
      ToggleButton mobileToggle = ViewBindings.findChildViewById(rootView, id);
      if (mobileToggle == null) {
        break missingId;
      }

      id = R.id.epgLayoutListener;
      View epgLayoutListener = ViewBindings.findChildViewById(rootView, id);
      if (epgLayoutListener == null) {
        break missingId;
      }

      id = R.id.ivBackdrop;
      ImageView ivBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (ivBackdrop == null) {
        break missingId;
      }

      id = R.id.bvBackdrop;
      BackdropView bvBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (bvBackdrop == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new FragmentMainSmodeBinding((FrameLayout) rootView, mainRoot, leftDrawer, menuContainer, viewEpg, fragmentDashboard, fragmentPlayerDashboard, previewFragmentContainer, topCurrDate, channelNumber, mobileToggle, epgLayoutListener, ivBackdrop, bvBackdrop);
    }
    // getResourceName turns the id into its package:type/entry form, so a layout without
    // left_drawer yields the message Missing required view with ID: <package>:id/left_drawer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
