/*
 * An edit text that paints its own display: onDraw does not call the superclass, so the typed
 * characters are never drawn. Instead it paints a row of outlined boxes with one bullet per
 * entered character. A text watcher copies the whole text into two string fields on every change.
 * Once four or more characters exist, it starts a 75 ms background delay that ends by handing the
 * pin to a PasscodeEntered listener on the main thread. That listener is normally taken from the
 * host activity when the view attaches, and clicks are forwarded to it as well.
 */
package com.pelmerix.compass.ui.customviews.appsecurity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class PincodeEntryView extends AppCompatEditText {
    /**
     * Uses the system display density and truncates toward zero, so 50 dp at density 2.75 gives
     * 137.5, returned as 137.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    private String displayPin = "";
    /**
     * Read by ShortDelay when the delay finishes, not when it starts, so edits made during the 75
     * ms are included in the reported pin.
     */
    private String actualPin = "";
    /**
     * Number of boxes drawn; characters beyond this count get no bullet.
     */
    private int numOfDigits = 4;
    /**
     * Sizes in dp, converted on each use: each box is squareSize wide, and the next box starts
     * squareSize + paddingLeft further right; yPadding is the bullet baseline.
     */
    private int paddingLeft = 16;
    private int squareSize = 50;
    private int yPadding = 38;
    private Paint paint;
    private Paint textPaint;
    private int textSize = 36;
    /**
     * Replaced in onAttachedToWindow, so a value passed to setListener earlier survives only when
     * the host activity does not implement PasscodeEntered.
     */
    private PasscodeEntered listener;

    @Override
    public boolean performClick() {
        super.performClick();
        return false;
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // The view never shows a background
        super.setBackgroundDrawable(null);
    }

    /**
     * Runs in every constructor after super, so both paints exist before the first onDraw; the
     * boxes use a 1 dp white outline.
     */
    private void init(AttributeSet attrs, Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(1));

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(textSize));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.viewClick();
                }
            }
        });

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both strings take the entire text rather than the edited range, so deletions and
                // pastes are reflected as well.
                displayPin = s.toString();
                actualPin = s.toString();

                // Every change that leaves four or more characters starts its own delay, so typing
                // a fifth character reports again with five characters.
                if(actualPin.length() >= 4) {
                    new ShortDelay().execute();
                }

                invalidate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public PincodeEntryView(Context context) {
        super(context);
        init(null, context);
    }

    public PincodeEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public PincodeEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    /**
     * Follows getBaseContext through nested ContextWrappers until it reaches an Activity. It
     * returns null for a null context or for a chain that ends in a non-wrapper context.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }

        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // A null activity casts without error and clears the listener; an activity lacking the
            // interface throws, which leaves the previous listener in place.
            listener = (PasscodeEntered) getActivity(getContext());
        } catch (ClassCastException e) {
            // The host activity does not implement PasscodeEntered
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = new Rect();

        for (int i = 0; i < numOfDigits; i++) {
            // Bullet i is drawn only while i < displayPin.length().
            if(displayPin.length()-1 >= i) {
                int textWidth = (int) textPaint.measureText("•");
                // Centres the bullet in box i. At density 2 a box is 100 px and the stride
                // dpToPx(66) is 132 px, so a 20 px bullet in box 1 lands at x = 40 + 132 = 172, on
                // a 76 px baseline.
                canvas.drawText("•", (dpToPx(squareSize) - textWidth)/2 + (dpToPx(squareSize + paddingLeft) * i), dpToPx(yPadding), textPaint);
            }

            // The i == 0 branch gives the same rectangle as the general formula; at density 2, box
            // 2 spans 264 to 364 px across the full view height.
            if (i == 0) {
                rect.left = 0;
                rect.right = dpToPx(squareSize);
                rect.top = 0;
                rect.bottom = getHeight();
            } else {
                rect.left = dpToPx(squareSize + paddingLeft) * i;
                rect.right = rect.left + dpToPx(squareSize);
                rect.top = 0;
                rect.bottom = getHeight();
            }

            canvas.drawRect(rect, paint);
        }
    }

    /**
     * setText("") also fires onTextChanged, which clears the strings again; with zero characters
     * no completion delay starts.
     */
    public void resetPin() {
        displayPin = "";
        actualPin = "";
        setText("");
        invalidate();
    }

    public interface PasscodeEntered {
        public void setPinCompleted(String pin);

        public void viewClick();
    }

    public void setListener(PasscodeEntered listener) {
        this.listener = listener;
    }

    /**
     * Sleeps on a background thread, then reports actualPin on the main thread; an interrupt only
     * ends the wait early.
     */
    private class ShortDelay extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(75);
            } catch (InterruptedException e) {
                // NO-OP
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            if(listener != null) {
                listener.setPinCompleted(actualPin);
            }
        }
    }

    private class HidePassword extends AsyncTask<String, Void, Void> {
        protected Void doInBackground(String... params) {
            try {
                Thread.sleep(750);
                displayPin = "";

                for (int i=0; i < actualPin.length(); i++) {
                    displayPin = displayPin + "•";
                }
            } catch (InterruptedException e) {
                // NO-OP
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            invalidate();
        }
    }
}
