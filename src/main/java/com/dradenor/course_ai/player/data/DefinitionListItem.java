/*
 * A mutable row for the definition picker; nothing here keeps a single item selected, so the
 * list's owner has to keep it to one.
 */
package com.dradenor.course_ai.player.data;

/**
 * A definition of the video the student can pick, and whether it is the one playing.
 */
public class DefinitionListItem {
    /**
     * definitionType identifies the definition, while title is only the text shown for it.
     */
    private String definitionType;
    private String title;
    private boolean selected;

    public String getDefinitionType() {
        return definitionType;
    }

    public void setDefinitionType(String definitionType) {
        this.definitionType = definitionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
