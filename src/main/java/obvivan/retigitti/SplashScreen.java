/*
 * Shows a splash layout for three seconds. It then opens MainActivity when the UserRegister
 * preferences hold hasData true, or the UserRegister screen otherwise, and closes itself.
 */
package obvivan.retigitti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

     SharedPreferences sharedPreferences;
    boolean hasData;
    boolean hasDemoData;
    boolean hasCheckData;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Defaults to false, so a first launch with nothing stored goes to registration.
        hasData = getApplicationContext().getSharedPreferences("UserRegister", MODE_PRIVATE).getBoolean("hasData", false);

        if (hasData) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent UserRegister = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(UserRegister);
                    // Removes the splash, so back from the next screen does not return to it.
                    finish();
                }
            }, 3000);
        } else {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent LoginActivity = new Intent(SplashScreen.this, UserRegister.class);
                    startActivity(LoginActivity);
                    finish();
                }
            }, 3000);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the pending start: a splash that is left opens nothing, and a rotated one starts
        // the next screen once, from its new onCreate.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
