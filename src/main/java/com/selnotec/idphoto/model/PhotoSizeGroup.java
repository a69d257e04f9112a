/*
 * Groups size options under an id and a name. Each SizeOption holds a label, a key, millimetre and
 * pixel dimensions, a dpi and a description. Both classes are plain holders with no validation.
 */
package com.selnotec.idphoto.model;

import java.util.List;

public class PhotoSizeGroup {

    private int id;
    private String name;
    /**
     * Null until setItems is called. The list reference is stored as given, so later changes to
     * that list show through getItems.
     */
    private List<SizeOption> items;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SizeOption> getItems() {
        return items;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<SizeOption> items) {
        this.items = items;
    }

    /**
     * Static, so options can exist without a group instance. Unlike PhotoSizeEntity it carries a
     * dpi and a description and has no id.
     */
    public static class SizeOption {

        private String label;
        private String key;
        private int widthMm;
        private int heightMm;
        private String description;
        private int widthPx;
        private int heightPx;
        /**
         * When the values are kept consistent, px = mm / 25.4 × dpi, so 25 mm at 300 dpi gives
         * about 295 px. This class neither computes nor checks that relation.
         */
        private int dpi;

        public String getLabel() {
            return label;
        }

        public int getWidthMm() {
            return widthMm;
        }

        public int getHeightMm() {
            return heightMm;
        }

        public String getDescription() {
            return description;
        }

        public int getWidthPx() {
            return widthPx;
        }

        public int getHeightPx() {
            return heightPx;
        }

        public int getDpi() {
            return dpi;
        }

        public String getKey() {
            return key;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setWidthMm(int widthMm) {
            this.widthMm = widthMm;
        }

        public void setHeightMm(int heightMm) {
            this.heightMm = heightMm;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setWidthPx(int widthPx) {
            this.widthPx = widthPx;
        }

        public void setHeightPx(int heightPx) {
            this.heightPx = heightPx;
        }

        public void setDpi(int dpi) {
            this.dpi = dpi;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
