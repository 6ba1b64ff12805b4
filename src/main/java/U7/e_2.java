package U7;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Firebase internals (the library's own code left in the first commit): the stored configs of one kind (activated, fetched, defaults); b() reads them. */
public final class e_2 {
    public f_2 stored;

    public Task<f_2> b() {
        return Tasks.forResult(stored);
    }
}
