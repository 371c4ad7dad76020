// Stand-in for the GroMore ad SDK: the reward that a watched ad grants.
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
