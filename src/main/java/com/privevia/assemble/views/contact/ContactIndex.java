/*
 * A letter header row in the contact list, told apart from person rows by getType returning 1.
 */
package com.privevia.assemble.views.contact;

public class ContactIndex implements ContactEntry {
    private String letter;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    @Override
    public int getType() {
        return 1;
    }
}
