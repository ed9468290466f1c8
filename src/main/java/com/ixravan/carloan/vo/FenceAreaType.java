/*
 * Holds six int properties, each with a plain getter and setter that store the value unchecked.
 */
package com.ixravan.carloan.vo;

public class FenceAreaType {
    /**
     * Name is an int, not a String. All six fields default to 0, so an unset instance reports the
     * same value for every one of them.
     */
    private int Name;
    private int None;
    private int Circle;
    private int Rectangle;
    private int Polygon;
    /**
     * Route, like the others, accepts any int, including negatives.
     */
    private int Route;

    public int getName() {
        return Name;
    }

    public void setName(int name) {
        Name = name;
    }

    public int getNone() {
        return None;
    }

    public void setNone(int none) {
        None = none;
    }

    public int getCircle() {
        return Circle;
    }

    public void setCircle(int circle) {
        Circle = circle;
    }

    public int getRectangle() {
        return Rectangle;
    }

    public void setRectangle(int rectangle) {
        Rectangle = rectangle;
    }

    public int getPolygon() {
        return Polygon;
    }

    public void setPolygon(int polygon) {
        Polygon = polygon;
    }

    public int getRoute() {
        return Route;
    }

    public void setRoute(int route) {
        Route = route;
    }
}
