/*
 * Maps how many attempts have been made to the delay, in milliseconds, before the next connect
 * attempt.
 */
package cn.lorrovel.bluetoothle.connector;

public interface TryTimeStrategy {
    int getRetryDelay(int tryCount);
}
