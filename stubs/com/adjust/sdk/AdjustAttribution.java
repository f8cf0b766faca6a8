// Stand-in for Adjust's attribution record (see Adjust): attribution comes from the Adjust server, so
// the stand-in never makes one.
package com.adjust.sdk;

/**
 * This stub has no fields, unlike Adjust's record, which has tracker, network and campaign fields.
 */
public class AdjustAttribution {
}
