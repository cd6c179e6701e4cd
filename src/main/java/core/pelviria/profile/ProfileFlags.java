/*
 * Serializable set of thirteen independent flags, each with a getter and a setter and no logic
 * tying them together. Flags one through eight are boxed Boolean and start as null until set,
 * while flags nine through thirteen are primitive and start as false. setLegacyFlag accepts a
 * value and keeps none of it.
 */
package core.pelviria.profile;

import java.io.Serializable;

public class ProfileFlags implements Serializable {

    /**
     * Null here means the flag was never set; unboxing a null getter result into a boolean throws
     * NullPointerException, so callers must test for null first.
     */
    private Boolean flagOne,flagTwo,flagThree,flagFour,flagFive,flagSix,flagSeven,flagEight;
    /**
     * Primitive flags cannot tell "never set" apart from false.
     */
    private boolean flagNine,flagTen,flagEleven,flagTwelve,flagThirteen;



    /**
     * The value is discarded, so no getter ever reflects it.
     */
    public void setLegacyFlag(Boolean boo) {
        // Ignored
    }

    public void setFlagEleven(boolean flagEleven) {
        this.flagEleven = flagEleven;
    }

    public void setFlagTwelve(boolean flagTwelve) {
        this.flagTwelve = flagTwelve;
    }

    public void setFlagSix(Boolean flagSix) {
        this.flagSix = flagSix;
    }

    public void setFlagTwo(Boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public void setFlagNine(boolean flagNine) {
        this.flagNine = flagNine;
    }

    public Boolean getFlagOne() {
        return flagOne;
    }

    public Boolean getFlagSeven() {
        return flagSeven;
    }

    public Boolean getFlagThree() {
        return flagThree;
    }

    public Boolean getFlagFive() {
        return flagFive;
    }

    public Boolean getFlagFour() {
        return flagFour;
    }

    public Boolean getFlagEight() {
        return flagEight;
    }

    public Boolean getFlagSix() {
        return flagSix;
    }

    public Boolean getFlagTwo() {
        return flagTwo;
    }

    public boolean isFlagTen() {
        return flagTen;
    }

    public boolean isFlagEleven() {
        return flagEleven;
    }

    public boolean isFlagTwelve() {
        return flagTwelve;
    }

    public boolean isFlagNine() {
        return flagNine;
    }

    public boolean isFlagThirteen() {
        return flagThirteen;
    }

    public void setFlagOne(Boolean flagOne) {
        this.flagOne = flagOne;
    }

    public void setFlagThirteen(boolean flagThirteen) {
        this.flagThirteen = flagThirteen;
    }

    public void setFlagSeven(Boolean flagSeven) {
        this.flagSeven = flagSeven;
    }

    public void setFlagThree(Boolean flagThree) {
        this.flagThree = flagThree;
    }

    public void setFlagFive(Boolean flagFive) {
        this.flagFive = flagFive;
    }

    public void setFlagFour(Boolean flagFour) {
        this.flagFour = flagFour;
    }

    public void setFlagEight(Boolean flagEight) {
        this.flagEight = flagEight;
    }

    public void setFlagTen(boolean flagTen) {
        this.flagTen = flagTen;
    }
}
