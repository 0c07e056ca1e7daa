// Stand-in for AIHelp's user description.
package net.aihelp.config;

public class UserConfig {
    private final String userId, userName, userTags, customData;

    private UserConfig(Builder b) {
        userId = b.userId;
        userName = b.userName;
        userTags = b.userTags;
        customData = b.customData;
    }

    @Override
    public String toString() {
        return "userId=" + userId + " userName=" + userName + " tags=" + userTags + " data=" + customData;
    }

    public static class Builder {
        private String userId, userName, userTags, customData;

        public Builder setUserId(String value) {
            userId = value;
            return this;
        }

        public Builder setUserName(String value) {
            userName = value;
            return this;
        }

        public Builder setUserTags(String value) {
            userTags = value;
            return this;
        }

        public Builder setCustomData(String value) {
            customData = value;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
