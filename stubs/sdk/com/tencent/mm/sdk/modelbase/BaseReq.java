/*
 * Stand-in for the WeChat SDK's request base (a billing service; the SDK is not served by any
 * registry).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
