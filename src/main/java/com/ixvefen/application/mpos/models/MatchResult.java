/*
 * Holds whether a match was found and the position it was found at, readable through public fields
 * or accessors.
 */
package com.ixvefen.application.mpos.models;

public class MatchResult {
    public Boolean isMatch;
    public int matchPos;

    public Boolean getMatch() {
        return isMatch;
    }

    public void setMatch(Boolean match) {
        isMatch = match;
    }

    public int getMatchPos() {
        return matchPos;
    }

    public void setMatchPos(int matchPos) {
        this.matchPos = matchPos;
    }
}
