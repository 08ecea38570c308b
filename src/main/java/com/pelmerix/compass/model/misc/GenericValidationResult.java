package com.pelmerix.compass.model.misc;

/**
 * The result of a validation.
 * The boolean indicates whether or not the object is valid.
 * FriendlyMessage may describe what caused a problem,
 * which should give users some context to work out how to fix the issue.
 * */
public class GenericValidationResult {

    public boolean IsValid;

    public String FriendlyMessage;

    public GenericValidationResult(boolean isValid, String friendlyMessage){

        FriendlyMessage = friendlyMessage;

        IsValid = isValid;

    }

    /**
     * FriendlyMessage stays null with this constructor, so readers of the message must handle
     * null.
     */
    public GenericValidationResult(boolean isValid){

        IsValid = isValid;

    }
}
