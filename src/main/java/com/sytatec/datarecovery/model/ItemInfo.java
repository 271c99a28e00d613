/*
 * Mutable bean for one list item, holding a name, path and label with getters and setters, plus
 * selected and checked flags.
 */
package com.sytatec.datarecovery.model;

public class ItemInfo {
    private String name;
    private String path;
    private String label;
    /**
     * The two flags have setters but no getters here, so nothing in this class reads them back.
     */
    private boolean selected;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
