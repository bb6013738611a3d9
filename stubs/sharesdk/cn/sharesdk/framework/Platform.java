// Stand-in for cn.sharesdk.framework.Platform of ShareSDK.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * A share target. No target app can be reached from this stand-in, so share reports an error
 * to the listener.
 */
public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    /**
     * What to share.
     */
    public static class ShareParams {

        private Bitmap imageData;
        private int shareType;

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " is not available"));
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
