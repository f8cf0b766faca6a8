// Stand-in for Adjust's log levels (see Adjust).
package com.adjust.sdk;

/**
 * Only VERBOSE exists here, while Adjust's enum has more levels.
 */
public enum LogLevel {
    VERBOSE
}
