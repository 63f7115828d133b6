package com;

/**
 * An overlay on the editor's picture that can be put in or out of edit mode.
 */
public interface EditableOverlayView {
    void setInEdit(boolean inEdit);
}
