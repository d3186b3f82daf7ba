/*
 * Tracks which one-time tips and guides have already been shown, in a preference file separate
 * from DefaultPreferences. Most "isShow" checks default to true until the matching "unShow" or
 * setter writes false. The intro flag is kept per app version, and the bind-phone reminder uses an
 * eight-hour timestamp window. The first-guide and agent-join checks can be forced on by test
 * flags read from DefaultPreferences.
 */
package com.jx885.axjk.proxy.storage;

import com.jx885.library.storage.BasePreferences;
import com.jx885.library.util.Common;

/**
 * 新手引导偏好设置
 */
public class HelpGuidePreferences extends BasePreferences {
    /**
     * Single instance behind a private constructor; every static method reads and writes through
     * it.
     */
    private static HelpGuidePreferences sPref = new HelpGuidePreferences();

    private HelpGuidePreferences() {
    }

    @Override
    protected String getFileName() {
        // Name of the preference file that holds all the keys below.
        return "help_guide";
    }

    public static void setIntroShow(boolean intro) {
        // The key includes the current version code, so a new app version starts with no stored
        // value and shows its intro again.
        sPref.setBooleanValue("introShow" + Common.thisVersionCode(), intro);
    }

    /**
     * 当前版本的介绍是否显示
     */
    public static boolean isShowIntro() {
        return sPref.getBooleanValue("introShow" + Common.thisVersionCode(), true);
    }

    /**
     * 第一次打开app显示的指引
     */
    public static boolean isShowFirstGuide() {
        // The test flag is checked first, so it shows the guide even after unShowFirstGuide().
        if (DefaultPreferences.isTestGuideFirst())
            return true;
        return sPref.getBooleanValue("showFirstGuide", true);
    }

    public static void unShowFirstGuide() {
        sPref.setBooleanValue("showFirstGuide", false);
    }

    /**
     * 代理第一次提示
     */
    public static boolean isShowFirstAgentTips() {
        return sPref.getBooleanValue("showFirstAgentTips", true);
    }

    public static void unShowFirstAgentTips() {
        sPref.setBooleanValue("showFirstAgentTips", false);
    }

    /**
     * 学员第一次使用邀请码提示
     */
    public static boolean isShowFirstStudentInviteCodeTips() {
        return sPref.getBooleanValue("showFirstStudentInviteCodeTips", true);
    }

    public static void unShowFirstStudentInviteCodeTips() {
        sPref.setBooleanValue("showFirstStudentInviteCodeTips", false);
    }

    /**
     * 第一次登录提示
     */
    public static boolean isShowFirstLogin() {
        return sPref.getBooleanValue("showFirstLogin", true);
    }

    public static void unShowFirstLogin() {
        sPref.setBooleanValue("showFirstLogin", false);
    }

    /**
     * 第一次使用声音功能
     */
    public static boolean isShowAudioSkill() {
        return sPref.getBooleanValue("showAudioSkill", true);
    }

    public static void unShowAudioSkill() {
        sPref.setBooleanValue("showAudioSkill", false);
    }

    /**
     * 绑定手机号提醒，间隔8小时
     */
    public static boolean isShowBindPhone() {
        // 8 * 60 * 60 * 1000 = 28,800,000 ms. With the default stamp of 0 the reminder shows at
        // once, and after setShowBindPhoneTime() it stays hidden for eight hours.
        return System.currentTimeMillis() > sPref.getLongValue("showBindPhoneTips", 0) + 8 * 60 * 60 * 1000;
    }

    public static void setShowBindPhoneTime() {
        sPref.setLongValue("showBindPhoneTips", System.currentTimeMillis());
    }

    /**
     * 是否显示代理加入引导
     */
    public static boolean isShowGuideAgentJoin() {
        // The OR means the test switch keeps this guide showing after unShowGuideAgentJoin(), and
        // that switch itself applies only when App.isPengl() is true.
        return sPref.getBooleanValue("guide_1_agent_join", true) || DefaultPreferences.isTestGuideOpen();
    }

    public static void unShowGuideAgentJoin() {
        sPref.setBooleanValue("guide_1_agent_join", false);
    }

    public static boolean isShowBindDialog() {
        return sPref.getBooleanValue("showBindDialog", true);
    }

    public static void setShowBindDialog(boolean show) {
        sPref.setBooleanValue("showBindDialog", show);
    }
}
