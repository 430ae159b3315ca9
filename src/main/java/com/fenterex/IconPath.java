/*
 * Pairs an icon path with a density value set once at construction; only the path has a getter,
 * and the density shows up only in toString.
 */
package com.fenterex;

public class IconPath {
    private final String path;
    private final int density;

    public IconPath(String path,int  density) {
        this.path = path;
        this.density = density;
    }

    @Override
    public String toString() {
        return "IconPath{" +
                "path='" + path + '\'' +
                ", density=" + density +
                '}';
    }

    public String getPath() {
        return path;
    }
}
