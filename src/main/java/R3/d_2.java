package R3;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import results.Resource;
import viewmodels.ResultViewModel;

/** Sign-in UI internals (the sign-in library's own code left in the first commit): a sign-in screen's model: c its application, g publishes an outcome, h asks to resolve a collision with the held credential (the email has another account). */
public class d_2 extends ResultViewModel {
    public final Application application;
    public final MutableLiveData<F6.c_2> pendingCredential = new MutableLiveData<>();

    public d_2(Application application) {
        this.application = application;
    }

    public Application c() {
        return application;
    }

    public void g(Resource outcome) {
        result.postValue(outcome);
    }

    public void h(F6.c_2 credential) {
        pendingCredential.postValue(credential);
    }
}
