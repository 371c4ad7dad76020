// Stand-in for the GroMore ad SDK: the reward ad slot, carrying the user id and orientation.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    private final String userID;
    private final int orientation;

    private GMAdSlotRewardVideo(String userID, int orientation) {
        this.userID = userID;
        this.orientation = orientation;
    }

    public String getUserID() {
        return userID;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private String userID;
        private int orientation;

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(userID, orientation);
        }
    }
}
