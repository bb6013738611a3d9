// Stand-in for cn.sharesdk.framework.ShareSDK of ShareSDK.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Looks up share platforms by name.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : null;
    }
}
