package com.seldelix.new_tool_117.common;

import com.viterbi.common.base.VTBApplication;

/**
 * The application: its distribution channel and privacy document key, which the ad setup and
 * the privacy page receive.
 */
public class App extends VTBApplication {
    public static String channelName = "official";
    public static String appPrivacy = "clone_transfer_privacy";
}
