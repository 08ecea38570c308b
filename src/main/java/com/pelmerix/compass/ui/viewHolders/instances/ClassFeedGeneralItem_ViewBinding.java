/*
 * Connects the views of one class-feed item layout to the fields of a ClassFeedGeneralItem, and
 * later disconnects them. The constructor looks up each field's view by resource id under the
 * given root view. unbind drops the held target and sets each of those fields back to null, so one
 * binding instance can be unbound only once.
 */
package com.pelmerix.compass.ui.viewHolders.instances;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ClassFeedGeneralItem_ViewBinding implements Unbinder {
  /**
   * Holds the item whose fields were filled in; it becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  private ClassFeedGeneralItem target;

  /**
   * Lookups run in the order written, and each one searches under source. If an id is absent or
   * its view is not of the requested class, ButterKnife throws, and the fields assigned before
   * that lookup stay set.
   */
  public ClassFeedGeneralItem_ViewBinding(ClassFeedGeneralItem target, View source) {
    this.target = target;

    target.teacherImage = Utils.findRequiredViewAsType(source, R.id.image_teacher_picture, "field 'teacherImage'", ImageView.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.text_activity_name, "field 'activityName'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.text_teacher_name, "field 'teacherName'", TextView.class);
    target.roomCode = Utils.findRequiredViewAsType(source, R.id.text_room_code, "field 'roomCode'", TextView.class);
    target.markRollCard = Utils.findRequiredViewAsType(source, R.id.card_mark_roll, "field 'markRollCard'", CardView.class);
    target.RollIndicatorImage = Utils.findRequiredViewAsType(source, R.id.image_roll_indicator, "field 'RollIndicatorImage'", ImageView.class);
    target.teacherLessonPlanCard = Utils.findRequiredViewAsType(source, R.id.card_teacher_lesson_plan, "field 'teacherLessonPlanCard'", CardView.class);
    target.teacherLessonPlanText = Utils.findRequiredViewAsType(source, R.id.text_teacher_lesson_plan, "field 'teacherLessonPlanText'", TextView.class);
    target.studentLessonPlanCard = Utils.findRequiredViewAsType(source, R.id.card_student_lesson_plan, "field 'studentLessonPlanCard'", CardView.class);
    target.studentLessonPlanText = Utils.findRequiredViewAsType(source, R.id.text_student_lesson_plan, "field 'studentLessonPlanText'", TextView.class);
    // The two WebView fields are required as well as the TextView lesson-plan fields, so the
    // layout must contain both kinds of view for the student plan and for the teacher plan.
    target.studentLessonPlanWeb = Utils.findRequiredViewAsType(source, R.id.text_student_lesson_plan_web, "field 'studentLessonPlanWeb'", WebView.class);
    target.teacherLessonPlanWeb = Utils.findRequiredViewAsType(source, R.id.text_teacher_lesson_plan_web, "field 'teacherLessonPlanWeb'", WebView.class);
  }

  @Override
  public void unbind() {
    ClassFeedGeneralItem target = this.target;
    // The field is copied to a local and cleared before the views are nulled, so a second call
    // finds null and throws rather than repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacherImage = null;
    target.activityName = null;
    target.teacherName = null;
    target.roomCode = null;
    target.markRollCard = null;
    target.RollIndicatorImage = null;
    target.teacherLessonPlanCard = null;
    target.teacherLessonPlanText = null;
    target.studentLessonPlanCard = null;
    target.studentLessonPlanText = null;
    target.studentLessonPlanWeb = null;
    target.teacherLessonPlanWeb = null;
  }
}
