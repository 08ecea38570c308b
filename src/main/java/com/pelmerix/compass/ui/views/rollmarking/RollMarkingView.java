/*
 * Extends the base view contract with what a roll-marking screen must support. This covers
 * rendering and updating the student list from a roll package, explicit-mode and header text
 * changes, save and close prompts, and marking-status indicators. It also covers roll tag
 * templates, undoing a changed roll line, and NFC feedback by vibration and sound.
 */
package com.pelmerix.compass.ui.views.rollmarking;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.rolls.RollLine;
import com.pelmerix.compass.model.rolls.RollPackage;
import com.pelmerix.compass.ui.views.BaseView;

import java.util.List;

public interface RollMarkingView extends BaseView
{
    void renderStudentList(RollPackage rollPackage, boolean isAStateChange, int color, boolean performAnimation);
    void explicitModeChanged();
    void showUnsavedChangesAlert();
    void showCloseConfirmationAlert();
    void showSaveRollButton();
    void hideSaveRollButton();
    void hideHeaderText();
    void setHeaderText(boolean isExplicitMode, int amountChanged, boolean isOnlyESARolls);
    void vibrateNFCDetected();
    void updateStudentList(RollPackage rollPackage, boolean isCurrentlyMarked);
    void setupRecyclerView(RecyclerView recyclerView);
    void showNoDataError();
    void hideNoDataError();
    void hideRollMarkIndicator();
    void setRollMarkIndicatorToNeedsMarking();
    void showRollMarkIndicator();
    void setRollMarkIndicatorToMarked();
    void setRollCountStats();
    void showChronicleRollTag(List<ChronicleTemplate> rollTagList);
    /**
     * Receives the clicked line together with its code from before the change, the value an undo
     * would put back.
     */
    void showUndoRollChangeSnackbar(RollLine rollLineClicked, byte previousCode);
    void loadRollTagTemplates();
    void playNFCDetectedBeep();
    void displayStudentExtraInformation(RollPackage rollPackage, int position);
}
