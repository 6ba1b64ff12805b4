package app.callback2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activity base under the minified name DispatchingResultCallback casts to (an
 * AppCompatActivity); app.host.ContestHostActivity extends it.
 */
public abstract class C_2 extends AppCompatActivity {
}
