/*
 * Holds one snapshot of guidance values: direction and distance to the next node, remaining
 * distance, current and limit speeds, and electronic-eye type, distance and limit. Each value has
 * a plain getter and setter with no checks or conversion.
 */
package com.priratia.naviapp.been;

public class NaviBeen {
    private int GUIDE_NODE_DIRECTION;// 下一个路口方向

    private int UFO_DIRECTION;// 当前车的方向
    /**
     * This is the only long field; the other distances are int, so callers must not assume one
     * width for every distance.
     */
    private long GUIDE_NODE_DISTANCE;// 距离
    private int GUIDE_DEST_DISTANCE;// 剩余距离
    private int CURRENT_UFO_SPEED;// 车速
    private int CURRENT_ROAD_SPEED;// 限速
    /**
     * The explicit 0 matches Java's default, so every field starts at 0 until a setter is called,
     * and a 0 here cannot be told apart from a value that was never set.
     */
    private int Eeye_TYPE = 0;// 电子眼类型
    private int Eeye_DISTANCE;// 电子眼距离
    private int Eeye_LIMIT;// 电子眼限速


    public int getUFO_DIRECTION() {
        return UFO_DIRECTION;
    }

    public void setUFO_DIRECTION(int uFO_DIRECTION) {
        UFO_DIRECTION = uFO_DIRECTION;
    }

    public int getGUIDE_NODE_DIRECTION() {
        return GUIDE_NODE_DIRECTION;
    }

    public void setGUIDE_NODE_DIRECTION(int gUIDE_NODE_DIRECTION) {
        GUIDE_NODE_DIRECTION = gUIDE_NODE_DIRECTION;
    }

    public long getGUIDE_NODE_DISTANCE() {
        return GUIDE_NODE_DISTANCE;
    }

    public void setGUIDE_NODE_DISTANCE(long gUIDE_NODE_DISTANCE) {
        GUIDE_NODE_DISTANCE = gUIDE_NODE_DISTANCE;
    }

    public int getGUIDE_DEST_DISTANCE() {
        return GUIDE_DEST_DISTANCE;
    }

    public void setGUIDE_DEST_DISTANCE(int gUIDE_DEST_DISTANCE) {
        GUIDE_DEST_DISTANCE = gUIDE_DEST_DISTANCE;
    }

    public int getCURRENT_UFO_SPEED() {
        return CURRENT_UFO_SPEED;
    }

    public void setCURRENT_UFO_SPEED(int cURRENT_UFO_SPEED) {
        CURRENT_UFO_SPEED = cURRENT_UFO_SPEED;
    }

    public int getCURRENT_ROAD_SPEED() {
        return CURRENT_ROAD_SPEED;
    }

    public void setCURRENT_ROAD_SPEED(int cURRENT_ROAD_SPEED) {
        CURRENT_ROAD_SPEED = cURRENT_ROAD_SPEED;
    }

    public int getEeye_TYPE() {
        return Eeye_TYPE;
    }

    public void setEeye_TYPE(int eeye_TYPE) {
        Eeye_TYPE = eeye_TYPE;
    }

    public int getEeye_DISTANCE() {
        return Eeye_DISTANCE;
    }

    public void setEeye_DISTANCE(int eeye_DISTANCE) {
        Eeye_DISTANCE = eeye_DISTANCE;
    }

    public int getEeye_LIMIT() {
        return Eeye_LIMIT;
    }

    public void setEeye_LIMIT(int eeye_LIMIT) {
        Eeye_LIMIT = eeye_LIMIT;
    }

}
