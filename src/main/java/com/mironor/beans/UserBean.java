/*
 * Holds a user as fastjson parses it from API replies. DaoHelper.saveUser stores it back as JSON
 * under its uuid. Numeric fields stay 0 when a reply omits them.
 */
package com.mironor.beans;

/**
 * A user as the API sends it. Sex 0 is male, 1 female (as the register page sets it).
 */
public class UserBean extends IBean {
    /**
     * The key DaoHelper.saveUser stores the user under, so saving two beans with one uuid keeps
     * only the last.
     */
    private String uuid;
    private String name;
    /**
     * Since an absent key leaves 0, a reply with no sex field reads as male.
     */
    private int sex;
    private int age;
    private int sign;
    private int height;
    private int weight;
    private String description;
    /**
     * Turned into an image URL at size 200 by the inbox and conversation rows.
     */
    private String avatar_uuid;
    private String background_uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar_uuid() {
        return avatar_uuid;
    }

    public void setAvatar_uuid(String avatar_uuid) {
        this.avatar_uuid = avatar_uuid;
    }

    public String getBackground_uuid() {
        return background_uuid;
    }

    public void setBackground_uuid(String background_uuid) {
        this.background_uuid = background_uuid;
    }
}
