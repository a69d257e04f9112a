/*
 * Builds the preset lists for the background and dress pickers from drawable ids. Backgrounds
 * become MenuParamInfo items whose name marks them light or dark. Dresses are plain id lists.
 * Nothing is cached, so callers may change what they get.
 */
package com.selnotec.idphoto.util;

import com.selnotec.idphoto.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 背景色和服装的预设数据。每次调用都返回新的列表。
 */
public class MenuDataProvider {
    /**
     * LIGHT is the "1" marker that MenuParamInfo describes for light presets; DARK is the other
     * value.
     */
    private static final String LIGHT = "1";
    private static final String DARK = "0";

    private static MenuParamInfo background(String name, int resId) {
        // The same id is used for both color and value; value holds it boxed as an Integer.
        return new MenuParamInfo(name, resId, resId);
    }

    /**
     * Four common presets; the warm and cool lists hold three each.
     */
    public static List<MenuParamInfo> getCommonBackgrounds() {
        List<MenuParamInfo> list = new ArrayList<>();
        list.add(background(LIGHT, R.drawable.bg_color_white));
        list.add(background(DARK, R.drawable.bg_color_blue));
        list.add(background(DARK, R.drawable.bg_color_red));
        list.add(background(LIGHT, R.drawable.bg_color_gray));
        return list;
    }

    public static List<MenuParamInfo> getWarmBackgrounds() {
        List<MenuParamInfo> list = new ArrayList<>();
        list.add(background(LIGHT, R.drawable.bg_color_pink));
        list.add(background(DARK, R.drawable.bg_color_orange));
        list.add(background(LIGHT, R.drawable.bg_color_yellow));
        return list;
    }

    public static List<MenuParamInfo> getCoolBackgrounds() {
        List<MenuParamInfo> list = new ArrayList<>();
        list.add(background(DARK, R.drawable.bg_color_cyan));
        list.add(background(DARK, R.drawable.bg_color_navy));
        list.add(background(DARK, R.drawable.bg_color_purple));
        return list;
    }

    /** The first id is always dress_none, the "no dress" item. */
    public static List<Integer> getMaleDressIds() {
        // Wrapping Arrays.asList in an ArrayList gives a list that callers can add to and remove
        // from, not only set.
        return new ArrayList<>(Arrays.asList(R.drawable.dress_none,
                R.drawable.dress_male_1, R.drawable.dress_male_2));
    }

    public static List<Integer> getFemaleDressIds() {
        return new ArrayList<>(Arrays.asList(R.drawable.dress_none,
                R.drawable.dress_female_1, R.drawable.dress_female_2));
    }

    public static List<Integer> getChildDressIds() {
        return new ArrayList<>(Arrays.asList(R.drawable.dress_none,
                R.drawable.dress_child_1, R.drawable.dress_child_2));
    }
}
