/*
 * Holds the account data returned by login, filled from JSON by Gson through the SerializedName
 * keys, and keeps one process-wide instance in a static field. instance() lazily creates an empty
 * User when none is set, while setInstance replaces whatever is held, so the two share that single
 * field. Most fields have plain getters and setters, and several are also public.
 */
package com.dalderen.record2.words.ui.account.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Because this field is static, Java serialization of a User leaves it out.
     */
    private static User instance;

    @SerializedName("uid")
    public String uid;
    @SerializedName("phone")
    private String phone;
    @SerializedName("head_image")
    public String head_image;
    @SerializedName("is_vip")
    public int is_vip;
    @SerializedName("package_id")
    public int package_id;
    @SerializedName("login_type")
    private int login_type;
    /**
     * This is filled from the JSON key title, not vip_level, so the server key must stay title
     * even if the Java name changes.
     */
    @SerializedName("title")
    private String vip_level;
    @SerializedName("vip_time")
    private String vip_time;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("is_charge")
    public int is_charge;
    @SerializedName("device_id")
    public String device_id;
    @SerializedName("is_bind_apple_id")
    public int is_bind_apple_id;

    /**
     * instance() never returns null: if nothing is set, or setInstance(null) cleared it, a fresh
     * User is made with null strings and zero ints until it is filled.
     */
    public static User instance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Makes a logged-in or restored user the shared instance.
     */
    public static void setInstance(User user) {
        instance = user;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getVip_time() {
        return vip_time;
    }

    public void setVip_time(String vip_time) {
        this.vip_time = vip_time;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_charge() {
        return is_charge;
    }

    public void setIs_charge(int is_charge) {
        this.is_charge = is_charge;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getIs_bind_apple_id() {
        return is_bind_apple_id;
    }

    public void setIs_bind_apple_id(int is_bind_apple_id) {
        this.is_bind_apple_id = is_bind_apple_id;
    }
}
