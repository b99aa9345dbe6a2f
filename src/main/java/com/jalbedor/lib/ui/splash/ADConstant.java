/*
 * Holds mutable static ad slot ids and page settings. Each reader takes the value at call time, so
 * the host must assign these before the matching page or ad opens.
 */
package com.jalbedor.lib.ui.splash;

/**
 * 广告位与页面地址配置，由宿主应用启动时填写；未填写的广告位不加载。
 */
public class ADConstant {
    public static String APP_TASK_URL = "";
    public static String BAIDU_URL = "";
    public static String WE_CHAT_ID = "";
    /**
     * 大于0时显示任务中心的测试按钮
     */
    public static int ad_type_test = 0;

    /**
     * Slot ids are grouped per placement: banner, message task, reward VIP, reward game and insert
     * game. The CSJ and GDT ids are strings and the KS ids are longs.
     */
    public static String CSJ_BANNER_BOTTOM_ID = "";
    public static String GDT_BANNER_BOTTOM_ID = "";
    public static String CSJ_MESSAGE_CODE_ID = "";
    public static String CSJ_INTERACTIONEXPRESS_ID = "";

    public static String CSJ_MSG_TASK_CODE_ID = "";
    public static String GDT_MSG_TASK_CODE_ID = "";
    public static long KS_MSG_TASK_CODE_ID = 0;

    public static String CSJ_REWARD_VIP_CODE_ID = "";
    public static String GDT_REWARD_VIP_CODE_ID = "";
    public static long KS_REWARD_VIP_CODE_ID = 0;
    public static String bd_REWARD_VIP_CODE_ID = "";

    public static String CSJ_REWARD_GAME_CODE_ID = "";
    public static String GDT_REWARD_GAME_CODE_ID = "";
    public static long KS_REWARD_GAME_CODE_ID = 0;

    public static String CSJ_INSERT_GAME_CODE_ID = "";
    public static String GDT_INSERT_GAME_CODE_ID = "";
    public static long KS_INSERT_GAME_CODE_ID = 0;
}
