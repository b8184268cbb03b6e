/*
 * Plain bean for one entry of the favourites list: name, id, photo, weixin and a group letter.
 * TitleItemDecoration reads only the letter, treats null as "#", and starts a new header wherever
 * an entry's letter differs from the one before it.
 */
package com.calnotro.news.utils;

/**
 * 收藏列表的一项（带首字母）
 */
public class SortModel {

    private String name;
    private String id;
    private String photo;
    private String weixin;
    //首字母 A-Z 或 #
    private String letters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
