/*
 * Builds one int table per DisplayOptions enum, indexed by a constant's ordinal and holding a
 * small case number, so callers can branch on a plain int. Each table is sized from its enum's
 * values() length and filled once when the class initializes. Slots for constants that get no
 * entry here stay 0.
 */
package ir.tapsell.sdk.image;

// Ordinal lookup tables used by switch statements over the DisplayOptions enums.
class ImageEnumSwitchMaps {
    /**
     * Created at its declaration, which runs before the static block below writes into it; each of
     * the other tables is created inside that block just before its own entries.
     */
    static final int[] FAILURE_ACTION = new int[DisplayOptions.FailureAction.values().length];
    static final int[] FILTER;
    static final int[] COLOR_MODIFICATION;
    static final int[] COLOR_REPLACEMENT;
    static final int[] SHAPE_TRANSFORM;
    /**
     * Only NO_WATERMARK is given a number below, so any other Watermark ordinal reads back 0.
     */
    static final int[] WATERMARK;
    static final int[] ANIMATION_TYPE;
    static final int[] LOADING_BEHAVIOR;
    static final int[] DECODE_CONFIG;

    static {
        // Each entry has its own try so that a NoSuchFieldError for one constant skips only that
        // slot, leaving it 0, instead of failing class initialization.
        try {
            // Case numbers start at 1 in every table, keeping 0 for slots with no mapping; for
            // example FAILURE_ACTION[DO_NOTHING.ordinal()] yields 3.
            FAILURE_ACTION[DisplayOptions.FailureAction.REPLACE_WITH_RELOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FAILURE_ACTION[DisplayOptions.FailureAction.REPLACE_WITH_STUB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FAILURE_ACTION[DisplayOptions.FailureAction.DO_NOTHING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Sized from Filter.values() so every Filter ordinal is a valid index; a Filter constant
        // other than BLUR and NO_FILTER would read 0.
        FILTER = new int[DisplayOptions.Filter.values().length];
        try {
            FILTER[DisplayOptions.Filter.BLUR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FILTER[DisplayOptions.Filter.NO_FILTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        COLOR_MODIFICATION = new int[DisplayOptions.ColorModification.values().length];
        try {
            COLOR_MODIFICATION[DisplayOptions.ColorModification.GREYSCALE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            COLOR_MODIFICATION[DisplayOptions.ColorModification.CUSTOM_COLOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            COLOR_MODIFICATION[DisplayOptions.ColorModification.NO_MODIFICATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        COLOR_REPLACEMENT = new int[DisplayOptions.ColorReplacement.values().length];
        try {
            COLOR_REPLACEMENT[DisplayOptions.ColorReplacement.REPLACE_WITH_COLOR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            COLOR_REPLACEMENT[DisplayOptions.ColorReplacement.DO_NOTHING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The six shapes get 1 through 6 in the order written, so CIRCLE_CLIP yields 4 and
        // DO_NOTHING yields 6.
        SHAPE_TRANSFORM = new int[DisplayOptions.ShapeTransform.values().length];
        try {
            SHAPE_TRANSFORM[DisplayOptions.ShapeTransform.CENTER_CROP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TRANSFORM[DisplayOptions.ShapeTransform.CENTER_LARGE_CROP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TRANSFORM[DisplayOptions.ShapeTransform.ROUND_CORNERS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TRANSFORM[DisplayOptions.ShapeTransform.CIRCLE_CLIP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TRANSFORM[DisplayOptions.ShapeTransform.SQUARE_CROP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TRANSFORM[DisplayOptions.ShapeTransform.DO_NOTHING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        WATERMARK = new int[DisplayOptions.Watermark.values().length];
        try {
            WATERMARK[DisplayOptions.Watermark.NO_WATERMARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Four animation types map to 1 through 4; NONE, the value the click-reload path sets,
        // yields 4.
        ANIMATION_TYPE = new int[DisplayOptions.AnimationType.values().length];
        try {
            ANIMATION_TYPE[DisplayOptions.AnimationType.LEFT_TO_RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ANIMATION_TYPE[DisplayOptions.AnimationType.RIGHT_TO_LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ANIMATION_TYPE[DisplayOptions.AnimationType.FADE_IN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ANIMATION_TYPE[DisplayOptions.AnimationType.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        LOADING_BEHAVIOR = new int[DisplayOptions.LoadingBehavior.values().length];
        try {
            LOADING_BEHAVIOR[DisplayOptions.LoadingBehavior.HIDE_IMAGE_VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LOADING_BEHAVIOR[DisplayOptions.LoadingBehavior.REPLACE_INITIALLY_WITH_STUB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LOADING_BEHAVIOR[DisplayOptions.LoadingBehavior.DO_NOTHING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The stored numbers are literals tied to each constant, not to its position, so
        // reordering the DecodeConfig enum moves entries to new indexes but keeps each constant's
        // number.
        DECODE_CONFIG = new int[DisplayOptions.DecodeConfig.values().length];
        try {
            DECODE_CONFIG[DisplayOptions.DecodeConfig.HIGHEST_CONFIG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DECODE_CONFIG[DisplayOptions.DecodeConfig.HIGHEST_CONFIG_LOW_MEMORY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DECODE_CONFIG[DisplayOptions.DecodeConfig.USE_NEEDED_SIZE_UNLIMITED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DECODE_CONFIG[DisplayOptions.DecodeConfig.USE_NEEDED_SIZE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // MINIMUM_CONFIG gets the last number, 5, after the four size and quality settings
            // above.
            DECODE_CONFIG[DisplayOptions.DecodeConfig.MINIMUM_CONFIG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
