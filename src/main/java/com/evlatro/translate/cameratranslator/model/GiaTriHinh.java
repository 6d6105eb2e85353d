/*
 * Holds a polygon as a list of ToaDoDiem vertices that Gson maps to and from the JSON field
 * "vertices"; Point uses it as its bounding shape.
 */
package com.evlatro.translate.cameratranslator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiaTriHinh {

    @SerializedName("vertices")
    @Expose
    private List<ToaDoDiem> vertices = null;

    public GiaTriHinh(List<ToaDoDiem> vertices) {
        this.vertices = vertices;
    }

    public List<ToaDoDiem> getVertices() {
        return vertices;
    }

    public void setVertices(List<ToaDoDiem> vertices) {
        this.vertices = vertices;
    }
}
