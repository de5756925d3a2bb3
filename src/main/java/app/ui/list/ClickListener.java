/*
 * Click handler for one list row: it moves focus to the row's root view, then passes the row's
 * adapter position and the item bound at construction to the adapter's click callback, if one is
 * set.
 */
package app.ui.list;

import app.callbacks2.SettingsItemClickListener;

import app.settings.SettingItem;

import android.view.View;

public final class ClickListener implements View.OnClickListener
{
  public final EpgItemAdapter.ItemViewHolder viewHolder;
  public final EpgItemAdapter adapter;
  public final SettingItem item;

  public ClickListener(EpgItemAdapter.ItemViewHolder vh, EpgItemAdapter ea, SettingItem t)
  {
    viewHolder = vh;
    adapter = ea;
    item = t;
  }

  @Override
  public final void onClick(View view)
  {
    EpgItemAdapter.ItemViewHolder vh = viewHolder;
    vh.getBinding().getRoot().requestFocus();
    SettingsItemClickListener cb = adapter.getClickCallback();
    // The position is read at click time rather than stored, so it follows the row when it moves
    // within the adapter.
    if(cb != null)
      cb.invoke(vh.getBindingAdapterPosition(), item);
  }
}
