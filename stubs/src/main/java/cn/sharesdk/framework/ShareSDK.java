// Stand-in for ShareSDK: hands out platforms by name and keeps the last share for reading.
package cn.sharesdk.framework;

public class ShareSDK {
    static Platform sLastPlatform;
    static Platform.ShareParams sLastShareParams;

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getLastPlatform() {
        return sLastPlatform;
    }

    public static Platform.ShareParams getLastShareParams() {
        return sLastShareParams;
    }
}
