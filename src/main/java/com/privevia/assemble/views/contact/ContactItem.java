package com.privevia.assemble.views.contact;

public interface ContactItem {
    int getType();
}
