/*
 * Receives either a typed result in onSuccess or an int error code in onFailed.
 */
package com.melmera.baike.data;

/**
 * 
 *此类为回调接口
 * 
 */
public abstract class ICallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailed(int err);
}
