package app.common;

/**
 * The app's settings: the channel, the image service's address and client keys, and the app
 * backend's address. Each starts from a system property ("weiguang.channel",
 * "weiguang.imageServiceUrl", "weiguang.backendUrl", "weiguang.apiKey", "weiguang.secretKey");
 * there is no built-in address, and tests point the addresses at the local stand-in server.
 */
public final class AppConfig {

    public static final AppConfig instance = new AppConfig();

    private final Config config = new Config();

    public final Config getConfig() {
        return config;
    }

    public static final class Config {

        private String channel = System.getProperty("weiguang.channel", "wei_guang_preview");
        private String imageServiceUrl = System.getProperty("weiguang.imageServiceUrl", "");
        private String backendUrl = System.getProperty("weiguang.backendUrl", "");
        private final String apiKey = System.getProperty("weiguang.apiKey", "preview-api-key");
        private final String secretKey = System.getProperty("weiguang.secretKey", "preview-secret-key");

        public final String getChannel() {
            return channel;
        }

        public final void setChannel(String channel) {
            this.channel = channel;
        }

        /** Base URL of the image service, no trailing slash (the stand-in: http://localhost:<port>). */
        public final String getImageServiceUrl() {
            return imageServiceUrl;
        }

        public final void setImageServiceUrl(String imageServiceUrl) {
            this.imageServiceUrl = imageServiceUrl;
        }

        /** Base URL of the app backend. */
        public final String getBackendUrl() {
            return backendUrl;
        }

        public final void setBackendUrl(String backendUrl) {
            this.backendUrl = backendUrl;
        }

        public final String getApiKey() {
            return apiKey;
        }

        public final String getSecretKey() {
            return secretKey;
        }
    }
}
