package com.cp.turtle.bean;

/**
 * One tile of the home menu: its icon and its name.
 */
public class Home_Menu {

    /**
     * A drawable resource id; it is 0 until set.
     */
    private int resourceId;
    private String name;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
