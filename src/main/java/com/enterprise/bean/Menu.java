/*
 * Describes one menu entry that can hold child entries and a list of Info items, and passes its
 * scalar fields through a Parcel in a fixed order. Only menuId, title, icon, key, subtitle, hidden
 * and level cross the parcel. Timestamp, children and infos stay behind, so an unparceled copy has
 * a zero timestamp and empty lists.
 */
package com.enterprise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.MenuCreator;

public class Menu implements Parcelable {

    private String title;
    private String subtitle;
    private String icon;
    private String key;
    private boolean hidden;

    private int menuId;
    private long timestamp;
    private int level;
    /**
     * Both lists are created empty by the no-argument constructor, which the Parcel constructor
     * also runs. setChildren and setInfos replace the list objects themselves.
     */
    private ArrayList<Menu> children;
    private ArrayList<Info> infos;

    public Menu() {
        children = new ArrayList<Menu>();
        infos = new ArrayList<Info>();
    }

    /**
     * Calls this() first so the lists are non-null even though the parcel carries none. The read
     * order must match writeToParcel, and hidden is true only when the stored int is 1.
     */
    public Menu(Parcel source) {
        this();
        menuId = source.readInt();
        title = source.readString();
        icon = source.readString();
        key = source.readString();
        subtitle = source.readString();
        hidden = source.readInt() == 1;
        level = source.readInt();
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChildren(ArrayList<Menu> children) {
        this.children = children;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInfos(ArrayList<Info> infos) {
        this.infos = infos;
    }

    public String getIcon() {
        return icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<Menu> getChildren() {
        return children;
    }

    public ArrayList<Info> getInfos() {
        return infos;
    }

    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(menuId);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(key);
        dest.writeString(subtitle);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(level);
    }

    /**
     * Android reads this static field by name to rebuild Menu objects from a parcel.
     */
    public static final Parcelable.Creator<Menu> CREATOR = new MenuCreator();
}
