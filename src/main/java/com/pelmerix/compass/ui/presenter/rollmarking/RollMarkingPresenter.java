/*
 * Contract between the roll-marking screen and its presenter. The view forwards card reads, item
 * clicks and per-student edits here, and asks back for the loaded roll package, the Chronicle roll
 * tag templates and whether any edits are unsaved.
 */
package com.pelmerix.compass.ui.presenter.rollmarking;

import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.rolls.RollLine;
import com.pelmerix.compass.model.rolls.RollPackage;
import com.pelmerix.compass.ui.presenter.BasePresenter;

import java.util.List;

public interface RollMarkingPresenter extends BasePresenter {

    void cardHasBeenDetected(byte[] intNoteBuffer);

    void fetchStudents(long instanceId);

    List<ChronicleTemplate> getChronicleRollTagTemplates();

    RollPackage getRollPackage();

    RollLine getStudentById(int userId);

    /**
     * Besides answering, the implementation shows a close confirmation as soon as it finds a
     * changed line.
     */
    boolean hasRollChanged();

    void loadChronicleRollTagTemplates(String activityId);

    void onRollItemClicked(int adapterPosition);

    /**
     * Returns true only when the id matched a roll line, so callers can tell a recognised card
     * from an unknown one.
     */
    boolean processStudentCardTap(long studentId);

    void resetStudents(Boolean reloadRoll);

    void saveRoll();

    void setAllRollLinesToNotPresent();

    void setAttendanceRoll(String roll);

    void setAttendanceRolls(String rolls);

    void setIsChronicleRollTagEnabled(boolean isNewChronicleRollTag);

    void updateExplicitMode(boolean b);

    void updateRollStatusTextView(int attendanceMode, boolean tooEarly);

    void updateStatusTextAndRollCount(int attendanceMode, boolean tooEarly);

    void updateStudentAttendanceStatus(int instanceId, byte attendanceStatusCode);

    void updateStudentChanged(int instanceId, boolean status);

    void updateStudentCheckBox(int instanceId, boolean status);

    void updateStudentComment(int instanceId, String commentText);

    void updateStudentTagTemplateIds(int instanceId, List<Integer> tagTemplateIds);
}
