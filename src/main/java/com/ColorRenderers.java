package com;

public class ColorRenderers {

    /** WHEEL is the only type, so every type gets the wheel renderer. */
    public static ColorRenderer forType(ColorPickerConfig.RendererType type) {
        return new ColorRenderer();
    }
}
