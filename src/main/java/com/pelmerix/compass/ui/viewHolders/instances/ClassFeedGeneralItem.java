/*
 * Caches the views of one class feed card: activity, teacher and room details, a mark-roll card
 * with its button and indicator image, and teacher and student lesson plan cards that each carry
 * both a plain text view and a web view. The constructor resolves every view once by id from the
 * inflated item view, so an id bound to a different widget type makes its cast throw. The holder
 * also registers itself as the click handler for the whole card.
 */
package com.pelmerix.compass.ui.viewHolders.instances;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class ClassFeedGeneralItem extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface ClickListener { void itemClicked(View view, int position); }

    /**
     * Card containers that wrap the mark-roll action and the two lesson plans; the text and web
     * views inside them are held in the fields further down.
     */
    public CardView markRollCard;
    public CardView studentLessonPlanCard;
    public CardView teacherLessonPlanCard;

    public TextView markRollCardButton;
    public TextView activityName;
    public TextView roomCode;
    public TextView studentLessonPlanText;
    public TextView teacherLessonPlanText;
    public TextView teacherName;
    public TextView classFeedTitleText;

    public ImageView RollIndicatorImage;
    public ImageView teacherImage;

    /**
     * Each lesson plan has both a TextView and a WebView, so either one can carry the plan content
     * for a given item.
     */
    public WebView studentLessonPlanWeb;
    public WebView teacherLessonPlanWeb;

    public ClassFeedGeneralItem(View itemView) {

        super(itemView);
        // Lookups are done once here rather than on every bind, because RecyclerView reuses this
        // holder for many rows and findViewById walks the view tree each time.
        this.teacherImage= (ImageView) itemView.findViewById(AppResources.id.image_teacher_picture);
        this.activityName = (TextView) itemView.findViewById(AppResources.id.text_activity_name);
        this.teacherName = (TextView) itemView.findViewById(AppResources.id.text_teacher_name);
        this.roomCode = (TextView) itemView.findViewById(AppResources.id.text_room_code);
        this.markRollCard = (CardView) itemView.findViewById(AppResources.id.card_mark_roll);
        this.markRollCardButton = (TextView) itemView.findViewById(AppResources.id.card_mark_roll_button);
        this.RollIndicatorImage = (ImageView) itemView.findViewById(AppResources.id.image_roll_indicator);
        this.teacherLessonPlanCard = (CardView) itemView.findViewById(AppResources.id.card_teacher_lesson_plan);
        this.teacherLessonPlanText = (TextView) itemView.findViewById(AppResources.id.text_teacher_lesson_plan);
        this.studentLessonPlanCard = (CardView) itemView.findViewById(AppResources.id.card_student_lesson_plan);
        this.studentLessonPlanText = (TextView) itemView.findViewById(AppResources.id.text_student_lesson_plan);
        this.studentLessonPlanWeb = (WebView) itemView.findViewById(AppResources.id.text_student_lesson_plan_web);
        this.teacherLessonPlanWeb = (WebView) itemView.findViewById(AppResources.id.text_teacher_lesson_plan_web);
        this.classFeedTitleText = (TextView) itemView.findViewById(AppResources.id.class_feed_title);

        // Taps on the card's root view go to onClick below.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }
}
