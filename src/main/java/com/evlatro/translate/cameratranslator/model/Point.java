/*
 * One recognized text item: a description string paired with a GiaTriHinh bounding polygon, bound
 * by Gson to the JSON names "description" and "boundingPoly".
 */
package com.evlatro.translate.cameratranslator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Point {
    @Expose
    @SerializedName("description")
    String description;
    /**
     * Package-private; either field may be null when the JSON lacks it.
     */
    @Expose
    @SerializedName("boundingPoly")
    GiaTriHinh boundingPoly;

    public Point(String description, GiaTriHinh boundingPoly) {
        this.description = description;
        this.boundingPoly = boundingPoly;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GiaTriHinh getBoundingPoly() {
        return boundingPoly;
    }

    public void setBoundingPoly(GiaTriHinh boundingPoly) {
        this.boundingPoly = boundingPoly;
    }
}
