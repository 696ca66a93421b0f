package com.example.asp_win_7.makemeold.Listner;

/**
 * Callback with two values, such as the tapped view and its position.
 */
public interface SingleCallback<T, V> {
    /**
     * Generic in both values, so each user decides what T and V carry.
     */
    void onSingleCallback(T t, V v);
}
