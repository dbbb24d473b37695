// Stand-in for ShareSDK's Platform: a share target known by its name, with the share params the
// app's customize callback adjusts. No network: the social services can't be had.
package cn.sharesdk.framework;

public class Platform {

    /** The action reported to PlatformActionListener for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What goes to one platform: filled by OnekeyShare, adjusted by the app's callback. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
