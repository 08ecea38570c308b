/*
 * Wires fifteen view fields of a ChronicleEntryCard to children of a source view by resource id,
 * and releases them on unbind. Lookups run in the constructor in the order written, so the first
 * missing or mistyped id aborts construction and leaves the later fields unset. Fields are cast to
 * TextView, ImageView, LinearLayout or CircleImageView, except ratingBar, which stays a plain
 * View. Unbinding drops the stored target before nulling the fields, so any later unbind call
 * fails.
 */
package com.pelmerix.compass.ui.views.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChronicleEntryCard_ViewBinding implements Unbinder {
  /**
   * The card being bound; it is null after unbind, and that is the state unbind checks for.
   */
  private ChronicleEntryCard target;

  public ChronicleEntryCard_ViewBinding(ChronicleEntryCard target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType finds the view by id and casts it to the given class,
    // throwing with the quoted field name if either step fails.
    target.posterImage = Utils.findRequiredViewAsType(source, R.id.chronicle_feed_item_author_image, "field 'posterImage'", CircleImageView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    // findRequiredView does no type check, so any view class under rating_bar is accepted, but a
    // missing id still throws.
    target.ratingBar = Utils.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.titleField = Utils.findRequiredViewAsType(source, R.id.text_chronicle_item_title, "field 'titleField'", TextView.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.chronicle_feed_item_menu_button, "field 'menuButton'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.chronicle_feed_item_author_name, "field 'authorName'", TextView.class);
    target.subjectField = Utils.findRequiredViewAsType(source, R.id.chronicle_entry_subject, "field 'subjectField'", TextView.class);
    target.expiryField = Utils.findRequiredViewAsType(source, R.id.chronicle_expiry_date_text_view, "field 'expiryField'", TextView.class);
    target.chronicleDetailsBlurb = Utils.findRequiredViewAsType(source, R.id.chronicle_details_blurb, "field 'chronicleDetailsBlurb'", TextView.class);
    target.dateOccurredField = Utils.findRequiredViewAsType(source, R.id.chronicle_date_occurred, "field 'dateOccurredField'", TextView.class);
    target.dateRecordedField = Utils.findRequiredViewAsType(source, R.id.chronicle_date_recorded, "field 'dateRecordedField'", TextView.class);
    target.chroniclePoints = Utils.findRequiredViewAsType(source, R.id.chronicle_points, "field 'chroniclePoints'", TextView.class);
    target.attachmentIcon = Utils.findRequiredViewAsType(source, R.id.chronicle_entry_attachment_icon, "field 'attachmentIcon'", ImageView.class);
    target.attachmentText = Utils.findRequiredViewAsType(source, R.id.chronicle_entry_attachment_text, "field 'attachmentText'", TextView.class);
    target.appendSection = Utils.findRequiredViewAsType(source, R.id.append_section, "field 'appendSection'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChronicleEntryCard target = this.target;
    // Throws on a second call, so a cleared binding cannot be silently reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the card's references to the bound views; after this the card must
    // not touch them until it is bound again.
    target.posterImage = null;
    target.itemContainer = null;
    target.ratingBar = null;
    target.titleField = null;
    target.menuButton = null;
    target.authorName = null;
    target.subjectField = null;
    target.expiryField = null;
    target.chronicleDetailsBlurb = null;
    target.dateOccurredField = null;
    target.dateRecordedField = null;
    target.chroniclePoints = null;
    target.attachmentIcon = null;
    target.attachmentText = null;
    target.appendSection = null;
  }
}
