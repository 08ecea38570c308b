/*
 * Plain value holder for a region's key, name and int drawable, all set once by the constructor
 * and exposed only through getters.
 */
package com.pelmerix.compass.model.loginV2;

public class RegionFlag {

    private int drawable;

    private String key;

    private String name;

    public RegionFlag(String key, String name, int drawable){

        this.key = key;

        this.name = name;

        this.drawable = drawable;

    }


    public int getDrawable() {
        return drawable;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

}
