package com.syvodor.push.tool;

/** Distribution channel sent as SPERADER_ID in the connect path. */
class ChannelConfig {
    static String spreaderId = "0";
}
