package com.quaroza.recommendlib;

/**
 * Plain mutable record for one recommended app row; TYPE_APP is the only view type defined here.
 */
public class RecommendItem {
	public static final int TYPE_APP = 1;

    public String title;
    public String packageName;
    public int iconRes;
    public String description;
    
    public int viewType;
}
