package com.norleto.learn.english.integrators.utils.common;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps a value so it is delivered once: getIfNotHandled returns it on the first call only, while
 * peek always returns it.
 */
public class Event<T> {
    private final T content;
    @NotNull
    private AtomicBoolean hasBeenHandled = new AtomicBoolean(false);

    public Event(T content) {
        this.content = content;
    }

    /**
     * Returns the content the first time it is called; every later call returns null.
     */

    @Nullable
    public final T getIfNotHandled() {
        // getAndSet is atomic, so if several threads call at once, exactly one of them receives
        // the content.
        return hasBeenHandled.getAndSet(true)
                ? null
                : content;
    }

    /**
     * Use it in case you need to use event in between many other conditions.
     * Otherwise use the above one which is smarter why to handle it
     */
    public final T peek(){
        return content;
    }
}
