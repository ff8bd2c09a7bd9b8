/*
 * Stand-in for Umeng's update description (com.umeng.update.UpdateResponse); only passed through.
 */
package com.umeng.update;

public class UpdateResponse {
}
