/*
 * Binds a LearningTaskFeedbackFragment's grade table, response list, conversation cards and
 * comment controls to views found by id under source, then nulls them on unbind. The fields are
 * assigned in the order the lookups run, so if one id is missing, the fields bound before it are
 * already set when the exception is thrown. unbind may run only once per binding.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LearningTaskFeedbackFragment_ViewBinding implements Unbinder {
  private LearningTaskFeedbackFragment target;

  public LearningTaskFeedbackFragment_ViewBinding(LearningTaskFeedbackFragment target,
      View source) {
    this.target = target;

    // The grading table is a GridLayout, so the cast fails if the layout switches grid_results to
    // another container type.
    target.gradingItemTable = Utils.findRequiredViewAsType(source, R.id.grid_results, "field 'gradingItemTable'", GridLayout.class);
    target.responsesRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_responses, "field 'responsesRecycler'", RecyclerView.class);
    target.conversationCard = Utils.findRequiredViewAsType(source, R.id.card_conversation, "field 'conversationCard'", CardView.class);
    target.teacherResponsesCard = Utils.findRequiredViewAsType(source, R.id.card_teacher_responses, "field 'teacherResponsesCard'", CardView.class);
    target.conversationLayout = Utils.findRequiredViewAsType(source, R.id.linear_conversation, "field 'conversationLayout'", LinearLayout.class);
    // commentBox is looked up at text_add_comment, and commentArea at add_comment_button as a
    // LinearLayout. The field names do not match the ids, so edit the layout by id, not by field
    // name.
    target.commentBox = Utils.findRequiredViewAsType(source, R.id.text_add_comment, "field 'commentBox'", TextView.class);
    // findRequiredView does no type check, so any View at top_separator is accepted. Only a
    // missing id makes it throw.
    target.topSeparator = Utils.findRequiredView(source, R.id.top_separator, "field 'topSeparator'");
    target.commentArea = Utils.findRequiredViewAsType(source, R.id.add_comment_button, "field 'commentArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LearningTaskFeedbackFragment target = this.target;
    // Throws if this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradingItemTable = null;
    target.responsesRecycler = null;
    target.conversationCard = null;
    target.teacherResponsesCard = null;
    target.conversationLayout = null;
    target.commentBox = null;
    target.topSeparator = null;
    target.commentArea = null;
  }
}
