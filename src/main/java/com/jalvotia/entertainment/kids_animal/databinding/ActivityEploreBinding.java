/*
 * Holds typed references to the views of the activity_eplore layout so callers can use them
 * without repeated lookups. inflate builds the view tree from that layout and hands the root to
 * bind, which finds each of the thirty-one required child views by id, in a fixed order, and stops
 * at the first one that is absent. When all are present, bind passes them with the root to the
 * constructor, which stores them in final fields, and getRoot then returns the root
 * ConstraintLayout. A missing view ends binding with a NullPointerException naming that id, so
 * bind never returns a partially filled binding.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Every field is final and set once in the constructor, so the references stay fixed for the life
 * of the binding, though the views they point to remain mutable.
 */
public final class ActivityEploreBinding implements ViewBinding {
  /**
   * The top of the inflated tree; bind casts the view it is given to ConstraintLayout, so a layout
   * with a different root type fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animSnow;

  @NonNull
  public final AppBarLayout appBarExplore;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final FrameLayout bannerHost;

  @NonNull
  public final Button btnDirectContact;

  @NonNull
  public final Button btnDirectContactTel;

  @NonNull
  public final MaterialButton btnEditeImage;

  @NonNull
  public final AppCompatButton btnRetryInitial;

  @NonNull
  public final AppCompatButton btnRetryLoadMore;

  @NonNull
  public final CoordinatorLayout coordinatorExplore;

  @NonNull
  public final AppCompatEditText edSearch;

  @NonNull
  public final AppCompatImageView imageBack;

  @NonNull
  public final LinearLayout initialErrorContainer;

  @NonNull
  public final LinearLayout initialLoadingContainer;

  @NonNull
  public final LinearLayout loadMoreContainer;

  @NonNull
  public final LinearLayout mediaTabs;

  @NonNull
  public final ProgressBar progressInitial;

  @NonNull
  public final ProgressBar progressLoadMore;

  /**
   * recyclerview and storyView are two separate RecyclerView instances resolved from different
   * ids; code that sets adapters or layout managers must pick the right field, since the type
   * alone does not tell them apart.
   */
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RecyclerView storyView;

  @NonNull
  public final AppCompatTextView titleGogo;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvCont;

  @NonNull
  public final AppCompatTextView tvEmptyState;

  @NonNull
  public final AppCompatTextView tvInitialError;

  @NonNull
  public final AppCompatTextView tvInitialLoading;

  @NonNull
  public final AppCompatTextView tvLoadMoreError;

  @NonNull
  public final AppCompatTextView tvLoadMoreText;

  @NonNull
  public final AppCompatTextView tvTabAudio;

  @NonNull
  public final AppCompatTextView tvTabImage;

  @NonNull
  public final AppCompatTextView tvTabVideo;

  public ActivityEploreBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animSnow, @NonNull AppBarLayout appBarExplore,
      @NonNull AppCompatTextView appCompatTextView, @NonNull FrameLayout bannerHost,
      @NonNull Button btnDirectContact, @NonNull Button btnDirectContactTel,
      @NonNull MaterialButton btnEditeImage,
      @NonNull AppCompatButton btnRetryInitial, @NonNull AppCompatButton btnRetryLoadMore,
      @NonNull CoordinatorLayout coordinatorExplore, @NonNull AppCompatEditText edSearch,
      @NonNull AppCompatImageView imageBack,
      @NonNull LinearLayout initialErrorContainer, @NonNull LinearLayout initialLoadingContainer,
      @NonNull LinearLayout loadMoreContainer, @NonNull LinearLayout mediaTabs,
      @NonNull ProgressBar progressInitial, @NonNull ProgressBar progressLoadMore,
      @NonNull RecyclerView recyclerview, @NonNull RecyclerView storyView,
      @NonNull AppCompatTextView titleGogo, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView tvCont, @NonNull AppCompatTextView tvEmptyState,
      @NonNull AppCompatTextView tvInitialError, @NonNull AppCompatTextView tvInitialLoading,
      @NonNull AppCompatTextView tvLoadMoreError, @NonNull AppCompatTextView tvLoadMoreText,
      @NonNull AppCompatTextView tvTabAudio, @NonNull AppCompatTextView tvTabImage,
      @NonNull AppCompatTextView tvTabVideo) {
    this.rootView = rootView;
    this.animSnow = animSnow;
    this.appBarExplore = appBarExplore;
    this.appCompatTextView = appCompatTextView;
    this.bannerHost = bannerHost;
    this.btnDirectContact = btnDirectContact;
    this.btnDirectContactTel = btnDirectContactTel;
    this.btnEditeImage = btnEditeImage;
    this.btnRetryInitial = btnRetryInitial;
    this.btnRetryLoadMore = btnRetryLoadMore;
    this.coordinatorExplore = coordinatorExplore;
    this.edSearch = edSearch;
    this.imageBack = imageBack;
    this.initialErrorContainer = initialErrorContainer;
    this.initialLoadingContainer = initialLoadingContainer;
    this.loadMoreContainer = loadMoreContainer;
    this.mediaTabs = mediaTabs;
    this.progressInitial = progressInitial;
    this.progressLoadMore = progressLoadMore;
    this.recyclerview = recyclerview;
    this.storyView = storyView;
    this.titleGogo = titleGogo;
    this.toolbar = toolbar;
    this.tvCont = tvCont;
    this.tvEmptyState = tvEmptyState;
    this.tvInitialError = tvInitialError;
    this.tvInitialLoading = tvInitialLoading;
    this.tvLoadMoreError = tvLoadMoreError;
    this.tvLoadMoreText = tvLoadMoreText;
    this.tvTabAudio = tvTabAudio;
    this.tvTabImage = tvTabImage;
    this.tvTabVideo = tvTabVideo;
  }

  /**
   * Satisfies ViewBinding by returning the ConstraintLayout held in rootView, narrowed from View
   * so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; without a parent, LayoutInflater has no container to
   * build layout params from, so the root element's own layout attributes are not turned into
   * params.
   */
  @NonNull
  public static ActivityEploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_eplore and binds it. attachToParent true requires a non-null parent, because
   * addView is then called on it.
   */
  @NonNull
  public static ActivityEploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent while
    // leaving the view unattached, so attaching happens at most once, below, under this method's
    // control.
    View root = inflater.inflate(R.layout.activity_eplore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a required view is missing the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the required ids, including one inflated elsewhere. Each
   * lookup result is assigned to a typed local, so a view that has a matching id but an
   * incompatible class fails with a ClassCastException at that assignment.
   */
  @NonNull
  public static ActivityEploreBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by resource name.
    int id;
    // The labelled block lets every failed lookup jump straight to the shared error code after it,
    // with id holding the id that just failed. Example: if edSearch and imageBack are both absent,
    // edSearch is checked first, so the message names only edSearch.
    missingId: {
      id = R.id.animSnow;
      LottieAnimationView animSnow = ViewBindings.findChildViewById(rootView, id);
      if (animSnow == null) {
        break missingId;
      }

      id = R.id.appBarExplore;
      AppBarLayout appBarExplore = ViewBindings.findChildViewById(rootView, id);
      if (appBarExplore == null) {
        break missingId;
      }

      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.bannerHost;
      FrameLayout bannerHost = ViewBindings.findChildViewById(rootView, id);
      if (bannerHost == null) {
        break missingId;
      }

      id = R.id.btnDirectContact;
      Button btnDirectContact = ViewBindings.findChildViewById(rootView, id);
      if (btnDirectContact == null) {
        break missingId;
      }

      id = R.id.btnDirectContactTel;
      Button btnDirectContactTel = ViewBindings.findChildViewById(rootView, id);
      if (btnDirectContactTel == null) {
        break missingId;
      }

      id = R.id.btnEditeImage;
      MaterialButton btnEditeImage = ViewBindings.findChildViewById(rootView, id);
      if (btnEditeImage == null) {
        break missingId;
      }

      id = R.id.btnRetryInitial;
      AppCompatButton btnRetryInitial = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryInitial == null) {
        break missingId;
      }

      id = R.id.btnRetryLoadMore;
      AppCompatButton btnRetryLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryLoadMore == null) {
        break missingId;
      }

      id = R.id.coordinatorExplore;
      CoordinatorLayout coordinatorExplore = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorExplore == null) {
        break missingId;
      }

      id = R.id.edSearch;
      AppCompatEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.imageBack;
      AppCompatImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.initialErrorContainer;
      LinearLayout initialErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (initialErrorContainer == null) {
        break missingId;
      }

      id = R.id.initialLoadingContainer;
      LinearLayout initialLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (initialLoadingContainer == null) {
        break missingId;
      }

      id = R.id.loadMoreContainer;
      LinearLayout loadMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreContainer == null) {
        break missingId;
      }

      id = R.id.mediaTabs;
      LinearLayout mediaTabs = ViewBindings.findChildViewById(rootView, id);
      if (mediaTabs == null) {
        break missingId;
      }

      id = R.id.progressInitial;
      ProgressBar progressInitial = ViewBindings.findChildViewById(rootView, id);
      if (progressInitial == null) {
        break missingId;
      }

      id = R.id.progressLoadMore;
      ProgressBar progressLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadMore == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.storyView;
      RecyclerView storyView = ViewBindings.findChildViewById(rootView, id);
      if (storyView == null) {
        break missingId;
      }

      id = R.id.titleGogo;
      AppCompatTextView titleGogo = ViewBindings.findChildViewById(rootView, id);
      if (titleGogo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCont;
      AppCompatTextView tvCont = ViewBindings.findChildViewById(rootView, id);
      if (tvCont == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      AppCompatTextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      id = R.id.tvInitialError;
      AppCompatTextView tvInitialError = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialError == null) {
        break missingId;
      }

      id = R.id.tvInitialLoading;
      AppCompatTextView tvInitialLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialLoading == null) {
        break missingId;
      }

      id = R.id.tvLoadMoreError;
      AppCompatTextView tvLoadMoreError = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMoreError == null) {
        break missingId;
      }

      id = R.id.tvLoadMoreText;
      AppCompatTextView tvLoadMoreText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMoreText == null) {
        break missingId;
      }

      id = R.id.tvTabAudio;
      AppCompatTextView tvTabAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAudio == null) {
        break missingId;
      }

      id = R.id.tvTabImage;
      AppCompatTextView tvTabImage = ViewBindings.findChildViewById(rootView, id);
      if (tvTabImage == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all thirty-one lookups succeeded.
      id = R.id.tvTabVideo;
      AppCompatTextView tvTabVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabVideo == null) {
        break missingId;
      }

      // The cast applies to rootView itself, not to a looked-up child. Arguments follow the
      // constructor's parameter order, and since many neighbours share a type, swapping two of the
      // same type would still compile yet bind the wrong views.
      return new ActivityEploreBinding((ConstraintLayout) rootView, animSnow, appBarExplore,
          appCompatTextView, bannerHost, btnDirectContact, btnDirectContactTel, btnEditeImage,
          btnRetryInitial, btnRetryLoadMore, coordinatorExplore, edSearch, imageBack,
          initialErrorContainer, initialLoadingContainer, loadMoreContainer, mediaTabs,
          progressInitial, progressLoadMore, recyclerview, storyView, titleGogo, toolbar, tvCont,
          tvEmptyState, tvInitialError, tvInitialLoading, tvLoadMoreError, tvLoadMoreText,
          tvTabAudio, tvTabImage, tvTabVideo);
    }
    // id is definitely assigned, since every break follows an assignment. getResourceName gives
    // the package:type/entry form, e.g. com.jalvotia.entertainment.kids_animal:id/animSnow.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle this must catch NullPointerException; the text names only the
    // first absent id, so once that one is restored the next absent id, if any, shows up on the
    // following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
