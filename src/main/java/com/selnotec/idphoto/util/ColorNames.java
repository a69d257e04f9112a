/*
 * Maps a background color type to its Chinese display name: 1 blue, 2 red, 3 gray, and anything
 * else white.
 */
package com.selnotec.idphoto.util;

/**
 * ClassName: ColorNames
 * Description: 换底背景颜色名称工具类
 */
public class ColorNames {

    public static String getColorName(int colorType) {
        switch (colorType) {
            case 1 :
                return "蓝色";
            case 2 :
                return "红色";
            case 3 :
                return "灰色";
            default :
                return "白色";
        }
    }
}
