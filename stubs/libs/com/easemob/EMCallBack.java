/*
 * Stand-in for the instant-messaging client's send callback, which no registry serves.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
