/*
 * Mutable box around one value of any type, with no synchronization on get or set.
 */
package com.velmetor.fastcharger.info;

public class ValueHolder<T> {

    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
