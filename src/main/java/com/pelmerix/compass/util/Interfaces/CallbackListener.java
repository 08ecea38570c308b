/*
 * Generic callback that hands one value of type T to its receiver through callBack.
 */
package com.pelmerix.compass.util.Interfaces;

public interface CallbackListener<T> {
    void callBack(T t);
}
