/*
 * Yes/no confirmation dialog. It reports the choice back to its host activity through
 * DialogListener. The heading and both paragraphs come from a TrueOrFalseDialogData passed as the
 * "dialogData" argument.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.R;

public class TrueOrFalseDialog extends DialogFragment
{
    public DialogListener dialogListener;
    private TextView textBox1;
    private TextView textBox2;
    private TextView heading;

    private Button falseButt;
    private Button trueButt;

    public interface DialogListener
    {
        void DialogResult(Boolean buttonClicked);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The host activity must implement DialogListener. If it does not, the cast failure is
            // only logged, the listener stays null, and neither button then answers or dismisses.
            dialogListener = (DialogListener) getActivity();
        } catch (ClassCastException e)
        {
            Log.e("help","onAttach: class cast exception:" + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The no-title feature must be requested before content is added to the window, so it
        // comes before the layout is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_true_or_false, container, false);

        TrueOrFalseDialogData dialogData = getArguments().getParcelable("dialogData");

        heading = root.findViewById(R.id.dialog_trueFalse_heading);
        textBox1 = root.findViewById(R.id.trueOrFalseDialog_para_1);
        textBox2 = root.findViewById(R.id.trueOrFalseDialog_para_2);
        // Without dialog data the text views keep whatever their layout defines.
        if(dialogData != null)
        {
            textBox1.setText(dialogData.getParagraph1());
            textBox2.setText(dialogData.getParagraph2());
            heading.setText(dialogData.getHeading());
        }

        falseButt = root.findViewById(R.id.cancelButt);
        trueButt = root.findViewById(R.id.contButt);

        trueButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogListener != null)
                {
                    // The result is delivered before dismissal, so the host sees it while the
                    // dialog is still open.
                    dialogListener.DialogResult(true);
                    getDialog().dismiss();
                }
            }
        });

        falseButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogListener != null)
                {
                    dialogListener.DialogResult(false);
                    getDialog().dismiss();
                }
            }
        });

        return root;
    }
}
