/*
 * Plain record of one translation: the input language code and text, the output language code and
 * text, plus an integer id, with getters and setters only.
 */
package com.evlatro.translate.cameratranslator.model;

public class History {

    /**
     * Numeric identifier; stays 0 unless given by the five-argument constructor or setId.
     */
    private int id;
    private String inCode ;
    private String inText;
    private String outCode;
    private String outText;

    /**
     * Leaves id at the int default of 0; use the other constructor or setId when an id is known.
     */
    public History(String inCode, String inText, String outCode, String outText) {
        this.inCode = inCode;
        this.inText = inText;
        this.outCode = outCode;
        this.outText = outText;
    }
    public History(int id, String inCode, String inText, String outCode, String outText) {
        this.id = id;
        this.inCode = inCode;
        this.inText = inText;
        this.outCode = outCode;
        this.outText = outText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInCode() {
        return inCode;
    }

    public void setInCode(String inCode) {
        this.inCode = inCode;
    }

    public String getInText() {
        return inText;
    }

    public void setInText(String inText) {
        this.inText = inText;
    }

    public String getOutCode() {
        return outCode;
    }

    public void setOutCode(String outCode) {
        this.outCode = outCode;
    }

    public String getOutText() {
        return outText;
    }

    public void setOutText(String outText) {
        this.outText = outText;
    }
}
