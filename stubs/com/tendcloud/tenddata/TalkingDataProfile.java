// Stand-in for the TalkingData analytics SDK: an account's profile.
package com.tendcloud.tenddata;

public class TalkingDataProfile {
    private TalkingDataProfileType type;
    private String name;

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public void setType(TalkingDataProfileType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "{type=" + type + ", name=" + name + "}";
    }
}
