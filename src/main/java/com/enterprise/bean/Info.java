/*
 * Holds one Info item's fields and moves them between Android components through a Parcel.
 * writeToParcel and the Parcel constructor use the same field order, and the CREATOR field lets
 * Android rebuild instances from a parcel. Tags are kept as a list and can be turned to and from a
 * single '#'-separated string with parseTags and joinTags. copyFrom overwrites this object with
 * another item's values in place.
 */
package com.enterprise.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.InfoCreator;

public class Info implements Parcelable {

    private long infoId;
    private String title;
    private String summary;
    private String author;
    private String date;
    private String thumbnail;
    private String link;
    /**
     * Non-null after either constructor. parseTags replaces it with a new list, and copyFrom makes
     * it the very list object the source holds, so later changes to that list show in both items.
     */
    private ArrayList<String> tags;

    private long startTime;
    private long endTime;
    private long updateTime;
    private int status;

    private boolean top;
    private boolean read;
    /**
     * readCount and sortIndex are not written by writeToParcel, not read by the Parcel constructor
     * and not copied by copyFrom. After unparceling they are 0, and after copyFrom they keep their
     * current values.
     */
    private long readCount;
    private int sortIndex;

    public Info() {
        tags = new ArrayList<String>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either method
     * without the other puts values into the wrong fields. Booleans come back from ints, where
     * only 1 counts as true.
     */
    public Info(Parcel source) {
        infoId = source.readLong();
        title = source.readString();
        summary = source.readString();
        author = source.readString();
        thumbnail = source.readString();
        link = source.readString();
        date = source.readString();
        tags = new ArrayList<String>();
        // readStringList fills the list passed in, so the list has to be created first.
        source.readStringList(tags);
        startTime = source.readLong();
        endTime = source.readLong();
        updateTime = source.readLong();
        status = source.readInt();
        top = source.readInt() == 1;
        read = source.readInt() == 1;
    }

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    /**
     * Overwrites this object in place, so existing references to it see the new contents; info
     * must be non-null.
     */
    public void copyFrom(Info info) {
        infoId = info.getInfoId();
        title = info.getTitle();
        summary = info.getSummary();
        author = info.getAuthor();
        thumbnail = info.getThumbnail();
        link = info.getLink();
        date = info.getDate();
        tags = info.getTags();
        startTime = info.getStartTime();
        endTime = info.getEndTime();
        updateTime = info.getUpdateTime();
        status = info.getStatus();
        top = info.isTop();
        read = info.isRead();
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Null or empty input returns early and leaves the current tags untouched. Otherwise the
     * string is split on '#', so "news#sport" gives [news, sport] and "a##b" gives [a, , b] with
     * an empty tag, while String.split drops trailing empty parts, so "a#" gives just [a].
     */
    public void parseTags(String strTags) {
        if (TextUtils.isEmpty(strTags)) {
            return;
        }
        String[] parts = strTags.split("#");
        ArrayList<String> tagList = new ArrayList<String>();
        if (parts != null && parts.length > 0) {
            for (String s : parts) {
                tagList.add(s);
            }
        }
        this.tags = tagList;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Appends each tag followed by '#', then cuts the last character: [news, sport] builds
     * "news#sport#" and returns "news#sport", which parseTags turns back into the same list. A
     * null or empty list returns an empty string.
     */
    public String joinTags() {
        String result = "";
        if (tags == null || tags.size() == 0) {
            return result;
        }
        StringBuffer buf = new StringBuffer();
        for (String s : tags) {
            buf.append(s);
            buf.append("#");
        }
        result = buf.toString().substring(0, buf.length() - 1);

        return result;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isRead() {
        return read;
    }

    public long getReadCount() {
        return readCount;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Android reads this static field by name when rebuilding Info objects from a parcel, for
     * example from a Bundle.
     */
    public static final Parcelable.Creator<Info> CREATOR = new InfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor's read order. Tags go as a string list and
     * booleans as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(infoId);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(author);
        dest.writeString(thumbnail);
        dest.writeString(link);
        dest.writeString(date);
        dest.writeStringList(tags);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(updateTime);
        dest.writeInt(status);
        dest.writeInt(top ? 1 : 0);
        dest.writeInt(read ? 1 : 0);
    }

}
