/*
 * Implements java.util.Observer with an update method that takes no action on any notification.
 */
package com.pelmerix.compass.model.chronicle;

import java.util.Observable;
import java.util.Observer;

public class ChronicleObserver implements Observer{

    @Override
    public void update(Observable o, Object arg) {

    }
}
