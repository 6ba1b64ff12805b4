/* Stand-in for reCAPTCHA Enterprise's RecaptchaTasksClient (com.google.android.recaptcha), which no registry serves here. */
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

/** Gives a token for an action. */
public interface RecaptchaTasksClient {
    Task<String> executeTask(RecaptchaAction action);
}
