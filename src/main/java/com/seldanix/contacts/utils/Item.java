package com.seldanix.contacts.utils;

/**
 * An item in a list that can indicate if it is a section header or
 * an actual entry.
 */
public interface Item {

    /**
     * Returns true for a section header and false for an ordinary entry.
     */
    boolean isSection();
}
