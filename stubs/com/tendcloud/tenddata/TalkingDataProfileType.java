// Stand-in for the TalkingData analytics SDK: the account type.
package com.tendcloud.tenddata;

public enum TalkingDataProfileType {
    REGISTERED
}
