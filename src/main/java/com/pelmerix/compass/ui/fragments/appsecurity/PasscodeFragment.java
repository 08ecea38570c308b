/*
 * Collects a four-digit PIN through four single-character boxes. Each typed character is stored in
 * a slot of pin, the box is masked with "*", and focus moves to the next box. After every real
 * entry the fragment checks whether all four slots form a complete PIN, and if so reports it to
 * the host activity through PasscodeEntered. Delete clears the current and previous boxes and
 * moves back. The boxes, colours and listeners are set up only when the fragment has an arguments
 * bundle.
 */
package com.pelmerix.compass.ui.fragments.appsecurity;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.fragments.BaseFragment;

import java.util.ArrayList;

public class PasscodeFragment extends BaseFragment {

    /**
     * The order of boxes defines the slot index: pin[i] holds the real character typed into
     * digits.get(i), and null marks an empty slot.
     */
    private ArrayList<EditText> digits = new ArrayList<>();
    private String[] pin = new String[4];
    private PasscodeEntered listener;

    public interface PasscodeEntered {
        void setPinCompleted(String pinCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement PasscodeEntered. If the cast fails, listener stays
            // null and completed PINs are never reported.
            this.listener = (PasscodeEntered) getActivity();
        } catch (ClassCastException ex) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.fragment_passcode, container, false);
        Bundle args = this.getArguments();
        // Without arguments no boxes are registered, so digits stays empty.
        if (args != null) {
            // A missing key reads as 0, which skips the colouring below.
            int primaryColor = args.getInt("primaryColour");
            int secondaryColor = args.getInt("secondaryColour");

            digits.clear();
            digits.add((EditText) v.findViewById(AppResources.id.access1));
            digits.add((EditText) v.findViewById(AppResources.id.access2));
            digits.add((EditText) v.findViewById(AppResources.id.access3));
            digits.add((EditText) v.findViewById(AppResources.id.access4));
            // The first box is focused now, and 200 ms later it receives a synthetic down/up touch
            // at its top-left corner, as if the user had tapped it.
            digits.get(0).requestFocus();
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    digits.get(0).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0F, 0.0F, 0));
                    digits.get(0).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0F, 0.0F, 0));
                }
            };

            handler.postDelayed(runnable, 200);


            for (final EditText digit : digits) {
                // Colours apply only when a primary colour resource is given. The fill uses the
                // secondary colour only if that is also nonzero, and the 2 px ring always uses the
                // primary colour.
                if (primaryColor != 0) {
                    digit.setTextColor(getResources().getColor(primaryColor));
                    GradientDrawable circle = new GradientDrawable();
                    if (secondaryColor != 0) {
                        circle.setColor(getResources().getColor(secondaryColor));
                    }

                    circle.setStroke(2, getResources().getColor(primaryColor));
                    digit.setBackground(circle);
                }
                digit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String entered = s.toString();
                        // setText("*") calls this method again with "*", and this check skips that
                        // second call so the slot is not overwritten and focus does not advance
                        // twice. Example: typing 7 into the second box sets pin[1]="7", shows "*"
                        // and focuses the third box. On the last box, getNext is null and focus
                        // stays.
                        if (!entered.equals("*") && !entered.equals("")) {
                            pin[digits.indexOf(digit)] = s.toString();
                            digit.setText("*");
                            EditText next = getNext(digit);
                            if ((next != null)) {
                                next.requestFocus();
                            }
                        }
                        String pinCode = getPin();
                        // Fires on every real entry while all four slots are filled, so
                        // re-entering a digit after a delete reports the PIN again.
                        if (listener != null && !pinCode.isEmpty() && !entered.equals("") && !entered.equals("*")) {
                            listener.setPinCompleted(pinCode);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                digit.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Delete is handled on key up. It clears this box and the previous one and
                        // moves focus back. On the first box nothing is cleared, but the key is
                        // still consumed. The pin slots of both cleared boxes are emptied too.
                        if ((keyCode == KeyEvent.KEYCODE_DEL)
                                && (event.getAction() == KeyEvent.ACTION_UP)) {
                            EditText prevField = getPrevious(digit);
                            if (prevField != null) {
                                digit.setText("");
                                prevField.setText("");
                                pin[digits.indexOf(digit)] = null;
                                pin[digits.indexOf(prevField)] = null;
                                prevField.requestFocus();
                            }
                            return true;
                        }
                        // Other keys and key-down events are not consumed, so normal typing still
                        // reaches the box.
                        return false;
                    }
                });
            }
        }
        return v;
    }

    /**
     * Returns null for the last box or for a box not in digits.
     */
    private EditText getNext(EditText current) {
        if (digits.contains(current)) {
            for (int i = 0; i < digits.size(); i++) {
                if (digits.get(i) == current) {
                    return ((i != digits.size() - 1) ? digits.get(i + 1) : null);
                }
            }
        }
        return null;
    }

    private EditText getPrevious(EditText current) {
        if (digits.contains(current)) {
            // The loop stops at index 1, so the first box yields null.
            for (int i = digits.size() - 1; i > 0; i--) {
                if (digits.get(i) == current) {
                    return digits.get(i - 1);
                }
            }
        }
        return null;
    }

    /**
     * String concatenation turns a null slot into the text "null". For example, slots 1, 2, null,
     * 4 build "12null4" with 7 characters, and all empty slots build 16 characters, so any empty
     * slot makes the result "".
     */
    public String getPin() {
        String pinValue = "";
        for (int i = 0; i < pin.length; i++) {
            pinValue += pin[i];
        }

        // Anything other than exactly four characters counts as incomplete.
        if (pinValue.length() == 4) {
            return pinValue;
        }

        return "";
    }

    /**
     * Clearing the boxes first is harmless because the watcher ignores empty text. The slot array
     * is then replaced wholesale.
     */
    public void resetPin() {
        for (int i = 0; i < digits.size(); i++) {
            digits.get(i).setText("");
        }
        pin = new String[4];
        digits.get(0).requestFocus();
    }

    /**
     * Uses the window token of the fragment's root view, and does nothing before the view exists
     * or after it is gone.
     */
    public void dismissKeyboard() {
        View v = getView();

        if (v == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
