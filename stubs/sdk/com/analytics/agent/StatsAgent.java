// Stand-in for the analytics service's agent SDK, which is not rebuilt here.
// Answers: nothing; page start/end calls record nothing.
package com.analytics.agent;

public final class StatsAgent {
    private StatsAgent() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
