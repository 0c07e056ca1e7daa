// Stand-in for AIHelp's entrance settings.
package net.aihelp.config;

public class ApiConfig {
    private final String entranceId, welcomeMessage;

    private ApiConfig(Builder b) {
        entranceId = b.entranceId;
        welcomeMessage = b.welcomeMessage;
    }

    @Override
    public String toString() {
        return "entrance=" + entranceId + " welcome=" + welcomeMessage;
    }

    public static class Builder {
        private String entranceId, welcomeMessage;

        public Builder setEntranceId(String value) {
            entranceId = value;
            return this;
        }

        public Builder setWelcomeMessage(String value) {
            welcomeMessage = value;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
