package com.seldanix.contacts.utils;

import com.google.tagmanager.Container;

/**
 * ContainerHolderSingleton is a singleton that holds the container.
 */
public class ContainerHolderSingleton {
    /**
     * Null until setContainer runs; each call replaces the container every caller of getContainer
     * sees.
     */
    private static Container container;

    /**
     * Utility classes should not have a public or default constructor.
     */
    private ContainerHolderSingleton() {
    }

    public static Container getContainer() {
        return container;
    }

    public static void setContainer(Container c) {
        container = c;
    }

}
