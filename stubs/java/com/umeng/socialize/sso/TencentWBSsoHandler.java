/*
 * Stand-in for the Umeng share SDK: the share service is not rebuilt here; nothing is sent anywhere.
 */
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
