// Stand-in for ShareSDK's OnekeyShareTheme: the look of the share panel.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC, SKYBLUE
}
