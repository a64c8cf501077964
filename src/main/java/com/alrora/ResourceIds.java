package com.alrora;

/**
 * Groups resource ID constants by kind for use across the activities.
 */
public final class ResourceIds {
    public static final class DrawableIds {
    }

    public static final class StringIds {
    }

    public static final class LayoutIds {
    }

    public static final class ViewIds {
    }

    public static final class StyleIds {
    }
}
