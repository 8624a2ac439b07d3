/*
 * Holds eleven string constants, each equal to its own field name and grouped by prefix. Nothing
 * in this class reads or sends them, so changing a value here changes the id at every call site
 * that passes it on.
 */
package com.bratalix.app.util;

/** Event ids reported to the analytics service. */
public class UmengData {

    public static final String leader_manage_atten = "leader_manage_atten";
    public static final String leader_manage_activity = "leader_manage_activity";
    public static final String leader_manage_liven = "leader_manage_liven";
    public static final String leader_teaatten_forms = "leader_teaatten_forms";
    public static final String leader_teaatten_subject = "leader_teaatten_subject";
    public static final String leader_yuqing_add = "leader_yuqing_add";
    public static final String leader_yuqing_push = "leader_yuqing_push";
    public static final String duration_experts = "duration_experts";
    /**
     * The three share ids differ only in their suffix, and each value must stay distinct from the
     * others.
     */
    public static final String growup_feed_share_qq = "growup_feed_share_qq";
    public static final String growup_feed_share_weixin = "growup_feed_share_weixin";
    public static final String growup_feed_share_weixinCircle = "growup_feed_share_weixinCircle";
}
