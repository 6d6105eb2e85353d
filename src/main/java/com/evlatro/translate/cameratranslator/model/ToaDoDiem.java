/*
 * Pair of integer x and y coordinates mapped by Gson. @Expose only matters to a Gson instance set
 * up to skip fields that lack it.
 */
package com.evlatro.translate.cameratranslator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToaDoDiem {
    @Expose
    @SerializedName("x")
    int x;
    @Expose
    @SerializedName("y")
    int y;

    public ToaDoDiem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
