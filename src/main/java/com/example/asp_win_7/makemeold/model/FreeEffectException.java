package com.example.asp_win_7.makemeold.model;

/**
 * Thrown when a store detail such as price or SKU is asked of an effect that is free.
 */
public class FreeEffectException extends Exception {
}
