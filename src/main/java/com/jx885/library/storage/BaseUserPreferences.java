/*
 * Stores the signed-in user's name, phone, head image URL and a storage-type number through the
 * single static instance sPref. setBaseUser writes the three profile keys in one editor commit.
 * The single-field setters each write one key. getNameCheckEmoji swaps a name that contains emoji
 * for the masked id built in BaseDefaultPreferences.
 */
package com.jx885.library.storage;

import android.content.SharedPreferences;

import com.jx885.library.util.EmojiUtil;

public class BaseUserPreferences extends BasePreferences {

    public static BaseUserPreferences sPref = new BaseUserPreferences();

    protected BaseUserPreferences() {
    }

    /**
     * Defaults to 1 when nothing is stored.
     */
    public static int getOssType() {
        return sPref.getIntValue("ossType", 1);
    }


    public static void setOssType(int type) {
        sPref.setIntValue("ossType", type);
    }

    /**
     * One editor and a single commit() write all three keys together, and commit() writes
     * synchronously.
     */
    public static void setBaseUser(String name, String phone, String headPic) {
        SharedPreferences.Editor edit = sPref.getEditor();
        edit.putString(USER_NAME, name);
        edit.putString(USER_PHONE, phone);
        edit.putString(USER_HEADPIC, headPic);
        edit.commit();
    }

    public static String getName() {
        return sPref.getStringValue(USER_NAME, "未登录");
    }

    /**
     * If EmojiUtil finds emoji in the name, the masked user id from BaseDefaultPreferences is
     * returned instead; the default placeholder name is returned unchanged when no emoji is found.
     */
    public static String getNameCheckEmoji() {
        String name=sPref.getStringValue(USER_NAME, "未登录");
        return EmojiUtil.findEmojis(name)?BaseDefaultPreferences.getLrjkUserId():name;
    }
    public  static  void setName(String name){
        sPref.setStringValue(USER_NAME,name);
    }

    public static String getPhone() {
        return sPref.getStringValue(USER_PHONE, "");
    }
    public  static void setPhone(String phone){
        sPref.setStringValue(USER_PHONE,phone);
    }
    public static String getHeadUrl() {
        return sPref.getStringValue(USER_HEADPIC, "");
    }
    public static void  setHeadUrl( String head){
        sPref.setStringValue(USER_HEADPIC,head);
    }

    /**
     * setHead and getHead are aliases of setHeadUrl and getHeadUrl and use the same key.
     */
    public static void  setHead( String head){
       setHeadUrl(head);
    }
    public static String getHead() {
      return getHeadUrl();
    }

    /**
     * Compile-time constants, so the uses above them in the class are valid.
     */
    protected static final String USER_NAME = "name";
    protected static final String USER_PHONE = "phone";
    protected static final String USER_HEADPIC = "headpic";

    @Override
    protected String getFileName() {
        return "user";
    }
}
