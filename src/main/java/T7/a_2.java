package T7;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Firebase internals (the library's own code left in the first commit): the end of an activation (client): true once the fetched configs were written as the activated ones. */
public final class a_2 implements Continuation<Object, Boolean> {
    public final b_2 client;

    public a_2(b_2 client) {
        this.client = client;
    }

    @Override
    public Boolean then(Task<Object> task) {
        return Boolean.valueOf(task.isSuccessful());
    }
}
