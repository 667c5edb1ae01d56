/*
 * Binds the four required children of the item_channel layout, whose root must be a CardView, to
 * final fields. The inflate methods create the tree and delegate to bind. bind looks up each child
 * in turn and throws, naming the first id it cannot find. Otherwise it returns a binding that
 * holds the root and all four views.
 */
package com.belnovia.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnovia.tech.R;

public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnDeleteChannel;

  @NonNull
  public final TextView tvChInfo;

  @NonNull
  public final TextView tvChLcn;

  @NonNull
  public final TextView tvChName;

  private ItemChannelBinding(@NonNull CardView rootView, @NonNull ImageButton btnDeleteChannel,
      @NonNull TextView tvChInfo, @NonNull TextView tvChLcn, @NonNull TextView tvChName) {
    this.rootView = rootView;
    this.btnDeleteChannel = btnDeleteChannel;
    this.tvChInfo = tvChInfo;
    this.tvChLcn = tvChLcn;
    this.tvChName = tvChName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the CardView root that bind
    // expects. Attaching, when requested, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id. If tv_ch_lcn is missing,
    // the message names tv_ch_lcn and the later tv_ch_name is never checked.
    missingId: {
      id = R.id.btn_delete_channel;
      ImageButton btnDeleteChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteChannel == null) {
        break missingId;
      }

      id = R.id.tv_ch_info;
      TextView tvChInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChInfo == null) {
        break missingId;
      }

      id = R.id.tv_ch_lcn;
      TextView tvChLcn = ViewBindings.findChildViewById(rootView, id);
      if (tvChLcn == null) {
        break missingId;
      }

      id = R.id.tv_ch_name;
      TextView tvChName = ViewBindings.findChildViewById(rootView, id);
      if (tvChName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView.
      return new ItemChannelBinding((CardView) rootView, btnDeleteChannel, tvChInfo, tvChLcn,
          tvChName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
