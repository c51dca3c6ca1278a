// Stand-in for the AdColony SDK's AdColonyV4VCReward; made only by AdColony.reward.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {

    private final boolean success;
    private final int amount;
    private final String name;

    AdColonyV4VCReward(boolean success, int amount, String name) {
        this.success = success;
        this.amount = amount;
        this.name = name;
    }

    public boolean success() {
        return success;
    }

    public int amount() {
        return amount;
    }

    public String name() {
        return name;
    }
}
