// Stand-in for cn.sharesdk.wechat.friends.Wechat of ShareSDK.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Sharing to a WeChat friend.
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
