package com;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's filter types and the list that maps a filter-list position to one of them.
 */
public class FilterTools {

    public enum FilterType {
        SEPIA, GAMMA, INVERT, PIXELATION, HUE, BRIGHTNESS, CONTRAST, SHARPEN, GRAYSCALE,
        SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, EMBOSS, POSTERIZE, FILTER_GROUP, SATURATION,
        EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, RGB, WHITE_BALANCE, VIGNETTE, TONE_CURVE,
        LOOKUP_AMATORKA, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO,
        I_LORDKELVIN, I_NASHVILLE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII, I_RISE
    }

    public static class FilterList {
        /** Entry i is the type of the i-th filter added. */
        public final List<FilterType> filters = new ArrayList<>();

        /** Appends type; name only labels the entry where it is added. */
        public void addFilter(String name, FilterType type) {
            filters.add(type);
        }
    }
}
