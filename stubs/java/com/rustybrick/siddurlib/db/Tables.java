// Stand-in for the maker's siddur library (not served anywhere): its database tables.
package com.rustybrick.siddurlib.db;

public enum Tables {
    rb_location;

    public String getTableName() {
        return name();
    }
}
