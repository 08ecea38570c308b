/*
 * Shows one roll-marking row for each RollLine in a RecyclerView. Tapping a row's mark button
 * cycles that student's attendance between present, late and not present. updateData supplies the
 * RollPackage, its student list and the explicit-mode flag, and must run before any rows bind;
 * updateRollTagTemplates supplies the templates used for roll-tag icons. onBindViewHolder fills
 * each recycled holder from its line: a portrait loaded through PicassoHelper, a coloured stripe
 * of timeline periods, flag and roll-tag icons fetched from the school's host, and the mark
 * button. A mark tap writes the new status code back into the shared rollLines list, toggles the
 * changed card and notifies the marking listener, while a row tap goes to the ClickListener.
 */
package com.pelmerix.compass.ui.adapter.instance;

import android.text.TextUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.rolls.RollFlag;
import com.pelmerix.compass.model.rolls.RollLine;
import com.pelmerix.compass.model.rolls.RollPackage;
import com.pelmerix.compass.model.rolls.TimeLinePeriod;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.adapter.userprofile.FlagListInfoAdapter;
import com.pelmerix.compass.util.enums.AttendanceMode;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.helpers.StringHelper;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InstanceRollRecyclerAdapter extends RecyclerView.Adapter<InstanceRollRecyclerAdapter.RollItemHolder> {

    /**
     * The mark-button handler writes new statuses into these entries in place; the list is null
     * until updateData runs, and getItemCount reports that as zero rows.
     */
    public List<RollLine> rollLines;

    /**
     * getNextRollMark switches on these button texts, so they must stay equal to the literals
     * onBindViewHolder writes, or a tap on a bound row matches no case and changes nothing.
     */
    private final static String PRESENT = "P";
    private final static String LATE = "L";
    private final static String NOT_PRESENT = "NP";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Set by updateData; when true, binding animates a marked button and calls the marking
     * listener, and taps cycle P to L to NP instead of P to NP to L.
     */
    private boolean isExplicitModeUpdate = false;

    /**
     * Its host name forms the base of every portrait, flag and tag URL built below.
     */
    private final School school;
    private final User loggedInUser;
    private boolean hasMarking;
    private int attendanceMode;
    private boolean tooEarly ;
    private Context context;
    private boolean isChronicleRollTagEnabled;

    /**
     * Null until updateRollTagTemplates runs; while it is null, no roll-tag icons are drawn.
     */
    private List<ChronicleTemplate> rollTagTemplates;


    /**
     * Called after each mark tap and, in explicit mode, on every bind, so it must be set before
     * either happens.
     */
    private View.OnClickListener markingClickListener;
    /**
     * Read on every bind for getShowFlags, so updateData must have set it before rows appear.
     */
    private RollPackage rollPackage;

    /**
     * Holds the row's views, looked up once per inflated layout, and passes a tap anywhere on the
     * row to clickListener along with the holder's current adapter position.
     */
    class RollItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int viewType;

        RelativeLayout rollItem;
        CircleImageView studentImage;
        /**
         * Kept on the holder so the pending load can be cancelled when the holder is rebound, and
         * so the target stays strongly referenced, since Picasso holds targets weakly.
         */
        Target imageTarget;

        TextView studentName;
        TextView genderPronouns;
        TextView studentInfo;
        TextView detectedInformation;
        TextView rollMark;
        LinearLayout flagLayout;
        LinearLayout rollTagsList;

        ImageView flagInfo;
        ImageView card;

        LinearLayout stripe;

        private RollItemHolder(View itemView, int viewType) {
            super(itemView);

            this.rollItem = itemView.findViewById(AppResources.id.relative_roll_item);
            this.flagLayout = itemView.findViewById(AppResources.id.linear_flags);
            this.card = itemView.findViewById(AppResources.id.image_mark_roll);
            this.studentImage = itemView.findViewById(AppResources.id.image_student_photo);
            this.studentName = itemView.findViewById(AppResources.id.text_student_name);
            this.genderPronouns = itemView.findViewById(AppResources.id.text_gender_pronouns);
            this.studentInfo = itemView.findViewById(AppResources.id.text_student_info);
            this.detectedInformation = itemView.findViewById(AppResources.id.text_detected_information);
            this.rollMark = itemView.findViewById(AppResources.id.button_roll_mark);
            this.flagInfo = itemView.findViewById(AppResources.id.flag_info);
            this.rollTagsList = itemView.findViewById(AppResources.id.roll_tags_list);
            this.stripe = itemView.findViewById(AppResources.id.stripe);

            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
            this.viewType = viewType;

        }

        public int getViewType() {
            return viewType;
        }

        @Override
        public void onClick(View view) {
            // clickListener must be set through setClickListener before any row is tapped.
            clickListener.itemClicked(view, getAdapterPosition());
        }
    }

    /**
     * Rebuilds every dynamic part of a recycled row; each container is emptied before it is
     * refilled, because the holder may still show a previous student's stripe, flags and tags.
     */
    @Override
    public void onBindViewHolder(final RollItemHolder holder, final int position) {

        // bind student view
        final RollLine line = rollLines.get(position);

        //Animation
        Animation animation = AnimationUtils.loadAnimation(holder.rollMark.getContext(), AppResources.anim.roll_bounce_anim);

        // Get image from URL
        String relativePhotoLink = line.getRelativePortraitImageUrl();
        // The portrait URL is the scheme, then the school host, then the line's relative path; the
        // same string is the tag that records which request the image view currently wants.
        String httpUrl = SoftwareEnvironments.getHttpOrHttps(this.context) + school.getFqdn() + relativePhotoLink;

        // Set image location in the viewholder
        holder.studentImage.setTag(httpUrl);
        // Shows the placeholder at once, so a recycled holder does not keep the previous student's
        // photo while the new one loads.
        holder.studentImage.setImageResource(AppResources.drawable.temp_image);

        // A loader is built on every bind from PicassoHelper with the logged-in user.
        Picasso mImageLoader = new PicassoHelper().PicassoWithCookie(holder.studentImage.getContext(), loggedInUser);

        // Cancels the load started for this holder's previous row, if there is one.
        if (holder.imageTarget != null)
            mImageLoader.cancelRequest(holder.imageTarget);

        // For each student profile, get the image
        holder.imageTarget = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The tag check drops any result whose URL no longer matches the holder, such as a
                // late bitmap for a student the holder showed before it was recycled.
                if (httpUrl.equals(holder.studentImage.getTag()))
                    holder.studentImage.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(android.graphics.drawable.Drawable errorDrawable) {
                // if running for this holder and position
                if (httpUrl.equals(holder.studentImage.getTag()))
                    holder.studentImage.setImageResource(AppResources.drawable.temp_image);
            }

            @Override
            public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
                if (httpUrl.equals(holder.studentImage.getTag()))
                    holder.studentImage.setImageDrawable(placeHolderDrawable);
            }
        };
        // The placeholder is also set on the request, and noFade skips the crossfade when the
        // bitmap arrives.
        mImageLoader.load(httpUrl)
                .placeholder(AppResources.drawable.temp_image)
                .noFade()
                .into(holder.imageTarget);
        holder.studentName.setText(line.getName());

        // Pronouns are wrapped in parentheses, so they/them becomes (they/them); empty or null
        // pronouns give an empty string.
        holder.genderPronouns.setText(TextUtils.isEmpty(line.getGenderPronouns()) ? "" : "(" + line.getGenderPronouns() + ")");
        holder.studentInfo.setText(line.getFormGroup());
        holder.detectedInformation.setText(line.getDetectedInformation());
        holder.stripe.removeAllViews();
        // Each timeline period becomes one 35 by 35 pixel square with a 10 pixel right margin,
        // tinted by status: 1 green, 2 orange, 3 red, 4 yellow, 5 blue.
        if(line.getTimeLinePeriods() != null && line.getTimeLinePeriods().length > 0) {
            TimeLinePeriod[] timeLinePeriods = line.getTimeLinePeriods();
            for (TimeLinePeriod tp :
                    timeLinePeriods) {
                View view = new AppCompatTextView(this.context);
                view.setBackground(this.context.getResources().getDrawable(AppResources.drawable.border_rounded_corners));

                ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(35, 35);
                marginLayoutParams.setMargins(0, 0, 10, 0);
                view.setLayoutParams(marginLayoutParams);
                Drawable viewDrawable = view.getBackground();
                switch (tp.getStatus()){
                    case 1:
                        viewDrawable.setColorFilter(this.context.getResources().getColor(AppResources.color.roll_stripe_green), PorterDuff.Mode.SRC);
                        break;
                    case 2:
                        viewDrawable.setColorFilter(this.context.getResources().getColor(AppResources.color.roll_stripe_orange), PorterDuff.Mode.SRC);
                        break;
                    case 3:
                        viewDrawable.setColorFilter(this.context.getResources().getColor(AppResources.color.roll_stripe_red), PorterDuff.Mode.SRC);
                        break;
                    case 4:
                        viewDrawable.setColorFilter(this.context.getResources().getColor(AppResources.color.roll_stripe_yellow), PorterDuff.Mode.SRC);
                        break;
                    case 5:
                        viewDrawable.setColorFilter(this.context.getResources().getColor(AppResources.color.roll_stripe_blue), PorterDuff.Mode.SRC);
                        break;
                    default:
                        // Other codes are tinted grey only when the period has no status name;
                        // otherwise the background drawable keeps its own colour.
                        if(StringHelper.IsNullOrWhitespace(tp.getStatusName()))
                            viewDrawable.setColorFilter(this.context.getResources().getColor(AppResources.color.roll_stripe_grey), PorterDuff.Mode.SRC);
                        break;
                }
                view.setVisibility(View.VISIBLE);
                holder.stripe.addView(view);
            }
            // The stripe is made visible only when the line has at least one period.
            holder.stripe.setVisibility(View.VISIBLE);
        }

        // The card marks a line as edited since load; the mark-button handler sets and clears the
        // same flag.
        if (line.isChanged()) {
            holder.card.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the card
            // shows.
            holder.card.setVisibility(View.INVISIBLE);
        }

        //Placing Flag in ViewHolder
        final float scale = holder.rollItem.getContext().getResources().getDisplayMetrics().density;
        // The icon edge in pixels is half of 25 dp, truncated: 25 px at density 2.0, and 37 px at
        // density 3.0, from 37.5.
        int pixels = (int) (25 * scale * 0.5f);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(5, 0, 5, 0);
        // Cleared before both the optional SMC icon and the flag icons are added, so rebinding
        // does not duplicate them.
        holder.flagLayout.removeAllViews();

        // A null medical-condition value counts as false.
        boolean isSMC = (line.hasSeriousMedicalCondition() != null && line.hasSeriousMedicalCondition() == true) ? true : false;
        // getFlagsDetail must not be null here; the SMC icon is added only when no flag already
        // points at smc.png, so it is not shown twice.
        boolean hasFlagSMC = line.getFlagsDetail().stream()
                .anyMatch(flag -> flag.getUrl().equals("smc.png"));

        // Added before the flag loop, so it sits first in the flag row.
        if (isSMC && !hasFlagSMC) {
            ImageView flagImage = new ImageView(holder.flagLayout.getContext());
            Picasso.with(holder.flagLayout.getContext())
                    .load(SoftwareEnvironments.getHttpOrHttps(context) + school.getFqdn() + "/Assets/Pix/roll/mobile/" + "smc.png")
                    .resize(pixels, pixels)
                    .centerCrop()
                    .into(flagImage);
            flagImage.setLayoutParams(imageParams);
            holder.flagLayout.addView(flagImage);
            holder.flagLayout.setVisibility(View.VISIBLE);
        }

        holder.rollTagsList.removeAllViews();
        // With roll tags disabled the list is hidden; the removeAllViews above has already dropped
        // any icons from a previous bind.
        if (!isChronicleRollTagEnabled) {
            holder.rollTagsList.setVisibility(View.GONE);
        } else {
            showChronicleRollTag(holder, line);
        }

        // Each flag icon comes from the school host's roll image folder and is named by the flag's
        // URL field.
        if ((line.getFlagsDetail().stream().count() > 0)) {
            for (RollFlag flag : line.getFlagsDetail()) {
                ImageView flagImage = new ImageView(holder.flagLayout.getContext());
                Picasso.with(holder.flagLayout.getContext())
                        .load(SoftwareEnvironments.getHttpOrHttps(context) + school.getFqdn() + "/Assets/Pix/roll/mobile/" + flag.getUrl())
                        .resize(pixels, pixels)
                        .centerCrop()
                        .into(flagImage);
               flagImage.setLayoutParams(imageParams);
                holder.flagLayout.addView(flagImage);
            }
            holder.flagLayout.setVisibility(View.VISIBLE);
        }

        // 1 shows P in green; 4, 6 and 10 show NP in red; 11 shows L in orange. Any other code
        // shows a blank button, as a new row does.
        switch (line.getAttendanceStatus()) {
            case 1:
                // The bounce plays at bind only in explicit mode; otherwise it plays only when the
                // button is tapped.
                if (isExplicitModeUpdate)
                    holder.rollMark.startAnimation(animation);
                holder.rollMark.setText("P");
                holder.rollMark.setBackgroundColor(holder.rollMark.getContext().getResources().getColor(AppResources.color.attendance_green));
                break;
            case 4:
                if (isExplicitModeUpdate)
                    holder.rollMark.startAnimation(animation);
                holder.rollMark.setText("NP");
                holder.rollMark.setBackgroundColor(holder.rollMark.getContext().getResources().getColor(AppResources.color.attendance_red));
                break;
            case 6:
                if (isExplicitModeUpdate)
                    holder.rollMark.startAnimation(animation);
                holder.rollMark.setText("NP");
                holder.rollMark.setBackgroundColor(holder.rollMark.getContext().getResources().getColor(AppResources.color.attendance_red));
                break;
            case 10:
                if (isExplicitModeUpdate)
                    holder.rollMark.startAnimation(animation);
                holder.rollMark.setText("NP");
                holder.rollMark.setBackgroundColor(holder.rollMark.getContext().getResources().getColor(AppResources.color.attendance_red));
                break;
            case 11:
                if (isExplicitModeUpdate)
                    holder.rollMark.startAnimation(animation);
                holder.rollMark.setText("L");
                holder.rollMark.setBackgroundColor(holder.rollMark.getContext().getResources().getColor(AppResources.color.attendance_orange));
                break;
            default:
                holder.rollMark.setText("");
                holder.rollMark.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        // In explicit mode every bind passes the mark button to the marking listener, just as the
        // button's own tap handler does.
        if (isExplicitModeUpdate) {
            markingClickListener.onClick(holder.rollMark);

        }

        // The handler reads the holder's position at tap time, not the bound position, because the
        // holder may have moved. Trace with an initial status of 1 outside explicit mode: P
        // becomes NP (10) and the card stays; NP becomes L (11); L becomes P (1), which equals the
        // initial status, so the card hides and changed is cleared.
        holder.rollMark.setOnClickListener((View view) -> {
            holder.rollMark.startAnimation(animation);
            holder.card.setVisibility(View.VISIBLE);
            // Marked as changed first, then cleared below if the new status equals the initial
            // one; a blank button matches no case in getNextRollMark, so its status stays as it
            // was.
            rollLines.get(holder.getAdapterPosition()).setChanged(true);
            getNextRollMark(holder.rollMark.getText().toString(), holder, rollLines, holder.getAdapterPosition());
            if (rollLines.get(holder.getAdapterPosition()).getAttendanceStatus() == rollLines.get(holder.getAdapterPosition()).getInititialAttendanceStatus()) {
                holder.card.setVisibility(View.INVISIBLE);
                rollLines.get(holder.getAdapterPosition()).setChanged(false);
            }
            markingClickListener.onClick(view);
        });

        holder.flagInfo.setImageResource(AppResources.drawable.ic_about);
        ViewGroup.LayoutParams lp = holder.flagInfo.getLayoutParams();
        // The info icon edge is the flag icon size plus 30 px, so at density 2.0 it is 25 + 30 =
        // 55 px.
        lp.height = lp.width = (int) (25 * this.context.getResources().getDisplayMetrics().density * 0.5f) + 30;
        holder.flagInfo.setLayoutParams(lp);

        // Hidden when the line has no flags or the package turns flags off; rollPackage must
        // already be set at this point.
        if (line.getFlags() == null || line.getFlags().length == 0 || rollPackage.getShowFlags() == false)
            holder.flagInfo.setVisibility(View.GONE);
        else
            holder.flagInfo.setVisibility(View.VISIBLE);

        // The lambda captures this bind's line; a later bind of the holder replaces the listener.
        holder.flagInfo.setOnClickListener((View view) -> showFlagInfo(view, line));
    }

    /**
     * Every row uses the same roll item layout, whatever the view type.
     */
    @Override
    public RollItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;
        mView = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.fragment_instance_roll_marking_item, parent, false);

        return new RollItemHolder(mView, viewType);
    }

    /**
     * hasMarkings, attendanceMode, tooEarly and context are stored here and are replaced by
     * updateData.
     */
    public InstanceRollRecyclerAdapter(Context context, School school, User loggedinUser, boolean hasMarkings, int attendanceMode, boolean tooEarly, boolean isChronicleRollTagEnabled) {
        this.school = school;
        this.loggedInUser = loggedinUser;
        this.hasMarking = hasMarkings;
        this.attendanceMode = attendanceMode;
        this.tooEarly = tooEarly;
        this.context = context;
        this.isChronicleRollTagEnabled = isChronicleRollTagEnabled;
    }

    /**
     * Binds the header cell, taking in the context, view holder.
     *
     * @param context View context.
     * @param holder  view holder to hold onto the header cell
     */
    private void BindHeaderCell(Context context, RollItemHolder holder){

        holder.studentImage.setVisibility(View.GONE);
        holder.studentInfo.setVisibility(View.GONE);
        holder.detectedInformation.setVisibility(View.GONE);
        holder.rollMark.setVisibility(View.GONE);
        holder.studentName.setGravity(Gravity.CENTER);
        holder.studentName.setTextColor(Color.BLACK);
        holder.card.setBackgroundResource(0);
        holder.stripe.setVisibility(View.GONE);

        setUpHeaderCell(context, holder, rollPackage.hasMarkings(), rollPackage.getAttendanceMode(), rollPackage.getTooEarly());
    }

    private ClickListener clickListener;

    /**
     * Works out the next mark from the button's current text and writes the matching code into
     * lines at position: explicit mode goes P to L to NP to P, and otherwise it goes P to NP to L
     * to P. Text that matches no constant, such as the blank default, leaves both the button and
     * the line unchanged.
     */
    private void getNextRollMark(String rollMarkStatus, RollItemHolder holder, List<RollLine> lines, int position) {

        if (isExplicitModeUpdate) {
            switch (rollMarkStatus) {
                case PRESENT:
                    updateRollLineToLate(holder, lines, position);
                    break;
                case LATE:
                    updateRollLineToNotPresent(holder, lines, position);
                    break;
                case NOT_PRESENT:
                    updateRollLineToPresent(holder, lines, position);
                    break;
            }
        } else {
            switch (rollMarkStatus) {
                case PRESENT:
                    updateRollLineToNotPresent(holder, lines, position);
                    break;
                case LATE:
                    updateRollLineToPresent(holder, lines, position);
                    break;
                case NOT_PRESENT:
                    updateRollLineToLate(holder, lines, position);
                    break;
            }
        }

    }

    private void setUpHeaderCell(Context context, RollItemHolder holder, boolean hasMarkings, int attendanceMode, boolean tooEarly) {

        // roll is in the future or has already been marked
        if (hasMarkings || tooEarly) {

            if (tooEarly) {
                setRollMarkIndicatorToTooEarly(context, holder);
            } else {
                // roll has been marked, hide the header
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }

        } else {

            if (attendanceMode == AttendanceMode.AUTOMATIC) {

                setRollMarkIndicatorToAutomatic(context, holder);

            } else {

                if (attendanceMode == AttendanceMode.ALL_PRESENT)
                    setRollMarkIndicatorToAllPresent(context, holder);
                else {

                    // hide, as there is no reason to show it
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
            }
        }
    }

    /**
     * Nothing is drawn when the templates or the line's ids are null; the list then stays empty
     * and its visibility is left as it was.
     */
    private void showChronicleRollTag(RollItemHolder holder, RollLine line) {

        if (rollTagTemplates == null || line.tagTemplateIds == null) {
            return;
        }

        // Tag icons use 0.6 of 25 dp, which is 30 px at density 2.0.
        int pixels = (int) (25 * holder.rollTagsList.getContext().getResources().getDisplayMetrics().density * 0.6f);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(5, 0, 5, 0);

        List<ChronicleTemplate> tempChronicleTemplates = new ArrayList<>();
        // Each id takes the first template with that id, in id order; ids with no matching
        // template are skipped, and a repeated id gives a repeated icon.
        for (int tagTemplateId : line.tagTemplateIds) {
            for (ChronicleTemplate tmpTemplate : rollTagTemplates) {
                if (tmpTemplate.getChronicleTemplateId() == tagTemplateId) {
                    tempChronicleTemplates.add(tmpTemplate);
                    break;
                }
            }
        }

        if (tempChronicleTemplates.size() == 0) {
            return;
        }

        for (int i = 0; i < tempChronicleTemplates.size(); i++) {
            String rollTagUnicode = tempChronicleTemplates.get(i).RollTagUnicode;
            // RollTagUnicode must not be null; the first empty value ends the method, so later
            // tags are not drawn and the list is not made visible.
            if (rollTagUnicode.isEmpty()) {
                return;
            }

            ImageView rollTagImage = new ImageView(holder.rollTagsList.getContext());
            // The icon file is named by RollTagUnicode and sits under the school host's 16x16 tag
            // library folder.
            Picasso.with(holder.rollTagsList.getContext())
                    .load(SoftwareEnvironments.getHttpOrHttps(context) + school.getFqdn() + "/Assets/Pix/ChronicleTag/library/16x16/" + tempChronicleTemplates.get(i).RollTagUnicode)
                    .resize(pixels, pixels)
                    .centerCrop()
                    .into(rollTagImage);
            rollTagImage.setLayoutParams(imageParams);
            holder.rollTagsList.addView(rollTagImage);
        }

        holder.rollTagsList.setVisibility(View.VISIBLE);
    }

    /**
     * Lists the line's flag details in a dialog through FlagListInfoAdapter; when there are no
     * details, an empty list is passed, and the null item listener means a tap on an item runs no
     * code here.
     */
    private void showFlagInfo(View view, RollLine line) {
        AlertDialog.Builder flagDialog = new AlertDialog.Builder(context);
        ArrayList<RollFlag> flags = new ArrayList<>();

        flagDialog.setTitle("Flag Info");

        if (line.getFlagsDetail().stream().count() > 0)
            flags = line.getFlagsDetail();

        flagDialog.setAdapter(new FlagListInfoAdapter(context, flags), null);
        flagDialog.show();
    }

    /**
     * Writes button text LATE together with code 11, which onBindViewHolder also shows as L, so a
     * rebind keeps the same mark.
     */
    private void updateRollLineToLate(RollItemHolder holder, List<RollLine> lines, int position) {
        holder.rollMark.setText(LATE);
        holder.rollMark.setBackgroundColor(holder.rollMark.getContext().getResources().getColor(AppResources.color.attendance_orange));
        lines.get(position).setAttendanceStatus((byte) (11));
    }

    /**
     * Writes code 10, one of the three codes onBindViewHolder shows as NP in red.
     */
    private void updateRollLineToNotPresent(RollItemHolder holder, List<RollLine> lines, int position) {

        holder.rollMark.setText(NOT_PRESENT);
        holder.rollMark.setBackgroundColor(holder.rollMark.getContext().getResources().getColor(AppResources.color.attendance_red));
        lines.get(position).setAttendanceStatus((byte) (10));
    }

    /**
     * Writes code 1, which onBindViewHolder shows as P in green.
     */
    private void updateRollLineToPresent(RollItemHolder holder, List<RollLine> lines, int position) {

        holder.rollMark.setText(PRESENT);
        holder.rollMark.setBackgroundColor(holder.rollMark.getContext().getResources().getColor(AppResources.color.attendance_green));
        lines.get(position).setAttendanceStatus((byte) (1));
    }

    @Override
    public int getItemCount() {
        // Zero rows until updateData has supplied a student list.
        return rollLines != null ? rollLines.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a plain roll row.
        return TYPE_ITEM;
    }

    // allows clicks events to be caught
    public void setClickListener(ClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // alllows click to be attached
    public void setOnMarkingClickListener(View.OnClickListener itemOnClickListener) {
        this.markingClickListener = itemOnClickListener;
    }

    // implemented to respond to row click events
    public interface ClickListener {
        /**
         * position is the holder's current adapter position at the moment of the tap.
         */
        void itemClicked(View view, int position);
    }

    // region HEADER CELL INDICATORS

    public void setRollMarkIndicatorToAutomatic(Context context, RollItemHolder holder) {

        // Each header indicator restyles the whole row as a banner, with a background colour on
        // the item view and a message in the name field; only the automatic and too-early variants
        // also centre the text.
        holder.itemView.setBackgroundColor(context.getResources().getColor(AppResources.color.attendance_red));
        holder.studentName.setText(AppResources.string.roll_automatic_session);
        holder.studentName.setGravity(Gravity.CENTER);
    }

    public void setRollMarkIndicatorToAllPresent(Context context, RollItemHolder holder) {

        holder.itemView.setBackgroundColor(context.getResources().getColor(AppResources.color.attendance_red));
        holder.studentName.setText(AppResources.string.all_present_session);
    }

    public void setRollMarkIndicatorToTooEarly(Context context, RollItemHolder holder) {

        holder.itemView.setBackgroundColor(context.getResources().getColor(AppResources.color.attendance_red));
        holder.studentName.setText(AppResources.string.roll_is_in_future);
        holder.studentName.setGravity(Gravity.CENTER);
    }

    public void setRollMarkIndicatorToHasMarkings(Context context, RollItemHolder holder) {

        // HasMarkings and Marked set the same green background and the same message.
        holder.itemView.setBackgroundColor(context.getResources().getColor(AppResources.color.attendance_green));
        holder.studentName.setText(AppResources.string.roll_has_been_marked);
    }

    public void setRollMarkIndicatorToNeedsMarking(Context context, RollItemHolder holder) {

        holder.itemView.setBackgroundColor(context.getResources().getColor(AppResources.color.attendance_red));
        holder.studentName.setText(AppResources.string.roll_has_not_been_marked);
    }

    public void setRollMarkIndicatorToFutureMarking(Context context, RollItemHolder holder) {

        holder.itemView.setBackgroundColor(context.getResources().getColor(AppResources.color.attendance_red));
        holder.studentName.setText(AppResources.string.roll_is_in_future);
    }

    public void setRollMarkIndicatorToMarked(Context context, RollItemHolder holder) {
        holder.itemView.setBackgroundColor(context.getResources().getColor(AppResources.color.attendance_green));
        holder.studentName.setText(AppResources.string.roll_has_been_marked);
    }

    public void updateData(Context context, RollPackage rollPackage, boolean isExplicitModeUpdate, boolean hasMarking, int attendanceMode, boolean tooEarly) {
        // Call this before the adapter shows rows; it does not notify the adapter, so the caller
        // must do so for rows already bound to pick up the new data.
        this.rollPackage = rollPackage;
        rollLines = rollPackage.getStudents();
        this.isExplicitModeUpdate = isExplicitModeUpdate;
        this.hasMarking = hasMarking;
        this.attendanceMode = attendanceMode;
        this.tooEarly = tooEarly;
        this.context = context;
    }

    public void updateRollTagTemplates(List<ChronicleTemplate> rollTagTemplates) {
        // Affects only rows bound after this call, because nothing is notified here.
        this.rollTagTemplates = rollTagTemplates;
    }

    //endregion
}
