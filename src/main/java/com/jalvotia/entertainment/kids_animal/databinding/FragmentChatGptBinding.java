/*
 * Binds the fragment_chat_gpt layout to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up each required child by id, casts the root to
 * DrawerLayout and passes everything to the constructor. A binding from bind therefore holds every
 * view; if any view is missing, bind throws instead of returning. Callers reach views through the
 * final fields, and getRoot gives the outermost view.
 */
package com.jalvotia.entertainment.kids_animal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvotia.entertainment.kids_animal.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;

public final class FragmentChatGptBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot. bind casts rootView once for this field and
   * once for drawerLayout, so both hold the same object.
   */
  @NonNull
  public final DrawerLayout drawerRoot;

  @NonNull
  public final AppCompatEditText appCompatEditText;

  @NonNull
  public final MaterialButton btnClearHistory;

  @NonNull
  public final AppCompatImageView btnImage;

  @NonNull
  public final AppCompatImageView btnMenu;

  @NonNull
  public final MaterialButton btnNewChat;

  @NonNull
  public final AppCompatImageView btnSend;

  /**
   * Same DrawerLayout instance as drawerRoot. It comes from casting rootView, not from a child
   * lookup, so it has no id check.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ShapeableImageView imageCloseImageUser;

  /**
   * Filled from the imageToolbar id, which does not match the field name.
   */
  @NonNull
  public final AppCompatImageView toolbarImage;

  @NonNull
  public final ShapeableImageView imageUser;

  @NonNull
  public final AppCompatTextView isTiping;

  /**
   * Filled from the layoutEdite id.
   */
  @NonNull
  public final LinearLayoutCompat editLayout;

  @NonNull
  public final ConstraintLayout layoutImage;

  /**
   * Filled from the navigation_view id.
   */
  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Filled from the recyclerviewHistory id.
   */
  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final ShapeableImageView shapeableImageView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvEmpty;

  /**
   * Filled from the tvNameAnimal id.
   */
  @NonNull
  public final AppCompatTextView animalNameText;

  /**
   * Filled from the tvWalletBalance id.
   */
  @NonNull
  public final AppCompatTextView walletBalanceText;

  @NonNull
  public final MaterialCardView walletCard;

  public FragmentChatGptBinding(@NonNull DrawerLayout drawerRoot,
      @NonNull AppCompatEditText appCompatEditText, @NonNull MaterialButton btnClearHistory,
      @NonNull AppCompatImageView btnImage, @NonNull AppCompatImageView btnMenu,
      @NonNull MaterialButton btnNewChat, @NonNull AppCompatImageView btnSend,
      @NonNull DrawerLayout drawerLayout, @NonNull ShapeableImageView imageCloseImageUser,
      @NonNull AppCompatImageView toolbarImage, @NonNull ShapeableImageView imageUser,
      @NonNull AppCompatTextView isTiping, @NonNull LinearLayoutCompat editLayout,
      @NonNull ConstraintLayout layoutImage, @NonNull NavigationView navigationView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerview,
      @NonNull RecyclerView historyRecyclerView, @NonNull ShapeableImageView shapeableImageView,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvEmpty,
      @NonNull AppCompatTextView animalNameText, @NonNull AppCompatTextView walletBalanceText,
      @NonNull MaterialCardView walletCard) {
    this.drawerRoot = drawerRoot;
    this.appCompatEditText = appCompatEditText;
    this.btnClearHistory = btnClearHistory;
    this.btnImage = btnImage;
    this.btnMenu = btnMenu;
    this.btnNewChat = btnNewChat;
    this.btnSend = btnSend;
    this.drawerLayout = drawerLayout;
    this.imageCloseImageUser = imageCloseImageUser;
    this.toolbarImage = toolbarImage;
    this.imageUser = imageUser;
    this.isTiping = isTiping;
    this.editLayout = editLayout;
    this.layoutImage = layoutImage;
    this.navigationView = navigationView;
    this.progressBar = progressBar;
    this.recyclerview = recyclerview;
    this.historyRecyclerView = historyRecyclerView;
    this.shapeableImageView = shapeableImageView;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.animalNameText = animalNameText;
    this.walletBalanceText = walletBalanceText;
    this.walletCard = walletCard;
  }

  /**
   * Returns drawerRoot. Every other field except drawerLayout was found among this view's
   * descendants.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return drawerRoot;
  }

  @NonNull
  public static FragmentChatGptBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no layout params from the root's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatGptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Attaching here would make LayoutInflater return
    // parent instead of the layout root, and bind would then search the wrong view. parent is
    // still passed so that the root's layout params are built for it.
    View root = inflater.inflate(R.layout.fragment_chat_gpt, parent, false);
    // A true attachToParent needs a non-null parent; if parent is null, this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required children in a fixed order and stops at the first missing one. Example: if
   * btnImage is absent, appCompatEditText and btnClearHistory are found first. id then holds
   * R.id.btnImage at the break, and the message ends with its resource name, of the form
   * package:id/btnImage.
   */
  @NonNull
  public static FragmentChatGptBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this labeled block and skips the constructor, landing on the throw below.
    // Only the path where every lookup succeeds reaches the return.
    missingId: {
      id = R.id.appCompatEditText;
      // findChildViewById searches rootView's descendants and returns null when no view has the
      // id. A null result takes the break rather than throwing here.
      AppCompatEditText appCompatEditText = ViewBindings.findChildViewById(rootView, id);
      if (appCompatEditText == null) {
        break missingId;
      }

      id = R.id.btnClearHistory;
      MaterialButton btnClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHistory == null) {
        break missingId;
      }

      id = R.id.btnImage;
      AppCompatImageView btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      AppCompatImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNewChat;
      MaterialButton btnNewChat = ViewBindings.findChildViewById(rootView, id);
      if (btnNewChat == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppCompatImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a DrawerLayout. It sits after the
      // btnSend lookup, so a wrong root type shows up only once the first six views are found, and
      // before any later missing view is reported.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.imageCloseImageUser;
      ShapeableImageView imageCloseImageUser = ViewBindings.findChildViewById(rootView, id);
      if (imageCloseImageUser == null) {
        break missingId;
      }

      id = R.id.imageToolbar;
      AppCompatImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImage == null) {
        break missingId;
      }

      id = R.id.imageUser;
      ShapeableImageView imageUser = ViewBindings.findChildViewById(rootView, id);
      if (imageUser == null) {
        break missingId;
      }

      id = R.id.isTiping;
      AppCompatTextView isTiping = ViewBindings.findChildViewById(rootView, id);
      if (isTiping == null) {
        break missingId;
      }

      id = R.id.layoutEdite;
      LinearLayoutCompat editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ConstraintLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.recyclerviewHistory;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.shapeableImageView;
      ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(rootView, id);
      if (shapeableImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      AppCompatTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvNameAnimal;
      AppCompatTextView animalNameText = ViewBindings.findChildViewById(rootView, id);
      if (animalNameText == null) {
        break missingId;
      }

      id = R.id.tvWalletBalance;
      AppCompatTextView walletBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceText == null) {
        break missingId;
      }

      id = R.id.walletCard;
      MaterialCardView walletCard = ViewBindings.findChildViewById(rootView, id);
      if (walletCard == null) {
        break missingId;
      }

      // rootView is cast again for drawerRoot, so the first and eighth arguments are the same
      // object.
      return new FragmentChatGptBinding((DrawerLayout) rootView, appCompatEditText, btnClearHistory,
          btnImage, btnMenu, btnNewChat, btnSend, drawerLayout, imageCloseImageUser,
          toolbarImage, imageUser, isTiping, editLayout, layoutImage, navigationView,
          progressBar, recyclerview, historyRecyclerView, shapeableImageView, toolbar, tvEmpty,
          animalNameText, walletBalanceText, walletCard);
    }
    // Converts the failing numeric id into its full resource name through the view's Resources.
    // getResourceName itself throws if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
