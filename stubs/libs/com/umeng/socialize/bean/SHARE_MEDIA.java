/* Stand-in for the share service's platform list (com.umeng.socialize), which no registry serves. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
