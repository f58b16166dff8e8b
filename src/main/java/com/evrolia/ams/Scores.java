package com.evrolia.ams;

import java.io.Serializable;

/**
 * One score card of a school: a title and its score text.
 */
public class Scores implements Serializable {
    private String name;
    private String score;

    public Scores(String name, String score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }
}
