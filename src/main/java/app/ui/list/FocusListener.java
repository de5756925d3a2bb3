/*
 * Focus handler for one list row. When the row gains focus, it requests focus on the row's root
 * view and passes the row's current adapter position and the item to the adapter's focus callback,
 * if one is set. Losing focus does nothing.
 */
package app.ui.list;

import app.callbacks2.DialogCallback;

import app.settings.SettingItem;

import android.view.View;

public final class FocusListener implements View.OnFocusChangeListener
{
  public final EpgItemAdapter.ItemViewHolder viewHolder;
  public final EpgItemAdapter adapter;
  public final SettingItem item;

  public FocusListener(EpgItemAdapter.ItemViewHolder vh, EpgItemAdapter ea, SettingItem t)
  {
    viewHolder = vh;
    adapter = ea;
    item = t;
  }

  @Override
  public final void onFocusChange(View view, final boolean hasFocus)
  {
    if(hasFocus)
    {
      EpgItemAdapter.ItemViewHolder vh = viewHolder;
      vh.getBinding().getRoot().requestFocus();
      DialogCallback cb = adapter.getFocusCallback();
      if(cb != null)
        cb.invoke(vh.getBindingAdapterPosition(), item);
    }
  }
}
