package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import results.Resource;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): a view model whose sign-in outcome the screen observes. */
public class ResultViewModel extends ViewModel {
    public final MutableLiveData<Resource> result = new MutableLiveData<>();

    public void setResult(Resource resource) {
        result.setValue(resource);
    }
}
