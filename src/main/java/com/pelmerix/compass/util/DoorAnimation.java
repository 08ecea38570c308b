package com.pelmerix.compass.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.AppResources.color;
import com.pelmerix.compass.AppResources.id;

/**
 * Slides two door images apart and back. It also switches which of the door name and status text
 * is visible.
 */
public class DoorAnimation
{

    /**
     * Durations are in milliseconds; the open slide takes twice as long as the close.
     */
    public static final int OPEN_ANIM_DURATION = 1000;
    public static final int CLOSE_ANIM_DURATION = 500;
    public static final int TEXT_FADE_DURATION = 500;

    private int screenWidth;

    ImageView leftDoor;
    ImageView rightDoor;
    TextView doorText;
    TextView doorStatus;

    private Context context;

    /**
     * includedLayout must contain all four door ids. A missing one leaves its field null, and the
     * later animation calls then fail.
     */
    public DoorAnimation(Context context, View includedLayout, int screenWidth)
    {
        this.context = context;
        this.screenWidth = screenWidth;
        this.leftDoor = (ImageView) includedLayout.findViewById(id.image_left_door);
        this.rightDoor = (ImageView) includedLayout.findViewById(id.image_right_door);
        this.doorText = (TextView) includedLayout.findViewById(id.text_door_name);
        this.doorStatus = (TextView) includedLayout.findViewById(id.text_door_status);
    }

    public void animateDoorOpen()
    {
        // Each door moves a third of the screen width, using integer division: 1080 px gives 360
        // and 1000 gives 333. The left door moves toward negative x.
        Animation leftAnim = new TranslateAnimation(0, -(screenWidth / 3), 0, 0);
        leftAnim.setDuration(OPEN_ANIM_DURATION);
        leftAnim.setFillAfter(true);
        //we want to animate the VIEW not the anim (so the anim resets but the view remains in its new hidden position

        //Add the animation to the desired view
        Animation rightAnim = new TranslateAnimation(0, (screenWidth / 3), 0, 0);
        rightAnim.setDuration(OPEN_ANIM_DURATION);
        rightAnim.setFillAfter(true);
        //we want to animate the VIEW not the anim (so the anim resets but the view remains in its new hidden position

        animateDoorStatusFadeIn();

        //Add the animation to the desired view
        leftDoor.startAnimation(leftAnim);
        // The status fade was started just before both slides, so all three animations run
        // together.
        rightDoor.startAnimation(rightAnim);
    }

    public void updateDoorStatus(boolean isClosed)
    {
        if(isClosed)
        {
            doorStatus.setTextColor(context.getResources().getColor(color.attendance_green));
            doorStatus.setText(AppResources.string.open);
        }
        else
        {
            doorStatus.setTextColor(context.getResources().getColor(color.attendance_red));
            doorStatus.setText(AppResources.string.door_error);
        }
    }

    public void animateDoorNameFadeIn()
    {
        Animation textAnim = new AlphaAnimation(0,1);
        textAnim.setDuration(TEXT_FADE_DURATION);

        // Name and status share one spot; after this call only the name is visible.
        doorStatus.setVisibility(View.INVISIBLE);
        doorText.setVisibility(View.VISIBLE);
        doorText.startAnimation(textAnim);

        // The status is set to the opening text in white while it is hidden, ready for the next
        // animateDoorStatusFadeIn.
        doorStatus.setText(AppResources.string.opening);
        doorStatus.setTextColor(context.getResources().getColor(color.text_white));
    }

    public void animateDoorStatusFadeIn()
    {
        Animation statusAnim = new AlphaAnimation(0,1);
        statusAnim.setDuration(TEXT_FADE_DURATION);

        doorStatus.setVisibility(View.VISIBLE);
        doorText.setVisibility(View.INVISIBLE);
        doorStatus.startAnimation(statusAnim);
    }

    public void animateDoorClose()
    {
        //Add the animation to the desired view
        Animation leftAnim = new TranslateAnimation(-(screenWidth / 3), 0, 0, 0);
        // Closing starts from the fully open offset, so it assumes animateDoorOpen ran first.
        // setFillAfter then holds the doors at their layout position.
        leftAnim.setDuration(CLOSE_ANIM_DURATION);
        leftAnim.setFillAfter(true);
        //we want to animate the VIEW not the anim (so the anim resets but the view remains in its new hidden position

        //Add the animation to the desired view
        Animation rightAnim = new TranslateAnimation((screenWidth / 3), 0, 0, 0);
        rightAnim.setDuration(CLOSE_ANIM_DURATION);
        rightAnim.setFillAfter(true);
        //we want to animate the VIEW not the anim (so the anim resets but the view remains in its new hidden position

        //Add the animation to the desired view
        leftDoor.startAnimation(leftAnim);
        rightDoor.startAnimation(rightAnim);
    }
}
