/*
 * Renderer kinds for the colour picker; WHEEL is the only one.
 */
package com;

public class ColorPickerConfig {

    public enum RendererType {
        WHEEL
    }
}
