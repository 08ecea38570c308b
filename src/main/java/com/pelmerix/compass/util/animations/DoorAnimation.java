/*
 * Plays a sliding-door animation on two door images, found in a view supplied by the caller, and
 * swaps between a door-name label and a status label. Closing slides each door in from a third of
 * the given width to its layout position; opening slides the doors back out and fades in the
 * status label. animateDoorNameFadeIn primes the status label with the opening text in white.
 * animateDoorStatusFadeIn, called from animateDoorOpen, then reveals that text, and
 * updateDoorStatus later replaces it with the result.
 */
package com.pelmerix.compass.util.animations;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerix.compass.R;

public class DoorAnimation {
    public static final int TEXT_FADE_DURATION = 500;
    public static final int CLOSE_ANIM_DURATION = 500;
    public static final int OPEN_ANIM_DURATION = 1000;
    private final int screenWidth;
    private final Context context;
    ImageView leftDoor;
    ImageView rightDoor;
    TextView doorText;
    TextView doorStatus;
    public DoorAnimation(Context context, View view, int width) {
        this.context = context;
        this.screenWidth = width;
        leftDoor= view.findViewById(R.id.image_left_door);
        rightDoor = view.findViewById(R.id.image_right_door);
        doorText = view.findViewById(R.id.text_door_name);
        doorStatus = view.findViewById(R.id.text_door_status);
    }

    public void animateDoorClose(){
        // Integer division: a width of 1080 gives 360, so the left door starts 360 px left of its
        // place and the right door 360 px right, and both end at offset 0.
        int closeWidth = screenWidth/3;
        Animation leftAnim =  new TranslateAnimation(-closeWidth,0,0,0);
        leftAnim.setDuration(DoorAnimation.CLOSE_ANIM_DURATION);
        // Keeps each door at its end position after the animation finishes instead of snapping
        // back.
        leftAnim.setFillAfter(true);
        Animation rightAnim =  new TranslateAnimation(closeWidth,0,0,0);
        rightAnim.setDuration(DoorAnimation.CLOSE_ANIM_DURATION);
        rightAnim.setFillAfter(true);
        leftDoor.startAnimation(leftAnim);
        rightDoor.startAnimation(rightAnim);

    }
    public void animateDoorOpen(){
        int closeWidth = screenWidth/3;
        Animation leftAnim =  new TranslateAnimation(0,-closeWidth,0,0);
        leftAnim.setDuration(DoorAnimation.OPEN_ANIM_DURATION);
        leftAnim.setFillAfter(true);
        Animation rightAnim =  new TranslateAnimation( 0,closeWidth,0,0);
        rightAnim.setDuration(DoorAnimation.OPEN_ANIM_DURATION);
        rightAnim.setFillAfter(true);
        // Starts the status fade alongside the doors, so a 500 ms fade runs against a 1000 ms
        // slide.
        animateDoorStatusFadeIn();
        leftDoor.startAnimation(leftAnim);
        rightDoor.startAnimation(rightAnim);
    }

    public void animateDoorNameFadeIn(){
        Animation fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
        fadeIn.setDuration(TEXT_FADE_DURATION);
        // Hidden here while its text and colour are set below, then shown again by
        // animateDoorStatusFadeIn.
        doorStatus.setVisibility(View.INVISIBLE);
        doorText.setVisibility(View.VISIBLE);
        doorText.startAnimation(fadeIn);
        doorStatus.setText(R.string.opening);
        doorStatus.setTextColor(context.getResources().getColor(R.color.text_white));
    }
    public void animateDoorStatusFadeIn(){
        Animation fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
        fadeIn.setDuration(TEXT_FADE_DURATION);
        doorStatus.setVisibility(View.VISIBLE);
        doorText.setVisibility(View.INVISIBLE);
        doorStatus.startAnimation(fadeIn);

    }

    public void updateDoorStatus(boolean success){
        if(success){
            doorStatus.setTextColor(context.getResources().getColor(R.color.attendance_green));
            doorStatus.setText(R.string.open);
        }else{
            doorStatus.setTextColor(context.getResources().getColor(R.color.attendance_red));
            doorStatus.setText(R.string.door_error);
        }
    }

}
