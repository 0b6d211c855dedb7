/*
 * Result callback for a share: onSuccess with no data, or onFail carrying an int code and a
 * message.
 */
package com.belrero.gxyxy.interfaces;

public interface IWeChatShareCallback {
    void onSuccess();

    void onFail(int eCode, String eMsg);
}
