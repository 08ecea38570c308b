/*
 * Wires a schedule card's views into the holder, all looked up by id under the item view: the
 * card, the date text, the preview and expanded item layouts, the items-for-today text and the
 * see-more text. unbind clears target and then nulls the same six fields, and it throws on a
 * second call.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ScheduleViewHolder_ViewBinding implements Unbinder {
  private ScheduleViewHolder target;

  public ScheduleViewHolder_ViewBinding(ScheduleViewHolder target, View source) {
    this.target = target;

    target.scheduleCard = Utils.findRequiredViewAsType(source, R.id.card_todays_schedule, "field 'scheduleCard'", CardView.class);
    target.todaysDate = Utils.findRequiredViewAsType(source, R.id.text_todays_date, "field 'todaysDate'", TextView.class);
    // The preview and expanded layouts are separate views with distinct ids. Both are required, so
    // a layout that contains only one of them fails at construction.
    target.previewScheduleLayout = Utils.findRequiredViewAsType(source, R.id.linear_preview_schedule_items_for_day, "field 'previewScheduleLayout'", LinearLayout.class);
    target.expandedScheduleLayout = Utils.findRequiredViewAsType(source, R.id.linear_expanded_schedule_items_for_day, "field 'expandedScheduleLayout'", LinearLayout.class);
    target.itemsForToday = Utils.findRequiredViewAsType(source, R.id.text_items_for_today, "field 'itemsForToday'", TextView.class);
    target.seeMore = Utils.findRequiredViewAsType(source, R.id.text_see_more, "field 'seeMore'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleCard = null;
    target.todaysDate = null;
    target.previewScheduleLayout = null;
    target.expandedScheduleLayout = null;
    target.itemsForToday = null;
    target.seeMore = null;
  }
}
