/*
 * Lets one consumer take a value while any caller can still read it: getIfNotHandled flips an
 * atomic flag on first use, and peek ignores the flag.
 */
package com.norleto.learn.english.integrators.utils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Wraps content that should be handled only once
public class Event<T> {

    private final T content;

    @NotNull
    private AtomicBoolean hasBeenHandled;

    public Event(T content) {
        this.content = content;
        this.hasBeenHandled = new AtomicBoolean(false);
    }

    @Nullable
    public final T getIfNotHandled() {
        // getAndSet returns the previous flag, so only the first call, even across threads, gets
        // the content; every later call returns null.
        return this.hasBeenHandled.getAndSet(true) ? null : this.content;
    }

    public final T peek() {
        return this.content;
    }

}
