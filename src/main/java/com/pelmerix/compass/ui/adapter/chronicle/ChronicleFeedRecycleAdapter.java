/*
 * Renders a feed of chronicle entries in a RecyclerView, where each non-null list element becomes
 * an entry card and each null element becomes a loading row. Binding an entry fills the card from
 * its author, attendees, primary fields, timestamps, points, attachments and pin flag. It then
 * adds child views for its appended entries and comments, and on the student feed a comment
 * button. The feedType string is compared against "studentChronicleFeed" and "staffChronicleFeed"
 * to decide which of these parts appear. Deleting from the card menu or by long-pressing a comment
 * archives the entry through ChronicleApi. Only after a successful response does removeEntry edit
 * the shared entry list, call notifyDataSetChanged and run the refreshFeed callback.
 */
package com.pelmerix.compass.ui.adapter.chronicle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.ThinUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.chronicle.ChronicleAttachment;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.chronicle.enums.ChronicleRating;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.customDialogs.Chronicle.ChronicleCommentDialogFragment;
import com.pelmerix.compass.ui.fragments.chronicle.UserChronicleFeedFragment;
import com.pelmerix.compass.ui.viewHolders.notifications.NotificationLoadingViewHolder;
import com.pelmerix.compass.ui.views.chronicle.ChronicleEntryCard;
import com.pelmerix.compass.util.customCallbacks.MethodCallback;
import com.pelmerix.compass.util.enums.chronicle.ChronicleMetaData;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.api.ChronicleApi;
import com.pelmerix.compass.util.securityProviders.ChronicleSecurityProvider;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Holds the caller's entry list by reference, so removals made here after a delete happen on that
 * same list object.
 */
public class ChronicleFeedRecycleAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final User loggedInUser;
    private final List<ChronicleEntry> chronicleEntries;
    private UserChronicleFeedFragment fragment;
    /**
     * Several methods call equals on feedType with no null check, so it must be non-null; values
     * other than the two feed names fall through to the default path of each branch.
     */
    private String feedType;
    /**
     * Passed to the comment dialog and to the append screen on the student feed; when null,
     * showPinOnEntry reads the pin from the first attendee of each entry.
     */
    private ChronicleAttendee attendee;
    /**
     * Handed to the comment dialog as its post callback and run at the end of removeEntry.
     */
    private MethodCallback refreshFeed;

    /**
     * A null element in chronicleEntries marks a loading row; any other element is an entry card.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    public ChronicleFeedRecycleAdapter(Activity activity, UserChronicleFeedFragment fragment, User loggedInUser, List<ChronicleEntry> chronicleEntries, String feedType, ChronicleAttendee attendee, MethodCallback refreshFeed) {
        this.activity = activity;
        this.fragment = fragment;
        this.loggedInUser = loggedInUser;
        this.chronicleEntries = chronicleEntries;
        this.feedType = feedType;
        this.attendee = attendee;
        this.refreshFeed = refreshFeed;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return chronicleEntries != null ? chronicleEntries.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so a null list never reaches
        // this line.
        return chronicleEntries.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The entry is read before the holder type check, so for a loading row it is the null
        // placeholder and is never used.
        int adapterPosition = holder.getAdapterPosition();
        final ChronicleEntry chronicleEntry = chronicleEntries.get(adapterPosition);

        if (holder instanceof NotificationLoadingViewHolder) {
            return;
        }

        // Binding only adds child views to appendSection and never clears it, so the holder is
        // marked non-recyclable; this stops a reused card from keeping the appended rows and
        // comment button of an earlier entry.
        holder.setIsRecyclable(false);
        ChronicleEntryCard card = (ChronicleEntryCard) holder;

        // Appended entries and comments are added to appendSection inside this call, so the
        // comment button added below always sits after them.
        bindEntryToView(card, holder.itemView, chronicleEntry);

        final LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater != null) {
            // The comment button needs the student feed, comment permission and a clickable entry;
            // system entries that are not sick bay entries never get one.
            if (feedType.equals("studentChronicleFeed") && ChronicleSecurityProvider.canUserAddComment(loggedInUser) && !isNonClickableEntry(chronicleEntry)) {
                final View commentView = inflater.inflate(R.layout.chronicle_add_comment_button, null);
                commentView.setOnClickListener(view -> {
                    ChronicleCommentDialogFragment commentDialogFragment = new ChronicleCommentDialogFragment();

                    commentDialogFragment.setParentEntry(chronicleEntry);
                    commentDialogFragment.setLoggedInUser(loggedInUser);
                    // Posting a comment runs refreshFeed, the same callback that follows a
                    // successful delete.
                    commentDialogFragment.setOnPostCommentCallback(refreshFeed);
                    commentDialogFragment.setCurrentAttendee(attendee);

                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    // The dialog is shown only when the fragment still has a manager; otherwise
                    // the tap does nothing.
                    if (fragmentManager != null) {
                        commentDialogFragment.show(fragmentManager, "");
                    }
                });
                card.appendSection.addView(commentView);
            } else if (feedType.equals("staffChronicleFeed")) {
                // This runs after bindEntryToView, whose own checks can set the entry's menu
                // button visible for a clickable entry with append or delete rights, so on the
                // staff feed this hide is the last word for card.menuButton.
                card.menuButton.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Loading rows use the notification loading layout and holder, and onBindViewHolder
        // returns early for them.
        if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_notification_loading, parent, false);
            return new NotificationLoadingViewHolder(v);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_chronicle_entry_card, parent, false);

        // The holder is the ChronicleEntryCard itself, which onBindViewHolder casts back to reach
        // appendSection and menuButton.
        return new ChronicleEntryCard(view);
    }

    /**
     * Binds an appended entry with the same bindEntryToView logic as a top-level entry, but into
     * its own inflated row that goes into the parent card's appendSection. bindEntryToView calls
     * bindExtras for this entry's own appended entries, and they land in the same appendSection
     * before this row, because the addView below runs after that recursive bind.
     */
    private void bindAppendedEntry(LayoutInflater inflater, ChronicleEntryCard card, ChronicleEntry appendedEntry) {
        if (inflater == null) return;

        final View appendedEntryView = inflater.inflate(R.layout.chronicle_feed_item, null);
        bindEntryToView(card, appendedEntryView, appendedEntry);
        card.appendSection.addView(appendedEntryView);
    }

    /**
     * Builds a comment row holding the author image and name, a relative time, the primary field
     * values without a label, and a long-press delete for users with rights.
     */
    private void bindComment(LayoutInflater inflater, ChronicleEntryCard card, ChronicleEntry appendedEntry) {
        if (inflater == null) return;

        final View appendedComment = inflater.inflate(R.layout.chronicle_comment_view, null);

        final CircleImageView commentatorImage = appendedComment.findViewById(R.id.chronicle_feed_comment_author_image);
        final TextView commentatorName = appendedComment.findViewById(R.id.chronicle_commentator_name_text_view);
        final TextView commentTimestamp = appendedComment.findViewById(R.id.chronicle_comment_timestamp);
        final TextView commentDetails = appendedComment.findViewById(R.id.chronicle_comment_details);

        ThinUser chronicleEntryAuthor = appendedEntry.getChronicleEntryAuthor();
        if (chronicleEntryAuthor != null) {

            final String http_or_https = SoftwareEnvironments.getHttpOrHttps(activity);
            // The avatar url joins the scheme, the logged-in user's school domain, the school's
            // square image path and the author's image guid, adding no separators here;
            // loggedInUser.getSchool() must be non-null.
            final String fqdn =  loggedInUser.getSchool().getFqdn();
            final String avatar = loggedInUser.getSchool().getImagePath("squarehigh");
            final String imageUrl = http_or_https + fqdn + avatar + chronicleEntryAuthor.ImageGuid;
            addImageToCircleView(commentatorImage, imageUrl, loggedInUser);
            commentatorName.setText(chronicleEntryAuthor.ReportName);
        }

        // With a timestamp 5 minutes old this reads "Commented 5 minutes ago"; a timestamp that
        // fails to parse gives "Commented At ".
        String timeAgo = getTimeAgo(appendedEntry.getCreatedTimestamp());
        commentTimestamp.setText(String.format("Commented %s", timeAgo));

        // showLabel is false, so only the primary field values appear, without the bold name
        // prefix.
        bindDetailsSection(commentDetails, appendedEntry.getChronicleFields(), false);

        // ChronicleAdmin or ChronicleL3 members can delete any comment; other users can delete
        // only comments whose author user id matches their own.
        boolean canDelete = loggedInUser.hasRole(UserAppGroups.ChronicleAdmin) || loggedInUser.hasRole(UserAppGroups.ChronicleL3) || (appendedEntry.getChronicleEntryAuthor() != null && appendedEntry.getChronicleEntryAuthor().UserId == loggedInUser.userId);

        if (canDelete) {

            appendedComment.setOnLongClickListener(v -> {
                AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog)
                        .setTitle("Delete Comment")
                        .setMessage("Are you sure you want to delete this comment?")
                        .setPositiveButton("Delete", (dialog12, which) -> {
                            // Unlike archiveChronicleEntry, no progress dialog is shown, and the
                            // row stays until the response arrives.
                            ChronicleApi chronicleApi = new ChronicleApi(activity);
                            chronicleApi.archiveChronicleEntry(loggedInUser.getSessionCookie(), appendedEntry.getChronicleEntryId(), new Callback<GenericMobileResponse<String>>() {
                                @Override
                                public void success(GenericMobileResponse<String> serviceResponse, Response response) {
                                    if (serviceResponse.isSuccess()) {
                                        // removeEntry checks the comment's parent id: with one, it
                                        // removes the comment from the parent's appended list, and
                                        // without one from the top-level list; both paths then
                                        // notify and refresh.
                                        removeEntry(appendedEntry);
                                    } else {
                                        // A response that reports failure and a transport failure
                                        // show the same toast and offer no retry.
                                        Toast.makeText(activity, "An error occurred while deleting comment", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Toast.makeText(activity, "An error occurred while deleting comment", Toast.LENGTH_SHORT).show();
                                }
                            });
                        })
                        .setNegativeButton("Cancel", (dialog1, which) -> dialog1.dismiss()).show();
                // Returning false reports the long press as not consumed.
                return false;
            });
        }
        // The row is added whether or not deletion is allowed; only the long-press handler depends
        // on canDelete.
        card.appendSection.addView(appendedComment);
    }

    /**
     * Joins the DisplayValue of every primary field into the text view as HTML, optionally
     * prefixed with a bold label taken from the Name of the last primary field, since each primary
     * field overwrites it. For fields [Reason primary "Late", Action primary "Detention"] the
     * output is "<b>Action: </b> Late<br>Detention". Non-primary fields add nothing, and a null or
     * empty list hides the view.
     */
    private void bindDetailsSection(TextView detailsView, ArrayList<ChronicleField> fields, boolean showLabel) {
        if (fields != null && !fields.isEmpty()) {
            detailsView.setVisibility(View.VISIBLE);

            String label = "";
            StringBuilder sbDetails = new StringBuilder();
            int fieldsCount = fields.size();
            int index = 0;

            for (ChronicleField field : fields) {
                // index counts every field, primary or not, so the newline test compares against
                // the full list size; a newline left after the last primary value is removed by
                // the trim below.
                index++;

                if (field.IsPrimaryField) {
                    label = String.format("<b>%s: </b>", field.Name);
                    sbDetails.append(field.DisplayValue);

                    if (index != fieldsCount) {
                        sbDetails.append("\n");
                    }
                }
            }

            String trimmedDetails = sbDetails.toString();
            // All-blank values make the view INVISIBLE rather than GONE, so it keeps its space in
            // the layout; the text is still set below but cannot be seen.
            if (StringHelper.IsNullOrWhitespace(trimmedDetails.trim())) {
                detailsView.setVisibility(View.INVISIBLE);
            }

            String output = trimmedDetails.trim();
            if (showLabel) {
                output = String.format("%s %s", label, output);
            }
            // Newlines become <br> because Html.fromHtml treats plain newlines as ordinary
            // whitespace.
            detailsView.setText(Html.fromHtml(output.replace("\n", "<br>")));

        } else {
            // A null or empty field list removes the view from the layout entirely.
            detailsView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one entry row, either a card's item view or an inflated appended-entry row, by finding
     * its child views by id inside view; card is used only to reach appendSection through
     * bindExtras. The rating bar, attachment icon and pin are only ever switched on here, so their
     * off state comes from the inflated layout.
     */
    private void bindEntryToView(final ChronicleEntryCard card, final View view, final ChronicleEntry chronicleEntry) {
        boolean clickableEntry = !isNonClickableEntry(chronicleEntry);

        final LinearLayout entryContainer = view.findViewById(R.id.item_container);
        final CircleImageView entryImageView = view.findViewById(R.id.chronicle_feed_item_author_image);
        final View showEntryRating = view.findViewById(R.id.rating_bar);
        final TextView entryTitle = view.findViewById(R.id.text_chronicle_item_title);
        final ImageView menuBtn = view.findViewById(R.id.chronicle_feed_item_menu_button);
        final ImageView entryPin = view.findViewById(R.id.chronicle_feed_item_pin);
        final TextView authorNameTV = view.findViewById(R.id.chronicle_feed_item_author_name);
        final TextView involved = view.findViewById(R.id.chronicle_entry_subject);
        final TextView expiryDateTextView = view.findViewById(R.id.chronicle_expiry_date_text_view);
        final TextView detailsDesc = view.findViewById(R.id.chronicle_details_blurb);
        final TextView occurredDate = view.findViewById(R.id.chronicle_date_occurred);
        final TextView recordedDate = view.findViewById(R.id.chronicle_date_recorded);
        final TextView pointsTV = view.findViewById(R.id.chronicle_points);
        final ImageView attachmentIconImageView = view.findViewById(R.id.chronicle_entry_attachment_icon);

        // First pass on menu visibility; the block further down sets the button again from
        // clickability and append or delete rights, and that block decides the final state.
        if (feedType.equals("staffChronicleFeed") || !ChronicleSecurityProvider.canUserEditOrDelete(activity, chronicleEntry)) {
            menuBtn.setVisibility(GONE);
        }

        // getValue can give null, which leaves the rating bar at its layout default; non-clickable
        // entries hide the bar even when they have a rating.
        ChronicleRating rating = ChronicleRating.getValue(chronicleEntry.getRating());
        if (rating != null) {
            if (!clickableEntry) {
                showEntryRating.setVisibility(GONE);
            } else {
                showEntryRating.setVisibility(View.VISIBLE);
                int color = rating.getColorForBackground(activity);
                showEntryRating.setBackgroundColor(color);
            }
        }

        entryTitle.setText(chronicleEntry.getTemplateName());

        boolean renderEntryAuthor = true;

        // Triggered and system entries hide the author unless the user's base role is 2
        ThinUser chronicleEntryAuthor = chronicleEntry.getChronicleEntryAuthor();
        if (loggedInUser.getBaseRole() != User.BASEROLE_STAFF) {
            if (chronicleEntry.isTriggeredEntry() || chronicleEntry.isSystemEntry()) {
                renderEntryAuthor = false;
            }
        }

        // Non-clickable entries read "Comment from <name>", and others read "Recorded by: <name>".
        final String messagePrefix = clickableEntry ? "Recorded by: " : "Comment from ";
        if (chronicleEntryAuthor != null && renderEntryAuthor) {
            String authorDetails = messagePrefix + chronicleEntryAuthor.ReportName;
            authorNameTV.setVisibility(VISIBLE);
            authorNameTV.setText(authorDetails);
        } else {
            authorNameTV.setVisibility(GONE);
        }

        // A null attendee list leaves both the Involved line and the author image as inflated.
        ArrayList<ChronicleAttendee> chronicleAttendees = chronicleEntry.getChronicleAttendees();
        if (chronicleAttendees != null) {
            // On a non-staff account only the user's own children are named, so an entry with no
            // matching child hides the Involved line.
            String attendeeNames = getAttendeeName(loggedInUser, chronicleAttendees);

            if (StringHelper.IsNullOrWhitespace(attendeeNames)) {
                involved.setVisibility(GONE);
            } else {
                involved.setVisibility(View.VISIBLE);
                involved.setText(String.format("Involved: %s", attendeeNames));
            }

            // With attendees present, the image loads when the author is shown and is hidden
            // otherwise; an empty list or a null first attendee leaves it untouched.
            if (chronicleAttendees.size() > 0 && chronicleAttendees.get(0) != null) {
                if (chronicleEntryAuthor != null && renderEntryAuthor) {
                    String profileImagePath = null;

                    // Only the student feed uses the author's image
                    if (!StringHelper.IsNullOrWhitespace(feedType) && feedType.equals("studentChronicleFeed")) {
                        profileImagePath = chronicleEntryAuthor.ImageGuid;
                    }

                    final String http_or_https = SoftwareEnvironments.getHttpOrHttps(activity);
                    final String fqdn =  loggedInUser.getSchool().getFqdn();
                    final String avatar = loggedInUser.getSchool().getImagePath("squarehigh");
                    // Built the same way as the comment avatar url in bindComment.
                    final String imageUrl = http_or_https + fqdn + avatar + profileImagePath;

                    addImageToCircleView(entryImageView, imageUrl, loggedInUser);
                } else {
                    entryImageView.setVisibility(GONE);
                }
            }
        }

        ArrayList<ChronicleField> chronicleFields = chronicleEntry.getChronicleFields();
        bindDetailsSection(detailsDesc, chronicleFields, true);

        // The expiry line is hidden for every entry.
        expiryDateTextView.setVisibility(GONE);

        final String entryCreatedDate = chronicleEntry.getCreatedTimestamp();
        final String entryOccurredDate = chronicleEntry.getOccurredTimestamp();
        // getCreatedTimestamp must be non-null for equals; when both strings match, only the
        // recorded line shows, such as "Recorded 2 hours ago".
        if (!entryCreatedDate.equals(entryOccurredDate)) {
            occurredDate.setVisibility(VISIBLE);
            occurredDate.setText(String.format("Occurred %s", getTimeAgo(entryOccurredDate)));
            recordedDate.setText(String.format("Recorded %s", getTimeAgo(entryCreatedDate)));
        } else {
            recordedDate.setText(String.format("Recorded %s", getTimeAgo(entryCreatedDate)));
            occurredDate.setVisibility(GONE);
        }

        Integer points = chronicleEntry.getPoints();
        // Comparing with 0 unboxes points, so getPoints must return non-null; zero points hides
        // the line.
        if (points == 0) {
            pointsTV.setVisibility(GONE);
        } else {
            if (pointsTV.getVisibility() == GONE || pointsTV.getVisibility() == INVISIBLE) {
                pointsTV.setVisibility(VISIBLE);
            }

            // A plus sign is added for positive values and the minus comes from the number itself,
            // so 5 shows "Points: +5" and -3 shows "Points: -3".
            pointsTV.setText(String.format("Points: %s%s", points >= 0 ? "+" : "", chronicleEntry.getPoints()));
        }

        ArrayList<ChronicleAttachment> attachments = chronicleEntry.getAllChronicleAttachments();
        // The icon is only switched on; an entry without attachments keeps the layout's default.
        if (attachments != null && attachments.size() > 0) {
            attachmentIconImageView.setVisibility(VISIBLE);
            attachmentIconImageView.setImageResource(R.drawable.ic_attachment_black_24dp);
        }

        // Set main details to clickable
        if (clickableEntry) {
            // Opens the editor for this entry; the fragment gets the result under the REFRESH_FEED
            // request code.
            entryContainer.setOnClickListener(view1 -> updateChronicleFromUserProfile(loggedInUser, chronicleEntry));
        }

        // The listener is set even when the button ends up hidden below.
        menuBtn.setOnClickListener(view1 -> showPopup(activity, loggedInUser, chronicleEntry, feedType, view1));

        // canAppend requires a top-level entry and canDelete requires a server id; showPopup
        // applies the same two tests to its items, so a visible button always offers at least one
        // item.
        boolean canAppend = chronicleEntry.getParentEntryId() == null && clickableEntry && ChronicleSecurityProvider.canUserAppendEntry(loggedInUser);
        boolean canDelete = chronicleEntry.getChronicleEntryId() != null && clickableEntry && ChronicleSecurityProvider.canUserEditOrDelete(activity, chronicleEntry);

        if (!clickableEntry) {
            menuBtn.setVisibility(GONE);
        } else if (!canAppend && !canDelete) {
            menuBtn.setVisibility(GONE);
        } else {
            menuBtn.setVisibility(VISIBLE);
        }

        // The pin is only switched on, never hidden here.
        boolean showPin = showPinOnEntry(chronicleEntry);
        if (showPin) {
            entryPin.setVisibility(VISIBLE);
        }

        ArrayList<ChronicleEntry> appendedEntries = chronicleEntry.getAppendedEntries();
        // getAppendedEntries must return non-null; its rows go into card.appendSection, which for
        // an appended row is still the top-level card.
        if (appendedEntries.size() > 0) {
            bindExtras(card, appendedEntries);
        }
    }

    /**
     * Adds one view per appended entry to the card in list order, choosing a comment row or a full
     * entry row for each entry.
     */
    private void bindExtras(ChronicleEntryCard card, ArrayList<ChronicleEntry> appendedEntries) {
        if (activity == null) return;

        final LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater == null) return;

        for (ChronicleEntry appendedEntry : appendedEntries) {
            if (feedType.equals("staffChronicleFeed")) {
                // The staff feed skips comments
                if (!appendedEntry.isComment()) {
                    bindAppendedEntry(inflater, card, appendedEntry);
                }
            } else {
                // Comments render as comments, other appended entries as entries
                if (appendedEntry.isComment()) {
                    bindComment(inflater, card, appendedEntry);
                } else {
                    bindAppendedEntry(inflater, card, appendedEntry);
                }
            }
        }
    }

    /**
     * Builds the comma-separated ReportName list shown after "Involved:". Staff see every
     * attendee, while others see only attendees whose user id equals one of their children's ids,
     * in attendee order. For names Ann, Ben and Cy the result is "Ann, Ben, Cy"; no matching
     * attendees gives "".
     */
    private String getAttendeeName(User user, List<ChronicleAttendee> chronicleAttendees) {
        List<ChronicleAttendee> attendeeList = new ArrayList<>();

        // Unless the base role is 2, only attendees who are the user's children are listed
        if (user.getBaseRole() != User.BASEROLE_STAFF) {
            for (ChronicleAttendee attendees : chronicleAttendees) {
                // For non-staff users getChildren must return non-null; each attendee is checked
                // against every child.
                for (User child : user.getChildren()) {

                    if (child.getUserId() == attendees.getUserIdAttendee()) {
                        attendeeList.add(attendees);
                    }
                }
            }
        } else {
            attendeeList.clear();
            attendeeList.addAll(chronicleAttendees);
        }

        StringBuilder names = new StringBuilder();
        // Counting from 1 makes i equal to the size on the last name, which gets no trailing
        // separator.
        for (int i = 1; i <= attendeeList.size(); i++) {
            if (i != attendeeList.size()) {
                names.append(attendeeList.get(i - 1).getReportName());
                names.append(", ");
            } else {
                names.append(attendeeList.get(i - 1).getReportName());
            }
        }

        return names.toString().trim();
    }


    /**
     * Turns a server timestamp into a relative phrase, and returns "At " when parsing fails. The
     * day, hour and minute counts are whole elapsed units truncated by TimeUnit, not calendar
     * differences.
     */
    private String getTimeAgo(String strRawDate) {
        String output = "At ";

        try {
            Date date = DateManager.ParseCompassDateString(strRawDate);
            Calendar currentCalendar = Calendar.getInstance();
            Calendar resultCalendar = Calendar.getInstance();
            resultCalendar.setTime(date);

            // Get difference in dates
            long different = currentCalendar.getTimeInMillis() - date.getTime();
            long daysInMilli = Math.round(TimeUnit.MILLISECONDS.toDays(different));
            long minutesInMilli = Math.round(TimeUnit.MILLISECONDS.toMinutes(different));
            long hoursInMilli = Math.round(TimeUnit.MILLISECONDS.toHours(different));

            Integer minutes = Math.toIntExact(minutesInMilli);
            Integer hours = Math.toIntExact(hoursInMilli);

            // The same-day branch works from minutes. 51 to 59 minutes gives "about an hour ago",
            // over 60 gives whole hours (125 minutes gives "2 hours ago"), exactly 60 falls
            // through to "60 minutes ago", and 0 gives "Just now".
            if (daysInMilli == 0) {
                if (minutesInMilli > 50 && minutesInMilli < 60) {
                    output = "about an hour ago";
                } else {
                    if (minutesInMilli > 60) {
                        output = String.format("%s %s ago", hours, hours == 1 ? "hour" : "hours");
                    } else {
                        output = minutesInMilli == 0 ? "Just now" : String.format("%s minutes ago", minutes);
                    }
                }
            } else if (daysInMilli == 1) {
                // One elapsed day means 24 to 47 hours, so something recorded 30 hours ago reads
                // "yesterday at 03:15PM" even when it falls two calendar dates back.
                output = "yesterday at " + new SimpleDateFormat("hh:mma", Locale.ENGLISH).format(date);
            } else if (daysInMilli == 2 && currentCalendar.get(Calendar.WEEK_OF_YEAR) == resultCalendar.get(Calendar.WEEK_OF_YEAR)) {
                // Two elapsed days show the weekday name, such as "Monday at 09:00AM", only when
                // both times share the same week of year; otherwise the month-day format below is
                // used.
                output = new SimpleDateFormat("EEEE 'at' hh:mma", Locale.ENGLISH).format(date);
            } else {
                // Times from another calendar year add the year after the time; same-year times
                // show month abbreviation, day and time.
                if (resultCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)) {
                    output = new SimpleDateFormat("MMM d 'at' hh:mma, yyyy", Locale.ENGLISH).format(date);
                } else {
                    output = new SimpleDateFormat("MMM d 'at' hh:mma", Locale.ENGLISH).format(date);
                }
            }

        } catch (ParseException e) {
            // Parse errors are only logged, and the caller still gets "At ".
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Retry dialog for transport failures: Retry runs the callback and Cancel only dismisses,
     * leaving the entry in the list.
     */
    private void onFailureCallback(Context context, MethodCallback callback) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_short_name))
                .setMessage("An error occurred when deleting entry. Would you like to retry Retry?")
                .setPositiveButton("Retry", (dialog, which) -> callback.runMethod())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * Archives an entry behind a progress dialog. On success the server's message is shown, and
     * the entry is removed only when the user taps Close. On a failed response or a transport
     * error, a retry dialog reruns this whole method, which shows a new progress dialog.
     */
    private void archiveChronicleEntry(Context context, User loggedInUser, ChronicleEntry selectedEntry) {
        ChronicleApi chronicleApi = new ChronicleApi(context);

        ProgressDialog progressDialog = ProgressDialog.show(context, "Chronicle", "Deleting entry...", false);
        progressDialog.show();

        chronicleApi.archiveChronicleEntry(loggedInUser.getSessionCookie(), selectedEntry.getChronicleEntryId(), new Callback<GenericMobileResponse<String>>() {
            @Override
            public void success(GenericMobileResponse<String> serviceResponse, Response response) {
                if (serviceResponse.isSuccess()) {
                    progressDialog.dismiss();

                    // The list is not updated until Close is tapped in this dialog.
                    new androidx.appcompat.app.AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.app_short_name))
                            .setMessage(serviceResponse.getData())
                            .setPositiveButton("Close", (dialog, which) -> {
                                removeEntry(selectedEntry);
                                dialog.dismiss();
                            }).create().show();
                } else {
                    progressDialog.dismiss();

                    String errorMessage = "An error occurred when deleting entry.";
                    // The server's friendly message replaces the default text whenever it is not
                    // blank.
                    if (!StringHelper.IsNullOrWhitespace(serviceResponse.getFriendlyMessage())) {
                        errorMessage = serviceResponse.getFriendlyMessage();
                    }

                    showDeleteErrorWithRetry(context, errorMessage, () -> archiveChronicleEntry(context, loggedInUser, selectedEntry));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();

                onFailureCallback(context, () -> archiveChronicleEntry(context, loggedInUser, selectedEntry));
            }
        });
    }

    /**
     * Non-clickable entries get no click handler, menu or comment button, their rating bar is
     * hidden, and their author line reads "Comment from".
     */
    private boolean isNonClickableEntry(ChronicleEntry chronicleEntry) {
        // Sick bay entries are clickable
        if (chronicleEntry.isSickBayEntry()) return false;

        return chronicleEntry.isSystemEntry();
    }

    private void addImageToCircleView(CircleImageView imageView, String imageUrl, User loggedInUser) {
        // If the image url is null, show generic avatar
        if (imageUrl == null || StringHelper.IsNullOrWhitespace(imageUrl)) {
            Picasso.with(this.activity).load(R.drawable.temp_image).into(imageView);
            return;
        }

        // Loads through PicassoHelper with the logged-in user's cookie, showing the generic avatar
        // while the request is pending.
        new PicassoHelper()
                .PicassoWithCookie(this.activity, loggedInUser)
                .load(imageUrl)
                .placeholder(R.drawable.temp_image)
                .into(imageView);
    }

    /**
     * Removes a deleted appended entry from its parent's appended list. The parent is found by
     * scanning top-level entries for one whose id equals the child's parent id. Removal uses
     * List.remove(Object), so it depends on ChronicleEntry equality.
     */
    private void removeAppendedEntry(ChronicleEntry deletedChild) {
        if (deletedChild == null || chronicleEntries == null) {
            return;
        }

        Integer parentId = deletedChild.getParentEntryId();

        if (parentId == null) {
            return;
        }

        for (ChronicleEntry chronicleEntry : chronicleEntries) {
            Integer chronicleEntryId = chronicleEntry.getChronicleEntryId();
            if (chronicleEntryId != null) {
                // Integer.equals compares values, which == on two Integer objects does not do
                // reliably.
                if (chronicleEntryId.equals(parentId)) {
                    chronicleEntry.getAppendedEntries().remove(deletedChild);
                }
            }
        }
    }

    private void removeEntry(ChronicleEntry deletedEntry) {
        // If this is an appended entry, we need to delete the appended entry
        // Compare the entry with each chronicleEntry and parent id from app'ed entries
        if (deletedEntry.getParentEntryId() != null) {
            removeAppendedEntry(deletedEntry);
        } else {
            // This removes from the list passed to the constructor, which the caller also holds.
            chronicleEntries.remove(deletedEntry);
        }

        // Finally, refresh feed
        notifyDataSetChanged();
        // notifyDataSetChanged rebinds rows from the updated list, and refreshFeed runs
        // afterwards, so refreshFeed must be non-null.
        refreshFeed.runMethod();
    }

    /**
     * The same dialog as onFailureCallback but with the caller's message, used when the response
     * reports failure.
     */
    private void showDeleteErrorWithRetry(Context context, String errorMessage, MethodCallback callback) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_short_name))
                .setMessage(errorMessage)
                .setPositiveButton("Retry", (dialog, which) -> callback.runMethod())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * Shows the pin only on the student feed for staff users. It reads getPinToProfile from the
     * entry's attendee whose user id matches the adapter's attendee, or from the first attendee
     * when the adapter has none. getChronicleAttendees must be non-null, and an entry with no
     * matching attendee shows no pin.
     */
    private boolean showPinOnEntry(ChronicleEntry chronicleEntry) {
        if (feedType.equals("studentChronicleFeed") && loggedInUser.isStaff()) {
            // Get the corresponding chronicle attendee from the entry
            ChronicleAttendee chronicleAttendee = chronicleEntry.getChronicleAttendees()
                    .stream()
                    .filter(entryAttendee -> attendee == null || entryAttendee.getUserIdAttendee() == attendee.getUserIdAttendee())
                    .findFirst()
                    .orElse(null);

            if (chronicleAttendee != null) {
                return chronicleAttendee.getPinToProfile();
            }
        }

        return false;
    }

    /**
     * Builds the entry popup. Append is visible for top-level entries the user may append to, and
     * delete for entries with an id the user may edit or delete. Delete asks for confirmation
     * before archiveChronicleEntry, and append opens the create screen.
     */
    private void showPopup(Context context, User user, ChronicleEntry entry, String feed, View v) {
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_chronicle_news_feed_item, popup.getMenu());

        MenuItem append = popup.getMenu().findItem(R.id.append_chronicle_entry);
        append.setVisible(entry.getParentEntryId() == null && ChronicleSecurityProvider.canUserAppendEntry(user));

        MenuItem delete = popup.getMenu().findItem(R.id.delete_chronicle_entry);
        delete.setVisible(entry.getChronicleEntryId() != null && ChronicleSecurityProvider.canUserEditOrDelete(activity, entry));

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.append_chronicle_entry:
                    appendChronicleEntry(context, user, entry, feed);
                    return true;
                case R.id.delete_chronicle_entry:
                    AlertDialog builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog)
                            .setTitle("Delete Entry")
                            .setMessage(String.format("Are sure you want to delete this entry: %s?", entry.getTemplateName()))
                            .setPositiveButton("Delete", (dialog, which) -> archiveChronicleEntry(context, user, entry))
                            .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).show();
                    return true;
                default:
                    return false;
            }
        });

        popup.show();
    }

    /**
     * Opens the entry in the create screen by its id with closeChronicleEntrySectionOnceComplete
     * set to true; the REFRESH_FEED request code lets the fragment tell this result apart.
     */
    private void updateChronicleFromUserProfile(User loggedInUser, ChronicleEntry updatedEntry) {
        Intent intent = new Intent(activity, ChronicleCreateEntryActivityV2.class);
        intent.putExtra("chronicleEntryId", updatedEntry.getChronicleEntryId());
        intent.putExtra("closeChronicleEntrySectionOnceComplete", true);
        fragment.startActivityForResult(intent, ChronicleMetaData.REFRESH_FEED.intValue());
    }

    /**
     * Opens the create screen to append to parentEntry, passing its id and attendees. The student
     * feed also passes the adapter's attendee and starts without waiting for a result. The staff
     * feed sets neededFeed and starts for a result with request code 0. Any other feed value
     * launches nothing.
     */
    private void appendChronicleEntry(Context context, User loggedInUser, ChronicleEntry parentEntry, String neededFeed) {
        Intent intent = new Intent(context, ChronicleCreateEntryActivityV2.class);

        if (neededFeed.equals("studentChronicleFeed")) {
            intent.putExtra("passedChronicleAttendee", this.attendee);
            intent.putExtra("chronicleParentEntryId", parentEntry.getChronicleEntryId());
            intent.putParcelableArrayListExtra("chronicleParentEntryAttendees", parentEntry.getChronicleAttendees());
            fragment.startActivity(intent);
        } else if (neededFeed.equals("staffChronicleFeed")) {
            intent.putExtra("neededFeed", "staffChronicleFeed");
            intent.putExtra("chronicleParentEntryId", parentEntry.getChronicleEntryId());
            intent.putParcelableArrayListExtra("chronicleParentEntryAttendees", parentEntry.getChronicleAttendees());
            fragment.startActivityForResult(intent, 0);
        }
    }
}
