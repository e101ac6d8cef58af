/*
 * Generic contract for an object holding one value of type T, read and replaced through a getter
 * and setter.
 */
package com.zendavan.common.callback.view;

public interface ValueHolder<T> {
    void setValue(T value);

    T getValue();
}
