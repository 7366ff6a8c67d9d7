// Stand-in for the Pollfish survey SDK's com.pollfish.main.PollFish (the SDK is not served here).
// No survey panel exists: initWith keeps the parameters it was given and show records that it was
// called. Tests read those records through getParams() and isShowCalled(); the app does not.
package com.pollfish.main;

import android.app.Activity;

public class PollFish {

    private static ParamsBuilder params;

    private static boolean showCalled;

    public static void initWith(Activity activity, ParamsBuilder paramsBuilder) {
        params = paramsBuilder;
    }

    public static void show() {
        showCalled = true;
    }

    /** The parameters of the last initWith, or null before any. */
    public static ParamsBuilder getParams() {
        return params;
    }

    /** Whether show has been called in this process. */
    public static boolean isShowCalled() {
        return showCalled;
    }

    /** The init parameters: an API key plus the settings the app sets. */
    public static class ParamsBuilder {

        public final String apiKey;
        public boolean rewardMode;
        public String requestUUID;
        public boolean releaseMode;

        public ParamsBuilder(String apiKey) {
            this.apiKey = apiKey;
        }

        public ParamsBuilder rewardMode(boolean rewardMode) {
            this.rewardMode = rewardMode;
            return this;
        }

        public ParamsBuilder requestUUID(String requestUUID) {
            this.requestUUID = requestUUID;
            return this;
        }

        public ParamsBuilder releaseMode(boolean releaseMode) {
            this.releaseMode = releaseMode;
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
