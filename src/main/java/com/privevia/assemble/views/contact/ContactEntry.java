/*
 * Element type of the contact list, shared by letter-index rows and person rows.
 */
package com.privevia.assemble.views.contact;

public interface ContactEntry {
    int getType();
}
