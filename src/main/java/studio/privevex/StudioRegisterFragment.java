package studio.privevex;

import auth.EmailSignUpRequest;

import app.callbacks.ImageClickListener;
import app.callbacks.ContentFragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.host.ContestHostActivity;
import androidx.fragment.app.FragmentManager;
import app.bridge.TaggedCallback;
import app.consent.ConsentView;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.log.Logger2;
import auth.AuthProvider;
import com.belsatro.app.StudioApplication;

import app.core.AppContext;
import app.core.UserSession;
import app.transaction.RegisterTransactionTask;
import R.SwitchTask;
import app.common.BackPressHandler;
import checks.InputChecks;
import app.util.Checks;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import textutil.TextHelper;
import widgets.PasswordToggleListener;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsEventData;
import app.analytics.AnalyticsTracker;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.google.firebase.auth.FirebaseAuth;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.belsatro.studio.R;

public class StudioRegisterFragment extends ContentFragment implements BackPressHandler, ViewTreeObserver.OnWindowFocusChangeListener {
    public static final int DEFAULT_STATE = 0;

    public final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RegisterClickHandler(this, 0));
    public AuthCallbacks authCallbacks = new AuthCallbacks();
    public StudioAppProfile appProfile;
    public BelsatroArticleView articleView;
    public AnalyticsEvent registerTracker;
    public AnalyticsEvent loginTracker;

    // UI
    public ImageButton closeButton;
    public TextView bannerText;
    public TextView titleText;
    public LinearLayout formContainer;
    public EditText emailInput;
    public EditText passwordInput;
    public LinearLayout consentContainer;
    public CardView passwordCard;
    public TextView signInLink;
    public View backgroundView;
    public TextView footerText;
    public TextView errorText;
    public TextView hintText;
    public ImageButton togglePasswordButton;
    public CardView submitCard;
    public TextView submitLabel;
    public ProgressBar progressBar;
    public Button submitButton;
    public View buttonRow;
    public View emailRow;
    public View passwordRow;
    public boolean isClosing = false;
    public ArrayList pendingItems;

    /**
     * Sets or removes the error message for an EditText.
     *
     * @return true if error was set, false if it was removed
     */
    public static boolean setFieldError(EditText field, String error) {
        if (!TextUtils.isEmpty(error)) {
            field.setError(error);
            return true;
        } else {
            field.setError(null);
            return false;
        }
    }

    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle bundle) {
        // Anonymous sessions count as not signed in, so they still load the data below.
        boolean isAlreadySignedIn = AppContext.instance.userSession.hasUser() && !UserSession.isAnonymous();
        if (isAlreadySignedIn) {
            return;
        }
        CachedDataLoader helper = DataHelpers.createAppHelper(AppContext.getString(2131951716));
        helper.dataConsumer = new RegisterClickHandler(this, 1);
        // Passing true requests a refresh from the server. The result goes to the handler set on
        // the line above.
        helper.refreshFromServer(true);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_studio_register;
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        View fragmentView = rootView;
        fragmentView.getViewTreeObserver().addOnWindowFocusChangeListener(this);
        backgroundView = fragmentView.findViewById(R.id.register_background);
        titleText = (TextView) fragmentView.findViewById(R.id.register_header);
        articleView = (BelsatroArticleView) fragmentView.findViewById(R.id.register_articleView);
        formContainer = (LinearLayout) fragmentView.findViewById(R.id.form_container);
        CardView emailCard = (CardView) fragmentView.findViewById(R.id.email_card);
        emailInput = (EditText) fragmentView.findViewById(R.id.email_input);
        passwordCard = (CardView) fragmentView.findViewById(R.id.password_card);
        passwordInput = (EditText) fragmentView.findViewById(R.id.password_input);
        bannerText = (TextView) fragmentView.findViewById(R.id.welcome_message);
        String welcomeMessage = AppContext.getString(R.string.register_welcome);
        bannerText.setVisibility(TextHelper.isBlank(welcomeMessage) ? View.GONE : View.VISIBLE);
        bannerText.setText(welcomeMessage);
        TextHelper.setTextStyle(bannerText, Typeface.BOLD);

        emailInput.setOnFocusChangeListener(
            new FieldFocusListener(this, 0));
        passwordInput.setOnFocusChangeListener(
            new FieldFocusListener(this, 1));
        togglePasswordButton = (ImageButton) fragmentView.findViewById(R.id.toggle_password_button);
        errorText = (TextView) fragmentView.findViewById(R.id.error_message);
        buttonRow = fragmentView.findViewById(R.id.buttons_row);
        submitCard = (CardView) fragmentView.findViewById(R.id.submit_button);
        submitLabel = (TextView) fragmentView.findViewById(R.id.submit_label);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.submit_progress);
        footerText = (TextView) fragmentView.findViewById(R.id.sign_in_footer);
        emailRow = fragmentView.findViewById(R.id.email_row);
        signInLink = (TextView) fragmentView.findViewById(R.id.sign_in_link);
        passwordRow = fragmentView.findViewById(R.id.password_row);
        hintText = (TextView) fragmentView.findViewById(R.id.hint_text);
        CardView buttonCard = (CardView) fragmentView.findViewById(R.id.button_card);
        submitButton = (Button) fragmentView.findViewById(R.id.regButton);
        closeButton = (ImageButton) fragmentView.findViewById(R.id.close_button);

        articleView.setThumbnails(false);
        articleView.setRecyclerNestedScrollingEnabled(false);

        togglePasswordButton.setOnClickListener(new PasswordToggleListener(togglePasswordButton, passwordInput));

        signInLink.setOnClickListener(new RegisterClickListener(this, 0));
        submitLabel.setOnClickListener(new RegisterClickListener(this, 1));
        submitButton.setOnClickListener(new RegisterClickListener(this, 2));
        consentContainer = (LinearLayout) fragmentView.findViewById(R.id.consent_container);

        BelsatroUtil.text(submitButton).html(AppContext.getString(R.string.register_button));


        BaseBundle intentBundle = arguments;
        // Prefilled values are applied only on first creation. After recreation the fields keep
        // their restored text instead of being reset from the arguments.
        if (intentBundle != null && savedInstanceState == null) {
            String email = intentBundle.getString("intent_filled_email");
            String password = intentBundle.getString("intent_filled_password");
            emailInput.setText(email);
            passwordInput.setText(password);
        }

        // An already signed-in user gets only an error event. The method returns before the
        // trackers are created, so registerTracker and loginTracker stay null, and later code
        // null-checks them.
        boolean isAlreadySignedIn = AppContext.instance.userSession.hasUser() && !UserSession.isAnonymous();
        if (isAlreadySignedIn) {
            AnalyticsEventData event = new AnalyticsEventData();
            event.category = "register";
            String[] actions = {"error"};
            // The first listed action becomes the primary action unless one is already set.
            if (event.action == null) {
                event.action = actions[0];
            }
            event.actions.addAll(Arrays.asList(actions));
            event.extras.putString("reason", "Sign up form was opened even though user is already signed in!");
            AnalyticsTracker.track(event);
            return;
        }

        registerTracker = new AnalyticsEvent("register");
        registerTracker.startTimer();
        loginTracker = new AnalyticsEvent("login");
        loginTracker.startTimer();

        AnalyticsEventData lifecycleEvent = new AnalyticsEventData();
        lifecycleEvent.category = "register";
        String[] lifecycleActions = {"open", "close"};
        if (lifecycleEvent.action == null) {
            lifecycleEvent.action = lifecycleActions[0];
        }
        lifecycleEvent.actions.addAll(Arrays.asList(lifecycleActions));
        // If lifecycle observing fails, only a warning is logged. The form still works, but no
        // open or close events are sent.
        if (BelsatroUtil.lifecycle().startLifecycleObserving(this, lifecycleEvent)) {
            Logger2.log(lifecycleEvent.getTag(), "Started observing lifecycle", 0, false);
        } else {
            Logger2.warn(lifecycleEvent.getTag(), "Unable to observe to Lifecycle");
        }
    }

    @Override
    public final boolean onNavigateBack() {
        return false;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only message 49 is handled: the app data is invalidated and the content refreshed. Other
        // messages return false so they can be handled elsewhere.
        if (message.what == 49) {
            invalidateApp("App update");
            updateContent();
            return true;
        }
        return false;
    }

    /** Forgets the app data the form was built from; the next showContent loads it again. */
    public final void invalidateApp(String reason) {
        log("invalidate app data: %s", reason);
        appProfile = null;
    }

    /** Not the screen in front (not resumed, or being removed): back is left to the host. */
    public final boolean isInactive() {
        return !isResumed() || isRemoving();
    }

    /**
     * Back on the form: a form stacked over another (login over sign-up) lets the host pop it, the
     * first form closes its screen.
     */
    public boolean onBackRequested() {
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            return false;
        }
        closeScreen();
        return true;
    }

    @Override
    public final boolean onBackPressed() {
        // An inactive screen does not consume the back press, so the host can handle it.
        if (isInactive()) {
            return false;
        }
        return onBackRequested();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The keyboard is hidden when the window regains focus. Content is refreshed when focus is
        // lost.
        if (hasFocus) {
            hideKeyboard();
        }

        if (!hasFocus) {
            updateContent();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Does nothing without a host activity or a fragment view, e.g. after the view is destroyed.
     */
    public final void hideKeyboard() {
        if (getHostActivity() != null && rootView != null) {
            // Setting the soft input mode keeps the keyboard hidden on later focus changes too,
            // not only now.
            getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
            InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    public StudioProfilePhase getRegisterPhase(StudioAppProfile appEntity) {
        return appEntity.getRegister();
    }

    public boolean validateInputs() {
        if (authCallbacks == null) {
            return false;
        }

        boolean hasErrors = false;
        String password = passwordInput.getText().toString();
        String email = emailInput.getText().toString();
        // Login and sub-register screens inherit this method but skip the creation rules. They
        // only need a non-blank password, which is checked below.
        if (!(this instanceof LoginFragment) && !(this instanceof SubRegisterFragment)) {
            int minimumLength = AppContext.instance.application.getResources().getInteger(R.integer.password_minimum_length);
            boolean needsNumbers = AppContext.getBoolean(R.bool.password_needs_numbers);
            boolean needsLowerCaseCharacters = AppContext.getBoolean(R.bool.password_needs_lower_case);
            boolean needsUpperCaseCharacters = AppContext.getBoolean(R.bool.password_needs_upper_case);
            boolean needsSpecialCharacters = AppContext.getBoolean(R.bool.password_needs_special_characters);
            // Length must lie within minimumLength..100 inclusive. For example, with a minimum of
            // 8, an 8-character password passes and a 101-character one fails.
            if (password != null && password.length() >= minimumLength && password.length() <= 100) {
                hasErrors = false;
            } else {
                Logger2.warn("StudioEmailAuth", "Password error (1): length error");
                hasErrors = true;
            }
            if (needsNumbers && !BelsatroUtil.text().isRegexHit(".*\\d.*", password)) {
                Logger2.warn("StudioEmailAuth", "Password error (2): number is required");
                hasErrors = true;
            }
            if (needsLowerCaseCharacters && !BelsatroUtil.text().isRegexHit(".*[a-z].*", password)) {
                Logger2.warn("StudioEmailAuth", "Password error (3): lower case character required");
                hasErrors = true;
            }
            if (needsUpperCaseCharacters && !BelsatroUtil.text().isRegexHit(".*[A-Z].*", password)) {
                Logger2.warn("StudioEmailAuth", "Password error (4): upper case character required");
                hasErrors = true;
            }

            String passwordError = null;
            // Any character outside ASCII letters and digits counts as special, so "abc!", "abc d"
            // and "abcä" all satisfy this rule.
            if (needsSpecialCharacters && !BelsatroUtil.text().isRegexHit(".*[^a-zA-Z0-9].*", password)) {
                Logger2.warn("StudioEmailAuth", "Password error (5): special character required");
                passwordError = AppContext.getString(R.string.register_password_rule);
            } else if (hasErrors) {
                passwordError = AppContext.getString(R.string.register_password_rule);
            } else {
                Logger2.info("StudioEmailAuth", "password OK");
            }

            // hasErrors is recomputed here only from whether an error message was placed on the
            // password field. Every failed check above must therefore lead to a non-null
            // passwordError, or its failure is lost at this point.
            hasErrors = setFieldError(passwordInput, passwordError);
        }
        // This check applies to every screen type. On the creation path it only adds an error when
        // the rules above accept an empty password, e.g. a minimum length of 0 with no character
        // classes required.
        if (!hasErrors && TextHelper.isBlank(password)) {
            setFieldError(passwordInput, AppContext.getString(R.string.register_password_rule));
            hasErrors = true;
        }

        String emailError = null;
        if (email == null || !BelsatroUtil.api().isValidServerEmail(email)) {
            emailError = AppContext.getString(R.string.register_invalid_email);
        }

        // setFieldError is evaluated before hasErrors, so the email field is always marked or
        // cleared, even when the password already failed. Swapping the operands would let
        // short-circuiting skip the email message.
        return !setFieldError(emailInput, emailError) && !hasErrors;
    }

    /**
     * Without callbacks, failure is reported as code -1 with no errors. That takes the branch that
     * clears shown errors and still tracks a "fail" event.
     */
    public void createAccount(String email, String password) {
        AuthCallbacks context = authCallbacks;
        if (context == null) {
            handleRegisterResult(-1, null);
            return;
        }
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // Both values must be non-empty text before the request is built.
        InputChecks.requireText(email);
        InputChecks.requireText(password);
        new EmailSignUpRequest(firebaseAuth, email, password, 1).execute(firebaseAuth, firebaseAuth.k, firebaseAuth.o).addOnSuccessListener(new AuthResultListener(context, 3)).addOnFailureListener(new AuthResultListener(context, 4)).addOnCanceledListener(new AuthResultListener(context, 5));
        // The follow-up handlers are stored on the same callbacks object the result listeners
        // hold. onDestroyView clears them again.
        context.listener = new RegisterClickHandler(this, 2);
        context.credentialListener = new TaggedCallback(this, email, password, 14);
    }


    /**
     * Loading is turned off first so the inputs become editable again. Code -84 marks the email
     * field. A null error list clears the shown error text and both field errors.
     */
    public final void handleRegisterResult(int resultCode, List errors) {
        setLoading(false);

        AnalyticsEventData event = new AnalyticsEventData();
        event.category = "register";
        String[] actions = {"fail"};
        if (event.action == null) {
            event.action = actions[0];
        }
        event.actions.addAll(Arrays.asList(actions));

        if (resultCode == -84) {
            setFieldError(emailInput, AppContext.getString(R.string.register_email_taken));
        } else if (errors != null) {
            Iterator iterator = errors.iterator();
            if (iterator.hasNext()) {
                Object error = iterator.next();
                Checks.checkNotNull(error);
                // The first error is shown: its code when it is an ErrorData, else its text.
                errorText.setText(error instanceof ErrorData ? ((ErrorData) error).code : String.valueOf(error));
                errorText.setVisibility(View.VISIBLE);
            }
        } else {
            errorText.setText(null);
            errorText.setVisibility(!TextUtils.isEmpty(null) ? View.VISIBLE : View.GONE);
            setFieldError(passwordInput, null);
            setFieldError(emailInput, null);
        }
        AnalyticsTracker.track(event);

    }

    /**
     * Reports success on the register tracker or the login tracker, depending on the flag. It then
     * stores consents and leaves the screen.
     */
    public void onRegisterFinished(boolean isRegistration) {
        if (isRegistration) {
            if (registerTracker != null) {
                registerTracker.setAction("success");
                registerTracker.send();
            }
        } else {
            if (loginTracker != null) {
                loginTracker.setAction("success");
                loginTracker.send();
            }
        }

        ContestHostActivity activity = getHostActivity();
        if (activity != null && isAdded()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            for (int i = fragmentManager.getBackStackEntryCount(); i > 0; i--) {
                fragmentManager.popBackStackImmediate();
            }
        }

        HashMap consents = new HashMap();
        // Only ConsentView children are collected, keyed by their consent data. Two views with
        // equal data keep the later checkbox state.
        for (int i2 = 0; i2 < consentContainer.getChildCount(); i2++) {
            View fView = consentContainer.getChildAt(i2);
            if (fView instanceof ConsentView) {
                ConsentView view = (ConsentView) fView;
                consents.put(view.getConsentData(), Boolean.valueOf(view.dataUseConsentCheckbox.isChecked()));
            }
        }
        // Stores the consent choices in the background
        if (consents.size() > 0) {
            BelsatroRealmHelper.transaction((Realm.Transaction) new RegisterTransactionTask(13, this, consents))
                .onAfterTransaction(new SwitchTask(27))
                .runTransactionAsync();
        }

        Bundle args = this.arguments;
        // A missing argument bundle or a missing flag both mean the screen is not closed.
        boolean closeOnSignedIn = args != null && args.getBoolean("intent_sign_up_close_after_success", false);
        if (closeOnSignedIn) {
            closeScreen();
            return;
        } else {
            // isClosing makes the finish-and-open-profile path run at most once. A repeated call
            // does nothing further.
            if (!isClosing) {
                isClosing = true;
                Activity activity2 = getHostActivity();
                if (activity2 != null) {
                    activity2.finish();
                    activity2.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_down);
                }
                ImageClickListener.forUrl("belsatro://studio/profile").launch();
                return;
            }
        }
    }

    /**
     * Opens the login screen with the typed email and password under the keys initViews reads, so
     * the login form starts prefilled.
     */
    public void openLoginScreen() {
        LoginFragment loginFragment = new LoginFragment();
        Bundle args = this.arguments != null ? new Bundle(this.arguments) : new Bundle();
        // If this screen was itself opened from the back stack, it returns there instead of
        // stacking another login screen on top.
        if (args.getBoolean("intent_is_from_back_stack")) {
            goBack();
            return;
        }

        args.putBoolean("intent_is_from_back_stack", true);
        args.putString("intent_filled_email", emailInput.getText().toString());
        args.putString("intent_filled_password", passwordInput.getText().toString());
        loginFragment.setArgs(args);
        openFragment(loginFragment, true, true);
    }

    @Override
    public final void onDetach() {
        // Signed-in users send no cancel event. Otherwise the event lists the filled fields, e.g.
        // only an email gives "[email]" and nothing typed gives "[]".
        boolean isAlreadySignedIn = AppContext.instance.userSession.hasUser() && !UserSession.isAnonymous();
        if (isAlreadySignedIn) {
            super.onDetach();
            return;
        }

        if (registerTracker != null) {
            ArrayList values = new ArrayList();
            if (!TextUtils.isEmpty(emailInput.getText())) {
                values.add("email");
            }
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                values.add("password");
            }
            registerTracker.setAction("cancel");
            registerTracker.put("fields", "[" + TextUtils.join(",", values) + "]");
            registerTracker.send();
        }
        super.onDetach();
    }

    /**
     * Disables the inputs and both submit controls while a request runs, so a second submit cannot
     * start.
     */
    public final void setLoading(boolean isLoading) {
        boolean editable = !isLoading;
        emailInput.setEnabled(editable);
        passwordInput.setEnabled(editable);
        submitLabel.setEnabled(editable);
        submitButton.setEnabled(editable);

        // The label text is kept in a tag while the progress bar is shown
        if (isLoading) {
            CharSequence text = submitLabel.getText();

            if (!TextUtils.isEmpty(text)) {
                submitLabel.setTag(R.id.regProgressBar, text.toString());
            }
            submitLabel.setText("");
        } else {
            Object tag = submitLabel.getTag(R.id.regProgressBar);
            if (tag != null) {
                submitLabel.setText(tag.toString());
            }
        }

        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroyView() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
        super.onDestroyView();
        Activity activity = getHostActivity();
        if (activity == null) {
            return;
        }

        // Auth listeners on this fragment's callbacks and on every provider of the application are
        // cleared, so results arriving later do not reach this fragment. Without a host activity,
        // nothing is cleared.
        AuthProvider callbacks = authCallbacks;
        if (callbacks != null) {
            callbacks.listener = null;
            callbacks.credentialListener = null;
            authCallbacks = null;
        }

        Application application = activity.getApplication();
        if (application instanceof StudioApplication) {
            StudioApplication app = (StudioApplication) application;
            ArrayList providers = new ArrayList(app.providers.values());
            Collections.sort(providers);
            Iterator it = providers.iterator();
            while (it.hasNext()) {
                AuthProvider authProvider = (AuthProvider) it.next();
                authProvider.listener = null;
                authProvider.credentialListener = null;
            }
        }
    }

    public void showPrivacyDialog() {
        CachedDataLoader helper = DataHelpers.createDefaultAppHelper();
        helper.dataConsumer = new RegisterClickHandler(this, 3);
        helper.refreshFromServer(true);
    }
}
