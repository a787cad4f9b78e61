// Stand-in for room-rxjava2's RxRoom (not served here): only the member the kept CoursesDao_Impl calls.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {
    public static <T> Single<T> createSingle(Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
