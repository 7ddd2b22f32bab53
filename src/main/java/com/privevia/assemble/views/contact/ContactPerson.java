/*
 * One person in the contact list: id, display name, index letter and phone, with getType returning
 * 2 to set it apart from letter headers. Equality compares only contactId and the exact class.
 */
package com.privevia.assemble.views.contact;

public class ContactPerson implements ContactEntry {
    protected int contactId;
    protected String displayName;
    protected String letter;
    protected String phone;

    public ContactPerson() {
        super();
    }

    public ContactPerson(int contactId, String displayName, String letter, String phone) {
        super();
        this.contactId = contactId;
        this.displayName = displayName;
        this.letter = letter;
        this.phone = phone;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Two entries with the same contactId are equal even when name or phone differ, so list
     * contains or remove match by id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass instead of instanceof keeps a subclass instance from equalling a plain
        // ContactPerson.
        if (o == null || getClass() != o.getClass()) return false;

        ContactPerson other = (ContactPerson) o;

        if (contactId != other.contactId) return false;

        return true;
    }

    @Override
    public int getType() {
        // 2 marks a person row; ContactIndex returns 1.
        return 2;
    }
}
